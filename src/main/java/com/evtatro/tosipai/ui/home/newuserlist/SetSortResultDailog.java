/*
 * Shows a dialog for choosing which sex a user list is filtered by, stores the choice in app
 * settings and reports whether it changed. showSortDialog builds the dialog, and bindSegmentView
 * selects the segment that matches the stored filter. The confirm button maps the selected segment
 * back to a filter string, saves it, then calls onSortChanged. The stored string and the segment
 * index share one mapping: "male" is 1, "female" is 2, and anything else, including the empty
 * string, is 0.
 */
package com.evtatro.tosipai.ui.home.newuserlist;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.AppSettingsStore;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.base.basefragment.BaseFragment;
import com.evtatro.tosipai.util.analytics.EventTracker;
import com.evtatro.tosipai.widget.SegmentControlView;

public class SetSortResultDailog extends BaseFragment {

    private SegmentControlView sexSegment;

    public void showSortDialog(){
        // Without this guard, getActivity() would return null when the fragment is not attached,
        // and the builder and inflater calls would fail.
        if (isAdded()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("筛选");
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_chatlist, null);
            bindSegmentView(rootView);
            builder.setView(rootView);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Read before saving so that the check at the end can tell a real change from
                    // a re-save. For example, old "female" and index 1 gives "male", so
                    // onSortChanged(true) is called.
                    String oldFilter = getSexFilter();
                    int index = sexSegment.getSelectedIndex();
                    // There is no default case, so an index outside 0 to 2 leaves the stored
                    // filter as it was and reports no change.
                    switch (index){
                        case 0:
                            // 所有
                            saveSexFilter("");
                            break;
                        case 1:
                            // 男
                            saveSexFilter("male");
                            break;
                        case 2:
                            // 女
                            saveSexFilter("female");
                            break;
                    }
                    String newFilter = getSexFilter();
                    dialog.cancel();
                    onSortChanged(!newFilter.equals(oldFilter));

                }
            });
            builder.setNegativeButton("取消", null);
            // The event is tracked each time the dialog opens, whether or not the user confirms.
            EventTracker.getInstance().trackPressSortButton(getContext());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    // Hook for subclasses, called after the filter dialog is confirmed
    public void onSortChanged(boolean filterChanged){

    }

    public void saveSexFilter(String sex){
        AppSettingsStore.getInstance().setSortGender(sex);
    }

    /**
     * Stores the segment in the field so the confirm listener can read its selection after the
     * dialog is closed.
     */
    private void bindSegmentView(View rootView){
        sexSegment = (SegmentControlView) rootView.findViewById(R.id.sec_sort_sex);
        String currentFilter = getSexFilter();
        // Any value other than "male" or "female", including "", falls through to index 0.
        if (currentFilter.equals("male")){
            sexSegment.setSelectedIndex(1);
        } else if (currentFilter.equals("female")){
            sexSegment.setSelectedIndex(2);
        } else {
            sexSegment.setSelectedIndex(0);
        }
    }

    public String getSexFilter(){
        // The fallback passed to getSortGender is "female" when the session user is male and ""
        // otherwise.
        String defaultSex = UserSessionStore.getInstance().isMale() ? "female" : "";
        return AppSettingsStore.getInstance().getSortGender(defaultSex);
    }
}
