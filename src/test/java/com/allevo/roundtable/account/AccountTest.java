package com.allevo.roundtable.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.allevo.roundtable.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the account tests. */
public abstract class AccountTest extends AppTest {

    /** Clicks the view and returns the toast that follows (at once or after the server's answer). */
    static String toastAfter(View view) {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The login saved for the next start (SharedPreferences LoginInfo/LoginInfoJson). */
    static String savedLogin() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("LoginInfoJson", "");
    }

    /** Clicks the view, waits for it to start an activity, checks its class and sets it up. */
    static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        view.performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent next = started[0];
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The value of extra "login" of the last com.roundtable.user.broadcast sent. */
    static String lastUserBroadcast() {
        String login = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.roundtable.user.broadcast".equals(i.getAction())) {
                login = i.getStringExtra("login");
            }
        }
        return login;
    }
}
