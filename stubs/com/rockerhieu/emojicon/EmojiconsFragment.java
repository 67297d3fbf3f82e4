// Stand-in for the emojicon library's EmojiconsFragment (com.rockerhieu.emojicon, not served by the registry):
// the emoji panel under the chat input, under the shortened names its callers use: a(boolean) builds the
// panel (pages of the first commit's SelfEmojinFragment, one per emoji table in com.rockerhieu.emojicon.data,
// plus a backspace key that calls the host's b_2); a(EditText, emojicon) and b(EditText, text) insert at the
// cursor (replacing a selection); c(EditText) deletes the character (or emoji) before the cursor.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.data.Emojicon;
import com.rockerhieu.emojicon.data.NatureEmojis;
import com.rockerhieu.emojicon.data.ObjectEmojis;

public class EmojiconsFragment extends Fragment {

    /** OnEmojiconBackspaceClickedListener. */
    public interface b_2 {
        void onEmojiconBackspaceClicked(View v);
    }

    private static final String ARG_USE_SYSTEM_DEFAULT = "useSystemDefaults";
    private b_2 backspaceListener;
    /** The pager's id, looked up inside this panel's own view (the child fragment manager's scope). */
    private static final int PAGES_ID = android.R.id.custom;
    /**
     * Only two pages are built here, nature and objects, while the library's panel also has a
     * recents page and further emoji groups.
     */
    private static final Emojicon[][] TABLES = {NatureEmojis.emojis, ObjectEmojis.emojis};

    /** newInstance(useSystemDefault). */
    public static EmojiconsFragment a(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        // The flag is stored, but nothing in this stub reads it back, whereas in the library it
        // chooses system emoji rendering over bundled images.
        args.putBoolean(ARG_USE_SYSTEM_DEFAULT, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /** input(editText, emojicon). */
    public static void a(EditText editText, com.rockerhieu.emojicon.a.a_2 emojicon) {
        // Null arguments return quietly here, where the library would throw.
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
        // The stub deletes straight from the Editable, either the selection or one code point,
        // while the library dispatches a delete key event to the EditText.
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
        ViewPager pages = new ViewPager(getActivity());
        pages.setId(PAGES_ID);
        pages.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SelfEmojinFragment.newInstance(texts(TABLES[position]));
            }

            @Override
            public int getCount() {
                return TABLES.length;
            }
        });
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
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

    private static String[] texts(Emojicon[] table) {
        String[] texts = new String[table.length];
        for (int i = 0; i < table.length; i++) {
            texts[i] = table[i].getText();
        }
        return texts;
    }
}
