/*
 * Reads the Bundle stored under EXTRA_EDIT_RESULT from a result Intent once, then serves the video
 * path, thumbnail paths and duration from it by fixed keys.
 */
package com.evtatro.tosipai.ui.home.toshow.edit;

import android.content.Intent;
import android.os.Bundle;

public class EditResultReader {
    public static final String EXTRA_EDIT_RESULT = "qupai.edit.result";

    public static final String KEY_PATH = "path";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_DURATION = "duration";

    /**
     * 读取编辑返回的数据
     */
    public EditResultReader(Intent data) {
        // getBundleExtra gives null if the extra is absent, and every getter would then throw
        // NullPointerException.
        bundle = data.getBundleExtra(EXTRA_EDIT_RESULT);
    }

    private final Bundle bundle;

    /**
     * 返回视频文件路径
     *
     * @return 视频文件路径
     */
    public String getPath() {
        return bundle.getString(KEY_PATH);
    }

    public String[] getThumbnails() {
        return bundle.getStringArray(KEY_THUMBNAIL);
    }

    public long getDuration() {
        return bundle.getLong(KEY_DURATION);
    }
}
