package app.push.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands waiting for their time, by id, on the main looper. A command that comes due refreshes
 * the push connection.
 */
public class ScheduleManager {
    private static final ScheduleManager instance = new ScheduleManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();

    public static ScheduleManager getInstance() {
        return instance;
    }

    public void schedule(Context context, long id) {
        schedule(context, id, 0);
    }

    /** Runs the command after delay milliseconds, replacing one with the same id. */
    public synchronized void schedule(Context context, final long id, long delay) {
        cancel(context, id);
        final Context appContext = context.getApplicationContext();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (ScheduleManager.this) {
                    tasks.remove(id);
                }
                ConnectionManager.getInstance().refresh(appContext);
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, delay);
    }

    public synchronized void cancel(Context context, long id) {
        Runnable task = tasks.remove(id);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
