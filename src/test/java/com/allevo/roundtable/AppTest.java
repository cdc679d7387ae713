package com.allevo.roundtable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** Base of the app's tests: the local server with fresh data, granted permissions, and waits for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String ACCOUNT = "demo@example.com";
    public static final String PASSWORD = "secret12";

    @Before
    public void startServer() {
        LocalServer.start();
        LocalServer.reset();
        // Glide keeps one instance per JVM, bound to the application of the test that made it.
        Glide.tearDown();
        BaseApp.setUserBean(null);
        BaseApp.setToken(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
    }

    /** Lets answers still on their way land in this test (for half a second), not in the next one. */
    @After
    public void drainAnswers() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Idles the main looper (where xUtils answers) until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next toast and returns its text. */
    public static String awaitToast() {
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets up (and shows) the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    /** Logs in through the log-in screen, as a user would. */
    public static void logIn(String account, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.user_account, account);
        type(login, R.id.user_psw, password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> BaseApp.getToken() != null);
        assertNotNull(BaseApp.getUserBean());
    }
}
