package com.allevo.roundtable.android.application;

import android.app.Application;
import android.content.Context;

import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.modelbean.UserBean;

import org.xutils.x;

/**
 * The application: initialises xUtils and holds the signed-in user, its token and the meeting
 * being viewed, all in static fields. A null user or token means nobody is signed in.
 */
public class BaseApp extends Application {

    private static Context appContext;
    private static UserBean userBean;
    private static String token;
    private static RTMeetingBean currentRTM;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        x.Ext.init(this);
    }

    /** The application context, for helpers that are called without a Context. */
    public static Context getAppContext() {
        return appContext;
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    public static void setUserBean(UserBean bean) {
        userBean = bean;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static void setCurrentRTM(RTMeetingBean meeting) {
        currentRTM = meeting;
    }
}
