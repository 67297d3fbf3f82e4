package com.evtatro.tosipai.util.citypicker.model;

/**
 * The located city shown at the top of the picker.
 */
public class CityPosition extends CityInfo {

    public CityPosition(String city, String province, String code) {
        super(city, province, code);
    }
}
