// Stand-in for the Baidu location SDK's LocationClientOption (not served by the registry): how the client locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    String mode;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode.name();
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** setCoorType under its shortened name. */
    public void z(String coorType) {
        setCoorType(coorType);
    }

    /** setScanSpan under its shortened name: ms between fixes; under 1000 gives one fix per start. */
    public void af(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** setIsNeedAddress under its shortened name: fixes carry city, province and city code. */
    public void x(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** setOpenGps under its shortened name. */
    public void F(boolean openGps) {
        this.openGps = openGps;
    }
}
