package com.allevo.roundtable.android.utils;

import android.content.Context;

/**
 * Screen width in pixels, as read by the last reinstallScreenSize call (0 before it).
 */
public class DeviceConfig {

    private static int deviceWidth;

    public static void reinstallScreenSize(Context context) {
        deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceWidth() {
        return deviceWidth;
    }
}
