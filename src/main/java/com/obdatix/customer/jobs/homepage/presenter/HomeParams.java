package com.obdatix.customer.jobs.homepage.presenter;

import android.content.Context;

import com.obdatix.common.util.DBUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The params every home tab request carries: the chosen city.
 */
final class HomeParams {

    private HomeParams() {
    }

    static Map<String, String> ofCity(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("townId", String.valueOf(context == null ? 0 : DBUtil.getCityId(context)));
        return params;
    }
}
