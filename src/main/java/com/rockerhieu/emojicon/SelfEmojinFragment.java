/*
 * Shows an array of emoji strings in a grid and hands each tapped item's text to a listener.
 * newInstance stores the array in the fragment arguments under "data", and onAttach reads it back.
 * onAttach also chooses the listener from the host activity or the parent fragment. onViewCreated
 * then builds the grid with a g_2 adapter over that array, so it depends on onAttach having run
 * first.
 */
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class SelfEmojinFragment extends Fragment implements
        AdapterView.OnItemClickListener{
    /**
     * Filled from the arguments in onAttach. That call reads getArguments() directly, so the
     * fragment must be created through newInstance or otherwise given arguments.
     */
    String[] emojis;
    GridView gridView;
    private EmojiconGridFragment.a_2 listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_self_emojin, container, false);
    }


    /**
     * The array is stored under the "data" key, the same key onAttach reads back.
     */
    protected static SelfEmojinFragment newInstance(String[] e) {
        SelfEmojinFragment emojiconsFragment = new SelfEmojinFragment();
        Bundle args = new Bundle();
        args.putStringArray("data", e);
        emojiconsFragment.setArguments(args);
        return emojiconsFragment;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        // emojis is already set here because the fragment lifecycle runs onAttach before
        // onViewCreated.
        g_2 adapter = new g_2(getActivity(), emojis);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        emojis = getArguments().getStringArray("data");
        // The activity is checked first, so it wins if both it and the parent fragment implement
        // a_2. If neither does, attaching throws IllegalArgumentException.
        if (activity instanceof EmojiconGridFragment.a_2) {
            listener = (EmojiconGridFragment.a_2) activity;
        } else if (getParentFragment() instanceof EmojiconGridFragment.a_2) {
            listener = (EmojiconGridFragment.a_2) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface "
                    + EmojiconGridFragment.a_2.class.getSimpleName());
        }
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null){
            // The first argument is always null here; the second is the adapter item's toString at
            // the tapped position.
            listener.a(null,parent.getAdapter().getItem(position).toString());
        }

    }

}
