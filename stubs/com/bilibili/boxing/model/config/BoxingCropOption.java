// Stand-in for Boxing's BoxingCropOption (not served by the registry): crop destination, aspect ratio and maximum size.
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

public class BoxingCropOption implements Serializable {
    private final String destination;
    private float aspectX;
    private float aspectY;
    private int maxWidth;

    public BoxingCropOption(Uri destination) {
        this.destination = destination.toString();
    }

    /** aspectRatio(x, y) under its shortened name. */
    public BoxingCropOption a(float x, float y) {
        this.aspectX = x;
        this.aspectY = y;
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

    public float getAspectX() {
        return aspectX;
    }

    public float getAspectY() {
        return aspectY;
    }
}
