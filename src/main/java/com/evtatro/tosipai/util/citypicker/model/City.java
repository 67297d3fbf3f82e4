package com.evtatro.tosipai.util.citypicker.model;

/**
 * A city offered in the picker's lists (hot cities and the full list).
 */
public class City extends CityInfo {

    public City(String name, String province, String code) {
        super(name, province, code);
    }
}
