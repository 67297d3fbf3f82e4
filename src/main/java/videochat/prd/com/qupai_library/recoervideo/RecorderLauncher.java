/*
 * Each launcher builds a RecordConfig from its arguments, puts it in an Intent under
 * RecordConstants.RECORDER_CONFIG_KEY, and starts RecorderVideoActivity2 for a result. The
 * launchers differ only in the config they build: cut duration, user id, output path, quality, or
 * a prefilled RecordResult. Every launch uses request code 302, so the calling activity must check
 * for 302 in onActivityResult.
 */
package videochat.prd.com.qupai_library.recoervideo;

import android.app.Activity;
import android.content.Intent;

import videochat.prd.com.qupai_library.data.RecordConfig;
import videochat.prd.com.qupai_library.data.RecordResult;
import videochat.prd.com.qupai_library.util.RecordConstants;

/**
 * Call to start {@link RecorderVideoActivity2} 录视频
 */
public class RecorderLauncher {

    public static void startRecorder(Activity mActivity, int cutDuration) {
        // Delegates with an empty extra so both entry points share one launch path.
        startRecorderWithExtra(mActivity, cutDuration, "");
    }

    public static void startRecorderWithExtra(Activity mActivity, int cutDuration, String extra) {

        // The second constructor argument is true here, while startRecorderWithResult passes false
        // along with a prefilled RecordResult.
        RecordConfig.Builder builder = new RecordConfig.Builder(cutDuration, true);
        builder.setUserId(extra);

        Intent intent = new Intent(mActivity, RecorderVideoActivity2.class);
        intent.putExtra(RecordConstants.RECORDER_CONFIG_KEY, builder.build());

        // Request code 302 is shared by every launcher, so the result alone does not show which
        // launcher started the activity.
        mActivity.startActivityForResult(intent, 302);
    }

    public static void startRecorderWithPair(Activity mActivity, int cutDuration, String extra, String outputFilePath) {
        RecordConfig.Builder builder = new RecordConfig.Builder(cutDuration, true);
        builder.setUserId(extra).setOutputPath(outputFilePath);

        Intent intent = new Intent(mActivity, RecorderVideoActivity2.class);
        intent.putExtra(RecordConstants.RECORDER_CONFIG_KEY, builder.build());

        mActivity.startActivityForResult(intent, 302);
    }


    public static void startRecorderWithOptions(Activity mActivity, String userId, String outputFilePath, int quality) {
        // Uses the fixed value 201 as the cut duration instead of a caller-supplied one.
        RecordConfig.Builder builder = new RecordConfig.Builder(201, true);
        builder.setUserId(userId).setOutputPath(outputFilePath).setQuality(quality);

        Intent intent = new Intent(mActivity, RecorderVideoActivity2.class);
        intent.putExtra(RecordConstants.RECORDER_CONFIG_KEY, builder.build());

        mActivity.startActivityForResult(intent, 302);
    }


    /**
     * Starts the recorder with an existing result instead of recording a new one.
     */
    public static void startRecorderWithResult(Activity mActivity, int cutDuration, String videoPath, String coverPath, int recordDuration){
        RecordConfig.Builder builder = new RecordConfig.Builder(cutDuration, false);
        RecordResult result = new RecordResult();
        result.setVideoPath(videoPath);
        result.setCoverPath(coverPath);
        result.setDuration(recordDuration);

        // Attaching the result sends the existing video path, cover path and duration to the
        // activity inside the config.
        builder.setResult(result);

        Intent intent = new Intent(mActivity, RecorderVideoActivity2.class);
        intent.putExtra(RecordConstants.RECORDER_CONFIG_KEY, builder.build());

        mActivity.startActivityForResult(intent, 302);
    }
}
