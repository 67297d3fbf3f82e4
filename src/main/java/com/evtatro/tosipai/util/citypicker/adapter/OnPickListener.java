package com.evtatro.tosipai.util.citypicker.adapter;

import com.evtatro.tosipai.util.citypicker.model.CityInfo;

/**
 * Callbacks of the city picker. onPick gets the row position and the city; onLocate asks the host
 * to locate the device and report the result through CityPicker.locateCity.
 */
public interface OnPickListener {
    void onPick(int position, CityInfo data);

    void onLocate();
}
