/*
 * Keeps report tasks by id for a main-looper Handler, shared through one lazily created instance;
 * removing an id drops its task from the map and withdraws its pending post.
 */
package app.push.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Report tasks waiting on the main looper, by id; removing one cancels it.
 */
public class TaskScheduler {
    private static TaskScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    /**
     * The Context is not used; the lock makes concurrent first calls create a single instance.
     */
    public static synchronized TaskScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void remove(long id) {
        Runnable task = tasks.remove(id);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
