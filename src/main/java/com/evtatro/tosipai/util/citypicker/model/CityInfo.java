package com.evtatro.tosipai.util.citypicker.model;

/**
 * A city as the picker hands it to its listener: name, province and code.
 */
public class CityInfo {
    private String name;
    private String province;
    private String code;

    public CityInfo(String name, String province, String code) {
        this.name = name;
        this.province = province;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }
}
