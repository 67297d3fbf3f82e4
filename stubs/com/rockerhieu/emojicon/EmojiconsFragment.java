// Stand-in for the emojicon library's EmojiconsFragment (com.rockerhieu.emojicon, not served by the registry):
// the emoji panel under the chat input, under the shortened names its callers use: a(boolean) builds the
// panel (an EmojiconGridFragment over the app's own emoji tables in com.rockerhieu.emojicon.data, plus a
// backspace key that calls the host's b_2); a(EditText, emojicon) and b(EditText, text) insert at the
// cursor (replacing a selection); c(EditText) deletes the character (or emoji) before the cursor.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.data.Emojicon;
import com.rockerhieu.emojicon.data.NatureEmojis;
import com.rockerhieu.emojicon.data.ObjectEmojis;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsFragment extends Fragment {

    /** OnEmojiconBackspaceClickedListener. */
    public interface b_2 {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final String ARG_USE_SYSTEM_DEFAULT = "useSystemDefaults";
    private b_2 backspaceListener;
    /** The grid's container, looked up inside this panel's own view (the child fragment manager's scope). */
    private static final int GRID_CONTAINER_ID = android.R.id.custom;

    /** newInstance(useSystemDefault). */
    public static EmojiconsFragment a(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_SYSTEM_DEFAULT, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /** input(editText, emojicon). */
    public static void a(EditText editText, com.rockerhieu.emojicon.a.a_2 emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        b(editText, emojicon.getEmoji());
    }

    /** Inserts plain text at the cursor. */
    public static void b(EditText editText, String text) {
        if (editText == null || text == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        editable.replace(start, end, text);
        editText.setSelection(Math.min(start + text.length(), editable.length()));
    }

    /** backspace(editText). */
    public static void c(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (end == 0) {
            return;
        }
        int from = Character.offsetByCodePoints(editable, end, -1);
        editable.delete(from, end);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof b_2) {
            backspaceListener = (b_2) getParentFragment();
        } else if (activity instanceof b_2) {
            backspaceListener = (b_2) activity;
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + b_2.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout grid = new FrameLayout(getActivity());
        grid.setId(GRID_CONTAINER_ID);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView backspace = new TextView(getActivity());
        backspace.setText("\u232b");
        backspace.setTextSize(22);
        backspace.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        backspace.setPadding(pad * 2, pad, pad * 2, pad);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        root.addView(backspace, lp);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(GRID_CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(GRID_CONTAINER_ID, EmojiconGridFragment.newInstance(allEmojis()))
                    .commit();
        }
    }

    private static String[] allEmojis() {
        List<String> texts = new ArrayList<String>();
        for (Emojicon e : NatureEmojis.emojis) {
            if (e != null && e.getText() != null) texts.add(e.getText());
        }
        for (Emojicon e : ObjectEmojis.emojis) {
            if (e != null && e.getText() != null) texts.add(e.getText());
        }
        return texts.toArray(new String[texts.size()]);
    }
}
