/*
 * Shared base for screens that publish a recorded video. On creation it configures and starts a
 * Baidu LocationClient. Its LocationCallback turns each fix into the latitude, longitude and addr
 * strings, stops the client after a valid fix, and hands off to the onLocationReceived or
 * onLocationFailed hooks. The send menu item routes to publish(), which subclasses override.
 * clearVideoFiles removes the recorded video and thumbnail named by videoPath and thumbPath.
 */
package com.evtatro.tosipai.ui.home.toshow;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evtatro.tosipai.R;
import com.evtatro.tosipai.cache.UserSessionStore;
import com.evtatro.tosipai.ui.base.BaseChosePhotosActivity;
import com.evtatro.tosipai.util.StyleUtil;

import java.io.File;

public abstract class BaseSendToshowActivity extends BaseChosePhotosActivity {
    /**
     * Empty means no recording is held; clearVideoFiles deletes these files and sets both back to
     * empty.
     */
    public String videoPath = "";
    public String thumbPath = "";
    /**
     * These stay null until the first valid fix; later fixes overwrite them.
     */
    public String addr;
    public String longitude;
    public String latitude;

    public int duration = 0;
    int sidePaddingPx = 0;
    public LocationClient locationClient = null;

    public BDLocationListener locationListener =
            new LocationCallback();

    public class LocationCallback implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location counts as a failure, and the client is left running in that case.
            if (null == bdLocation) {
                onLocationFailed();
                return;
            }
            Double mLatitude = bdLocation.getLatitude();
            Double mLongitude = bdLocation.getLongitude();

            logError("定位:" + mLatitude + ":" + mLongitude);

            // Baidu reports an invalid fix with a latitude like 4.9E-324
            if (String.valueOf(mLatitude).startsWith("4.9E")) {
                onLocationFailed();
                return;
            }

            // Stored as text via Double.toString, so 39.915 becomes "39.915".
            latitude = "" + mLatitude;
            longitude = "" + mLongitude;
            addr = bdLocation.ae();

            // Stopping after a good fix ends updates until start() is called again.
            if (locationClient != null) {
                locationClient.stop();
            }

            onLocationReceived(bdLocation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocation();

        enableHomeAsUp();
    }

    /**
     * True only for level 2 and above; level 0 or 1 returns false.
     */
    public boolean isLevelQualified() {
        return UserSessionStore.getInstance().getLevel() > 1;
    }

    public void clearVideoFiles() {
        File file = new File(videoPath);
        if (file != null && file.exists()) {
            file.delete();
        }

        File thumbfile = new File(thumbPath);
        if (thumbfile != null && thumbfile.exists()) {
            thumbfile.delete();
        }

        videoPath = "";
        thumbPath = "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_to_show, menu);
        MenuItem item = menu.findItem(R.id.action_send);
        item.setTitle(StyleUtil.createColoredTitle("发布", getResources().getColor(R.color.theme_new_color)));
        return true;
    }


    /**
     * The default does nothing and reports the menu click as handled; subclasses override it.
     */
    protected boolean publish() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_send) {
            // The return value of publish() becomes the handled flag for the menu click.
            return publish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Options are applied and the listener registered before start(), requesting coordinates of
     * type bd09ll.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.af(3000);
        option.x(true);

        option.F(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);

        locationClient.av();

        locationClient.start();

    }


    /**
     * No-op hooks called from LocationCallback; subclasses override them to update their UI.
     */
    public void onLocationReceived(BDLocation bdLocation) {

    }

    public void onLocationFailed() {

    }

}
