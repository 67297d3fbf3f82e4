package com.evtatro.tosipai.util.citypicker.model;

/**
 * A city as the picker hands it to its listener: name and province (its code is not needed).
 */
public class CityInfo {
    private String name;
    private String province;

    public CityInfo(String name, String province, String code) {
        this.name = name;
        this.province = province;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }
}
