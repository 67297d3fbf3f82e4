/*
 * Shows a full-screen city picker dialog built in code and relays picks and location requests
 * between it and the host. One shared CityPicker holds the configuration and the location state.
 * The nested PickerDialog reads that state through its picker reference and calls back into pick
 * and locate, while locateCity pushes new state to an open dialog through showLocation.
 * setFragmentManager must come before show, and once the current dialog is dismissed, onDialogGone
 * clears the listener and the fragment manager, so they have to be set again before the next show.
 */
package com.evtatro.tosipai.util.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtatro.tosipai.util.citypicker.adapter.OnPickListener;
import com.evtatro.tosipai.util.citypicker.model.City;
import com.evtatro.tosipai.util.citypicker.model.CityInfo;
import com.evtatro.tosipai.util.citypicker.model.CityPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker dialog. Configure it through the chained setters, then show(). It lists the located
 * city (with a button that asks the listener to locate again), the hot cities given by
 * setCityList, and every provincial capital. A tap on a city hands it to OnPickListener.onPick and
 * closes the dialog. The host reports a new location with locateCity(position, SUCCESS); any other
 * state shows the location as failed.
 */
public class CityPicker {
    /** Location state: a request is running. */
    public static final int LOCATING = 0x7b;
    /** Location state: the position given with it is the device's city. */
    public static final int SUCCESS = 0x84;
    /** Location state: locating failed. */
    public static final int FAILURE = 0x141;

    /**
     * Tag under which the dialog is added to the fragment manager.
     */
    private static final String TAG = "CityPicker";

    /**
     * One instance for the whole process: hot cities, the located city and the animation flag set
     * by one caller are still in place for the next caller unless set again.
     */
    private static CityPicker instance;

    private FragmentManager fragmentManager;
    private boolean animation;
    private CityPosition locatedCity;
    /**
     * Starts at SUCCESS with no located city, which showLocation renders as the failure text
     * because it also requires locatedCity to be non-null.
     */
    private int locateState = SUCCESS;
    private List<City> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;
    /**
     * The dialog currently shown. onDialogGone compares against it by identity, so the dismissal
     * of a replaced dialog does not clear the state of its successor.
     */
    private PickerDialog dialog;

