/*
 * Shows short toasts.
 */
package com.allevo.roundtable.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.allevo.roundtable.android.application.BaseApp;

/**
 * Short toasts; show(String) uses the application context.
 */
public class ToastUtil {

    /**
     * The application context lets callers without an Activity show a toast and holds no reference
     * to a screen.
     */
    public static void show(String msg) {
        showToast(BaseApp.getAppContext(), msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
