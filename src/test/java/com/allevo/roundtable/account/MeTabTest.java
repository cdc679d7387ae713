/*
 * One test drives the Me tab of MainActivity (tab index 3) through logged out, logged in, an
 * edited profile and a log-out from settings. Each row's click is checked against the screen it
 * opens, which depends on the login state. The main activity's controller is kept so the test can
 * stop and restart it around the profile edit, the same as when another screen covers it. After
 * logging out, the prefs, BaseApp, the user broadcast and the tab itself must all show no user.
 */
package com.allevo.roundtable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.FavoriteActivity;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.MeSettingActivity;
import com.allevo.roundtable.android.activity.ProfileActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Me tab, and log out from settings. */
public class MeTabTest extends AccountTest {

    /**
     * Takes the controller rather than building one, so the caller can later pause, stop and
     * restart the same activity.
     */
    static MainActivity meTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling lets the tab's content be built before any view in it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void meTabFollowsLogInAndLogOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = meTab(controller);
        assertEquals("Log in", text(main, R.id.mine_name));
        // While logged out, both the header and the profile row send the user to log in instead.
        open(main, main.findViewById(R.id.mine_header), UserLoginActivity.class);
        open(main, main.findViewById(R.id.mine_profile), UserLoginActivity.class);
        MeSettingActivity settings = open(main, main.findViewById(R.id.mine_setting), MeSettingActivity.class);
        // The log-out entry stays hidden while no one is logged in.
        assertEquals(View.GONE, settings.findViewById(R.id.log_out).getVisibility());

        logIn(ACCOUNT, PASSWORD);
        // The main activity stays resumed during logIn, so the name must update from the main
        // looper alone, with no lifecycle change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demo User", text(main, R.id.mine_name));
        assertEquals(ACCOUNT, text(main, R.id.mine_account));
        // Logged in, the favorite row opens FavoriteActivity; after log-out the same row opens the
        // log-in screen.
        open(main, main.findViewById(R.id.mine_favorite), FavoriteActivity.class);
        ProfileActivity profile = open(main, main.findViewById(R.id.mine_profile), ProfileActivity.class);

        // back from an edited profile, the tab shows the new name
        type(profile, R.id.profile_first_name, "Dana");
        // The main activity is paused and stopped as when ProfileActivity covers it, and the
        // submit happens while it is stopped.
        controller.pause().stop();
        profile.findViewById(R.id.profile_submit).performClick();
        waitFor(profile::isFinishing);
        // The new name is checked only after the restart, so the tab is expected to refresh when
        // it comes back.
        controller.restart().start().resume();
        assertEquals("Dana User", text(main, R.id.mine_name));

        settings = open(main, main.findViewById(R.id.mine_setting), MeSettingActivity.class);
        View logOut = settings.findViewById(R.id.log_out);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        // The click's effects are checked after idling the looper, on the settings screen, the
        // saved login, BaseApp, the broadcast and the tab.
        logOut.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals("", savedLogin());
        assertNull(BaseApp.getUserBean());
        assertNull(BaseApp.getToken());
        // "2" marks a log-out, where a log-in sends "1".
        assertEquals("2", lastUserBroadcast());
        assertEquals("Log in", text(main, R.id.mine_name));
        // Logged out, the account line is hidden rather than just emptied.
        assertEquals(View.GONE, main.findViewById(R.id.mine_account).getVisibility());
        open(main, main.findViewById(R.id.mine_favorite), UserLoginActivity.class);
        System.out.println("Me tab: Log in -> Demo User -> Dana User -> logged out: Log in");
    }
}
