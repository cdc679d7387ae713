/*
 * Start-up tests launch WelcomeActivity and follow the intents it fires. startWelcome advances the
 * main looper two seconds so the welcome's start of the next screen has run, then returns that
 * intent. With nothing saved, the log-in screen comes up with MainActivity started below it, and a
 * log-in made there shows the user on the Me tab. With a login already in SharedPreferences, the
 * welcome goes straight to MainActivity, which must show four tabs.
 */
package com.allevo.roundtable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: the launcher opens the log-in screen on a fresh install, the main tabs with a saved login. */
public class AppStartTest extends AppTest {

    static Intent startWelcome() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor moves Robolectric's clock forward two seconds and runs everything posted within
        // that time, so any delayed start of the next screen has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each call returns the next one.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("WelcomeActivity opened " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void freshInstallOpensLogInAndItsLogInEndsOnTheMainTabs() {
        Intent login = startWelcome();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // the main tabs were started first, below the log-in screen
        Intent below = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The main tabs are built later from this same intent, so they are only set up after the
        // log-in has finished.
        assertEquals(MainActivity.class.getName(), below.getComponent().getClassName());

        // The screen is built from the welcome's own intent, so any extras the welcome added reach
        // it.
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        type(screen, R.id.user_account, ACCOUNT);
        type(screen, R.id.user_psw, PASSWORD);
        screen.findViewById(R.id.login_btn).performClick();
        // The log-in screen finishes only after the local server's answer has been handled on the
        // main looper, and waitFor idles that looper until then.
        waitFor(screen::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, below).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling runs the work posted by the tab switch before the name is read.
        shadowOf(Looper.getMainLooper()).idle();
        // "Demo User" is the first and last name the local server holds for ACCOUNT.
        assertEquals("Demo User", text(main, R.id.mine_name));
    }

    @Test
    public void savedLoginOpensMainTabs() {
        // The login is written before the welcome starts, as a login saved by an earlier run; the
        // token "t" is never sent to the server here.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
                .putString("LoginInfoJson", "{\"account\":\"" + ACCOUNT + "\",\"token\":\"t\"}").commit();
        Intent next = startWelcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Four tabs can only be counted because the FrameworkTabHost shadows let TabHost add its
        // indicators to the TabWidget; the Me tab used elsewhere is index 3.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        System.out.println("MainActivity shows " + tabs.getTabWidget().getTabCount() + " tabs");
    }
}
