package com.allevo.roundtable.android.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activities of the account flow, by tag, so the flow can be closed in one call.
 */
public class ActivityTaskManager {

    private static ActivityTaskManager instance;

    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    private ActivityTaskManager() {
    }

    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    /** A newer activity under the same tag replaces the older one. */
    public void putActivity(String tag, Activity activity) {
        activities.put(tag, activity);
    }

    public void closeAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities.values())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
