// Stand-in for Boxing's BoxingConfig (not served by the registry): crop option and where the picker looks for images
// (the one mode, a single image, needs no keeping).
package com.bilibili.boxing.model.config;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;

public class BoxingConfig implements Serializable {
    /** Mode under its readable name. */
    public enum Mode { SINGLE_IMG }

    /** Mode under its shortened name (BoxingConfig.Mode). */
    public enum a_2 { SINGLE_IMG }

    private BoxingCropOption cropOption;
    /** Besides the MediaStore images, the picker lists the image files of this directory. */
    private final String mediaDir;

    public BoxingConfig(Mode mode) {
        this();
    }

    public BoxingConfig(a_2 mode) {
        this();
    }

    private BoxingConfig() {
        // The device's pictures folder, unless the system property tosipai.pictures.dir names another.
        String dir = System.getProperty("tosipai.pictures.dir");
        if (dir == null || dir.length() == 0) {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir = pictures == null ? null : pictures.getAbsolutePath();
        }
        this.mediaDir = dir;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        this.cropOption = cropOption;
        return this;
    }

    /** withCropOption under its shortened name. */
    public BoxingConfig a(BoxingCropOption cropOption) {
        return withCropOption(cropOption);
    }

    /** The camera tile's icon (0 = no camera tile; the stand-in picker shows none). */
    public BoxingConfig c(int cameraRes) {
        return this;
    }

    public BoxingCropOption getCropOption() {
        return cropOption;
    }

    public boolean needCrop() {
        return cropOption != null;
    }

    public String getMediaDir() {
        return mediaDir;
    }
}
