package com.allevo.roundtable.android.utils;

import android.content.Context;

/**
 * Second name for ToastUtil, kept for its callers.
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