    public static synchronized CityPicker getInstance() {
        // Lazily created under the class lock, so concurrent first calls still get the same
        // instance.
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** True plays the platform's dialog animation when the picker opens and closes. */
    public CityPicker setAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    /** The city shown as located; null shows the row as not located yet. */
    public CityPicker setLocatedCity(CityPosition locatedCity) {
        this.locatedCity = locatedCity;
        // Setting the city also overwrites the state, so a LOCATING state left from an earlier
        // request is replaced.
        this.locateState = locatedCity == null ? FAILURE : SUCCESS;
        return this;
    }

    /** The hot cities, in the order they are shown. */
    public CityPicker setCityList(List<City> cities) {
        // The list is copied, so later changes to the caller's list do not alter the rows. A null
        // list becomes empty, which hides the hot-cities header.
        this.hotCities = cities == null ? new ArrayList<City>() : new ArrayList<>(cities);
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        // This also fires when show is called again after a dialog has closed, because
        // onDialogGone has cleared the manager.
        if (fragmentManager == null) {
            throw new IllegalStateException("CityPicker: setFragmentManager must be called before show");
        }
        // A dialog that is still added is dismissed before the field is replaced, so calling show
        // twice replaces the open picker instead of stacking a second one.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = new PickerDialog();
        // The picker is handed over by direct field assignment, not through fragment arguments, so
        // a copy the system recreates has none (see onCreate).
        dialog.picker = this;
        dialog.show(fragmentManager, TAG);
    }

    /**
     * Reports the result of a location request started through onLocate. With SUCCESS the position
     * becomes the located city; with any other state the row shows that locating failed.
     */
    public void locateCity(CityPosition position, int state) {
        // Success needs a non-null position with a name. A SUCCESS call without one counts as a
        // failure and leaves the previous located city in place.
        if (state == SUCCESS && position != null && position.getName() != null) {
            locatedCity = position;
            locateState = SUCCESS;
        } else {
            // LOCATING is kept, and every other state collapses to FAILURE. locatedCity is not
            // cleared, but showLocation only shows it while the state is SUCCESS.
            locateState = state == LOCATING ? LOCATING : FAILURE;
        }
        // With no dialog open the state is only stored; the next dialog shows it when it builds
        // its view.
        if (dialog != null) {
            dialog.showLocation();
        }
    }

    /**
     * The position is the row number: 0 is the located row, hot cities start at 1 and the full
     * list continues after them. Example: with three hot cities, 北京 is row 4.
     */
    void pick(int position, CityInfo city) {
        if (onPickListener != null) {
            // The listener runs before the dialog is dismissed, while the listener reference is
            // still set; onDialogGone clears it afterwards.
            onPickListener.onPick(position, city);
        }
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The locating text is shown before the host is asked, so a host that calls locateCity from
     * inside onLocate replaces it with its result.
     */
    void locate() {
        locateState = LOCATING;
        if (dialog != null) {
            dialog.showLocation();
        }
        if (onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    /**
     * Only the dismissal of the current dialog clears state; a stale dialog's dismissal is
     * ignored.
     */
    void onDialogGone(PickerDialog gone) {
        if (dialog == gone) {
            dialog = null;
            // The listener and the manager belong to the host screen; let them go with the dialog.
            onPickListener = null;
            fragmentManager = null;
        }
    }

    /** Provincial capitals and the municipalities, shown under the hot cities. */
    static List<City> allCities() {
        // Each row is {city, province}. The municipalities and special regions repeat their own
        // name as province, and every city gets an empty code.
        String[][] rows = {
                {"北京", "北京"}, {"上海", "上海"}, {"天津", "天津"}, {"重庆", "重庆"},
                {"石家庄", "河北"}, {"太原", "山西"}, {"呼和浩特", "内蒙古"}, {"沈阳", "辽宁"},
                {"长春", "吉林"}, {"哈尔滨", "黑龙江"}, {"南京", "江苏"}, {"杭州", "浙江"},
                {"合肥", "安徽"}, {"福州", "福建"}, {"南昌", "江西"}, {"济南", "山东"},
                {"郑州", "河南"}, {"武汉", "湖北"}, {"长沙", "湖南"}, {"广州", "广东"},
                {"南宁", "广西"}, {"海口", "海南"}, {"成都", "四川"}, {"贵阳", "贵州"},
                {"昆明", "云南"}, {"拉萨", "西藏"}, {"西安", "陕西"}, {"兰州", "甘肃"},
                {"西宁", "青海"}, {"银川", "宁夏"}, {"乌鲁木齐", "新疆"}, {"香港", "香港"},
                {"澳门", "澳门"}, {"台北", "台湾"}
        };
        List<City> list = new ArrayList<>();
        for (String[] row : rows) {
            list.add(new City(row[0], row[1], ""));
        }
        return list;
    }

    /**
     * The dialog itself. Built in code; a copy recreated by the system without its picker closes
     * at once.
     */
    public static class PickerDialog extends DialogFragment {
        /**
         * Set by show. It is null in a copy the system recreates, which is why every handler
         * checks it.
         */
        CityPicker picker;
        private TextView locatedView;
        private TextView relocateView;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A copy recreated by the system, for example after a configuration change, has no
            // picker and closes at once.
            if (picker == null) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog d = super.onCreateDialog(savedInstanceState);
            // Window features must be requested before content is set, and this runs before the
            // fragment puts its view into the dialog.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return d;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog d = getDialog();
            if (d != null && d.getWindow() != null) {
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 0 means no window animation. The flag is read on each start, so the latest
                // setAnimation value applies.
                d.getWindow().setWindowAnimations(picker != null && picker.animation ? android.R.style.Animation_Dialog : 0);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            Context context = inflater.getContext();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            TextView title = text(context, "选择城市", 17);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView cancel = text(context, "取消", 15);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            bar.addView(cancel);
            root.addView(bar);

            ScrollView scroll = new ScrollView(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            // Height 0 with weight 1 gives the scroll area all the height left below the title
            // bar.
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            list.addView(header(context, "当前定位"));
            LinearLayout located = new LinearLayout(context);
            located.setOrientation(LinearLayout.HORIZONTAL);
            located.setGravity(Gravity.CENTER_VERTICAL);
            locatedView = text(context, "", 15);
            locatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker == null) {
                        return;
                    }
                    // Tapping the located row picks that city as row 0 when it is known, and
                    // otherwise starts locating. Taps are ignored while a request is running.
                    if (picker.locateState == SUCCESS && picker.locatedCity != null) {
                        picker.pick(0, picker.locatedCity);
                    } else if (picker.locateState != LOCATING) {
                        picker.locate();
                    }
                }
            });
            located.addView(locatedView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            relocateView = text(context, "重新定位", 14);
            relocateView.setTextColor(Color.parseColor("#3F7FE5"));
            relocateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while locating, so repeated taps do not send onLocate again before
                    // the host answers.
                    if (picker != null && picker.locateState != LOCATING) {
                        picker.locate();
                    }
                }
            });
            located.addView(relocateView);
            list.addView(located);

            // Numbering starts at 1 because 0 is reserved for the located row.
            int position = 1;
            if (picker != null && !picker.hotCities.isEmpty()) {
                list.addView(header(context, "热门城市"));
                for (City city : picker.hotCities) {
                    list.addView(cityRow(context, city, position++));
                }
            }
            list.addView(header(context, "全部城市"));
            for (City city : allCities()) {
                list.addView(cityRow(context, city, position++));
            }
            // Fills in the located row from the current state now that locatedView exists.
            showLocation();
            return root;
        }

        void showLocation() {
            // locatedView is null until onCreateView has run, and picker is null in a recreated
            // copy.
            if (locatedView == null || picker == null) {
                return;
            }
            if (picker.locateState == LOCATING) {
                locatedView.setText("正在定位...");
            } else if (picker.locateState == SUCCESS && picker.locatedCity != null) {
                locatedView.setText(picker.locatedCity.getName());
            } else {
                locatedView.setText("定位失败,点击重试");
            }
        }

        private View cityRow(Context context, final City city, final int position) {
            TextView row = text(context, city.getName(), 15);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker != null) {
                        picker.pick(position, city);
                    }
                }
            });
            return row;
        }

        private TextView header(Context context, String label) {
            TextView view = text(context, label, 13);
            view.setTextColor(Color.GRAY);
            view.setBackgroundColor(Color.parseColor("#F2F2F2"));
            return view;
        }

        private TextView text(Context context, String label, int sp) {
            TextView view = new TextView(context);
            view.setText(label);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(Color.parseColor("#333333"));
            // 12dp converted to pixels, e.g. 36px at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            return view;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Lets the picker clear the host references, which it does only if this is still its
            // current dialog.
            super.onDismiss(dialog);
            if (picker != null) {
                picker.onDialogGone(this);
            }
        }
    }
}
