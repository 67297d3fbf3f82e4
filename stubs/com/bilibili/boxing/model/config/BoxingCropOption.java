// Stand-in for Boxing's BoxingCropOption (not served by the registry): crop destination and maximum size; the
// cropper the app registers sets its own aspect ratio, so the one given here is not kept.
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

public class BoxingCropOption implements Serializable {
    private final String destination;
    private int maxWidth;

    public BoxingCropOption(Uri destination) {
        this.destination = destination.toString();
    }

    /** aspectRatio(x, y) under its shortened name. */
    public BoxingCropOption a(float x, float y) {
        return this;
    }

    /** getDestination() under its shortened name. */
    public Uri c() {
        return Uri.parse(destination);
    }

    /** 0 = no limit. */
    public int getMaxWidth() {
        return maxWidth;
    }
}
