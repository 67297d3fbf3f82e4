/*
 * One welcome page whose content depends on the position passed to newInstance. The index is read
 * from the arguments on attach, and once the view exists it picks the page image and the indicator
 * image. Only the last page shows the start button. That button clears the first-start flag and
 * finishes the host activity.
 */
package com.evtatro.tosipai.ui.regist.navpage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;

public class WelcomePageFragment extends BaseFragment {

    @BindView(R.id.iv_page_index)
    ImageView ivPageIndex;
    @BindView(R.id.tv_start_in)
    TextView tvStartIn;
    @BindView(R.id.iv_index)
    ImageView ivIndex;

    private int index = 0;

    /**
     * Stores the position under "index" in the arguments, which the framework restores if the
     * pager recreates the fragment.
     */
    public static WelcomePageFragment newInstance(int position) {
        WelcomePageFragment welcomePageFragment = new WelcomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",position);
        welcomePageFragment.setArguments(bundle);
        return welcomePageFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is read in onAttach because onAttach runs before onCreateView and onViewCreated,
        // which both need the index; if the key is missing, the page falls back to 0.
        index = getArguments().getInt("index",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wel_page_content, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (index == 0){
            ivPageIndex.setImageResource(R.drawable.nav_page1);
            ivIndex.setImageResource(R.drawable.nav_ic_index1);
            tvStartIn.setVisibility(View.GONE);
        }else if (index == 1) {
            ivPageIndex.setImageResource(R.drawable.nav_page2);
            ivIndex.setImageResource(R.drawable.nav_ic_index2);
            tvStartIn.setVisibility(View.GONE);
        }else {
            ivPageIndex.setImageResource(R.drawable.nav_page3);
            ivIndex.setImageResource(R.drawable.nav_ic_index3);
            tvStartIn.setVisibility(View.VISIBLE);
        }
        tvStartIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same flag the activity clears in onDestroy.
                AppSettingsStore.getInstance().setFirstStart(false);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
