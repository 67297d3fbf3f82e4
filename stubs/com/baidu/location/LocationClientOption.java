// Stand-in for the Baidu location SDK's LocationClientOption (not served by the registry): how the client locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    int scanSpan;
    boolean needAddress;

    /** The mode, the coordinate type and the GPS switch change nothing in the location reported here. */
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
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
    }
}
