// Stand-in for the emojicon library's EmojiconGridFragment (com.rockerhieu.emojicon, not served by the
// registry): a grid of emoji; a tap hands the emoji to the host (activity or parent fragment) through the
// click interface, under the shortened names its callers use (a_2 with a(emojicon, text); text "" means
// "insert the emojicon itself", as BaseSendMessageActivity and SelfEmojinFragment read it).
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** OnEmojiconClickedListener. */
    public interface a_2 {
        void a(com.rockerhieu.emojicon.a.a_2 emojicon, String text);
    }

    private static final String ARG_EMOJI = "emojicons";
    private String[] emojis;
    private a_2 listener;

    public static EmojiconGridFragment newInstance(String[] emojis) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_EMOJI, emojis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        emojis = getArguments() == null ? null : getArguments().getStringArray(ARG_EMOJI);
        if (getParentFragment() instanceof a_2) {
            listener = (a_2) getParentFragment();
        } else if (activity instanceof a_2) {
            listener = (a_2) activity;
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + a_2.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new g_2(getActivity(), emojis));
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.a(new com.rockerhieu.emojicon.a.a_2(String.valueOf(parent.getAdapter().getItem(position))), "");
        }
    }
}
