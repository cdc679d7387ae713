/*
 * Keeps a static list of live activities, filled by addActivity and emptied by removeActivity, so
 * finishAllActivity can close them in one pass. The list is not synchronized, so it assumes
 * main-thread use.
 */
package com.allevo.roundtable.android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so they can all be finished at once.
 */
public class MyActivityManager {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Duplicates are skipped, so one removeActivity call fully drops an activity.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        // Loops over a copy, so a removeActivity made during the loop cannot change the list being
        // iterated.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
