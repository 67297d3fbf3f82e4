/*
 * Lets the user edit five profile fields: charm site, relationship status, hometown, birthday and
 * profession. Tapping a row opens a list dialog, a date picker or a city picker. The intent extras
 * only fill the labels, while the five private fields start null and are set only by the pickers,
 * so the send item submits just the values chosen on this screen. The profession choices start
 * from a built-in array and are swapped for the server's list when that loads. A successful update
 * posts a FlaggedResult on EventBus, stores the returned perfect value in UserSessionStore and
 * closes the screen.
 */
package com.evtatro.tosipai.ui.home.mine.edite;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.c_2;
import com.lorrotro.webpay.device.LogUtil;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.http.HttpManger;
import com.evtatro.tosipai.http.api.ApiRegistService;
import com.evtatro.tosipai.http.api.ApiUserService;
import com.evtatro.tosipai.http.data.user.Hobby;
import com.evtatro.tosipai.http.data.user.MineInfo;
import com.evtatro.tosipai.http.subscribe.HttpResProgressSubscriber;
import com.evtatro.tosipai.http.subscribe.HttpResSubscriber;
import com.evtatro.tosipai.ui.base.BaseActivity;
import com.evtatro.tosipai.ui.home.MyApplication;
import com.evtatro.tosipai.ui.util.RxTransformers;
import com.evtatro.tosipai.ui.util.event.FlaggedResult;
import com.evtatro.tosipai.util.StyleUtil;
import com.evtatro.tosipai.util.citypicker.CityPicker;
import com.evtatro.tosipai.util.citypicker.adapter.OnPickListener;
import com.evtatro.tosipai.util.citypicker.model.City;
import com.evtatro.tosipai.util.citypicker.model.CityInfo;
import com.evtatro.tosipai.util.citypicker.model.CityPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class EditeDataInfoActivity extends BaseActivity {
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.rl_profession)
    RelativeLayout rlProfession;
    @BindView(R.id.tv_affective)
    TextView tvAffective;
    @BindView(R.id.rl_affective)
    RelativeLayout rlAffective;
    @BindView(R.id.tv_hometown)
    TextView tvHometown;
    @BindView(R.id.rl_hometown)
    RelativeLayout rlHometown;
    @BindView(R.id.tv_charm_site)
    TextView tvCharmSite;
    @BindView(R.id.rl_charm_site)
    RelativeLayout rlCharmSite;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    /**
     * Each of these five holds a value picked on this screen; null or empty means untouched, and
     * submitChanges leaves such keys out of the request.
     */
    private String charm_site;
    private String affective;
    private String hometown;
    private String birthday;
    private String profession;
    /**
     * Fallback choices for pickProfession, used until loadProfessions replaces the array; if that
     * request fails or returns too few entries, this list stays.
     */
    String[] professions = new String[]{"模特", "白领", "学生", "演员", "公务员", "BOSS", "自由职业"};
    /**
     * Created on the first startLocation call and reused afterwards, so its options and listener
     * are set up only once.
     */
    public LocationClient locationClient = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_data_info);
        ButterKnife.bind(this);
        enableHomeAsUp();
        setTitle("修改资料");
        rlAffective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAffective();
            }
        });
        rlCharmSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCharmSite();
            }
        });
        rlProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickProfession();
            }
        });
        rlBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1, and nothing is
                        // zero-padded, so picking 5 January 1995 (month 0) gives "1995-1-5".
                        birthday = year + "-" + (month + 1) + "-" + (dayOfMonth);
                        tvBirthday.setText(birthday);
                    }
                });
            }
        });
        rlHometown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHometown();
            }
        });
        // Labels are filled before the profession request starts, so a server entry marked
        // selected can still overwrite the profession label when the reply arrives.
        fillFromIntent();
        loadProfessions();


    }

    public void fillFromIntent() {
        // These locals shadow the fields of the same names, so intent values are shown but never
        // reach submitChanges unless the user picks that item again.
        String charm_site = getIntent().getStringExtra("charm_site");
        String affective = getIntent().getStringExtra("affective");
        String hometown = getIntent().getStringExtra("hometown");
        String birthday = getIntent().getStringExtra("birthday");
        String profession = getIntent().getStringExtra("profession");

        // A null or empty extra shows placeholder text instead of a blank label; the same rule
        // applies to each of the five labels below.
        if (TextUtils.isEmpty(charm_site)) {
            tvCharmSite.setText("未填写");
        } else {
            tvCharmSite.setText(charm_site);

        }


        if (TextUtils.isEmpty(affective)) {
            tvAffective.setText("未填写");
        } else {
            tvAffective.setText(affective);

        }


        if (TextUtils.isEmpty(hometown)) {
            tvHometown.setText("未填写");
        } else {
            tvHometown.setText(hometown);

        }


        if (TextUtils.isEmpty(birthday)) {
            tvBirthday.setText("未填写");
        } else {
            tvBirthday.setText(birthday);

        }


        if (TextUtils.isEmpty(profession)) {
            tvProfession.setText("未填写");
        } else {
            tvProfession.setText(profession);

        }


    }

    public void loadProfessions() {
        // Requests the profession choices; the reply is unwrapped to its data list before it
        // reaches the subscriber.
        HttpManger.getInstance().createApiService(ApiUserService.class).getMineDataAttr("profession")

                .compose(RxTransformers.<List<Hobby>>unwrapFlowableData())

                .subscribe(new HttpResSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        fillProfessions((List<Hobby>) data);

                    }


                    // Errors are ignored, leaving the built-in professions array in place.
                    @Override
                    public void onHasError(int errorCode, String errorMsg) {


                    }

                    public void fillProfessions(List<Hobby> data) {
                        // The server list replaces the array only when it has more than three
                        // entries; with 0 to 3 the built-in array is kept. An entry with select ==
                        // 1 is shown as the current profession but is not copied into the
                        // profession field, so it is not resent on submit.
                        if (data != null && data.size() > 3) {
                            professions = new String[data.size()];
                            for (int i = 0; i < data.size(); i++) {
                                Hobby attr = data.get(i);
                                professions[i] = attr.name;
                                if (attr.select == 1) {
                                    tvProfession.setText(attr.name);
                                }
                            }
                        }
                    }


                });
    }

    public void pickHometown() {
        // A fixed hot-city list and a fixed located city are shown until a real position arrives
        // through startLocation.
        List<City> hotCities = new ArrayList<>();
        hotCities.add(new City("北京", "北京", "101010100"));
        hotCities.add(new City("上海", "上海", "101020100"));
        hotCities.add(new City("广州", "广东", "101280101"));
        hotCities.add(new City("深圳", "广东", "101280601"));
        hotCities.add(new City("杭州", "浙江", "101210101"));

        CityPicker.getInstance()
                .setFragmentManager(getSupportFragmentManager())
                .setAnimation(false)
                .setLocatedCity(new CityPosition("北京", "北京", "101010100"))
                .setCityList(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, CityInfo data) {
                        // The label and the stored value use the same form: for province P and
                        // name N both become "P-N".
                        if (data != null) {
                            tvHometown.setText(data.getProvince() + "-" + data.getName());
                            hometown = data.getProvince() + "-" + data.getName();
                        }
                    }

                    @Override
                    public void onLocate() {
                        // Called when the picker asks for a location; the result reaches the
                        // picker later, through CityPicker.locateCity in the location listener.
                        startLocation();

                    }

                }).show();
    }

    public void pickAffective() {
        final String[] options = new String[]{"单身", "已婚", "恋爱中"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("选择情感状态");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                // The tapped index maps back into options, so the label and the stored value are
                // the same string.
                tvAffective.setText(options[which]);
                affective = options[which];
            }
        });
        builder.create().show();

    }

    public void pickProfession() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("选择职业");

        // Uses whatever professions holds when the dialog opens, so server choices appear only
        // after loadProfessions has succeeded.
        builder.setItems(professions, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                tvProfession.setText(professions[which]);
                profession = professions[which];
            }
        });
        builder.create().show();
    }

    public void pickCharmSite() {
        final String[] options = new String[]{"秀发", "额头", "耳部", "眉毛", "眼睛", "鼻子", "嘴唇", "胸部", "腹部", "臀部", "腿部", "足部"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("选择魅力部位");

        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                tvCharmSite.setText(options[which]);
                charm_site = options[which];
            }
        });
        builder.create().show();
    }


    public void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener) {
        // DatePickerDialog months are zero-based, so the initial values 1995, 1, 1 open on 1
        // February 1995, not on the current birthday.
        DatePickerDialog _fromDialog = new DatePickerDialog(getActivityContext(),

                android.app.AlertDialog.THEME_HOLO_LIGHT, dateSetListener

                , 1995, 1, 1);
        _fromDialog.setTitle("选择生日");

        // The same listener was already passed to the constructor; setting it again leaves the
        // caller's onDateSet as the one that runs.
        _fromDialog.setOnDateSetListener(dateSetListener);
        _fromDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_to_show, menu);

        // The send item's title is tinted with the theme color through StyleUtil.
        menu.findItem(R.id.action_send).setTitle(StyleUtil.createColoredTitle("发布", getResources().getColor(R.color.theme_new_color)));


        return true;

    }


    @Override

    public boolean onOptionsItemSelected(MenuItem mi) {

        // Submitting does not consume the event; super still runs afterwards and its result is
        // returned.
        if (mi.getItemId() == R.id.action_send) {

            submitChanges();

        }

        return super.onOptionsItemSelected(mi);

    }

    public void startLocation() {
        // Setup runs only on the first call; later calls go straight to the two calls at the end
        // on the existing client.
        if (locationClient == null) {
            locationClient = new LocationClient(MyApplication.getInstance());

            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.
                    Battery_Saving);
            option.z("bd09ll");
            option.af(3000);
            option.x(true);
            option.F(true);
            // Options are applied here, before the client is started at the end of this method.
            locationClient.setLocOption(option);
            //注册位置监听器
            locationClient.b(new c_2() {
                @Override
                public void a(BDLocation location) {
                    Double lat = location.getLatitude();
                    Double lon = location.getLongitude();
                    LogUtil.e("定位:" + lat + ":" + lon + ":" + location.ae());

                    // Forwards the position to the CityPicker singleton, then stops the client, so
                    // each startLocation call delivers a single update to the picker.
                    CityPicker.getInstance().locateCity(new CityPosition(location.ae(), location.ad(), location.af()), 0x84);
                    if (locationClient != null) {
                        locationClient.stop();

                    }

                }
            });
        }
        locationClient.av();

        locationClient.start();
    }

    public void submitChanges() {
        // Only fields set on this screen go into the map, keyed by the same names as the intent
        // extras.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(affective)) {
            params.put("affective", affective);
        }
        if (!TextUtils.isEmpty(charm_site)) {
            params.put("charm_site", charm_site);
        }
        if (!TextUtils.isEmpty(hometown)) {
            params.put("hometown", hometown);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }

        if (!TextUtils.isEmpty(profession)) {
            params.put("profession", profession);
        }
        // With nothing picked, no request is sent.
        if (params.isEmpty()) {
            showToast("暂无修改");
            return;
        }

        HttpManger.getInstance().createApiService(ApiRegistService.class).updateUserInfo(params)
                .compose(

                        RxTransformers.<MineInfo>unwrapFlowableData()).subscribe(new HttpResProgressSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                onUpdated((MineInfo) data);
            }

            @Override
            public void onHasError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }


            public void onUpdated(MineInfo info) {
                showToast("修改成功");
                // Posts FlaggedResult with flag 6 and no payload, the same event the hobby screen
                // posts. The perfect value from the reply then updates the session before the
                // screen closes.
                EventBus.getDefault().post(new FlaggedResult(6, null));
                UserSessionStore.getInstance().setPerfect(info.perfect);
                finish();
            }


        });


    }

}
