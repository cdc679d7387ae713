/*
 * Tests the splash screen's permission gate, the main screen's tab bar, its press-back-twice exit
 * and the toast for a push message broadcast. answer starts WelcomeActivity with both permissions
 * denied, feeds it a chosen permission result and returns the dialog that follows, or null if
 * there is none; it stores the screen in welcome for the test to inspect. startMain saves a login
 * in shared preferences before MainActivity starts, so the app can sign in from it. Each scenario
 * starts a new screen, so the cases in one test don't share a splash.
 */
package com.allevo.roundtable.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allevo.roundtable.AppTest;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.activity.WelcomeActivity;
import com.allevo.roundtable.android.application.BaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** The splash's permission gate, the main tabs, and the push message toast. */
public class ShellTest extends AppTest {

    /**
     * The order matters: answer passes its results as {storage, location} in this same order.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
    static final int NO = PackageManager.PERMISSION_DENIED;
    static final int YES = PackageManager.PERMISSION_GRANTED;

    private WelcomeActivity welcome;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the splash without the permissions; the system's permission screen answers with the given results. */
    private AlertDialog answer(int storage, int location, boolean rationale) {
        Application app = RuntimeEnvironment.getApplication();
        // Denying first makes the splash request both permissions when it starts.
        shadowOf(app).denyPermissions(PERMISSIONS);
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        // After the reset, getLatestDialog returns null if the result showed no dialog.
        ShadowDialog.reset();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash must ask with request code 2.
        assertEquals(2, shadowOf(welcome).getLastRequestedPermission().requestCode);
        // Robolectric turns the request into a started activity with the REQUEST_PERMISSIONS
        // action; returning this result to that Intent under these extra keys delivers the chosen
        // grants to the splash.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {storage, location});
        shadowOf(welcome).receiveResult(shadowOf(welcome).getNextStartedActivity(), Activity.RESULT_OK, data);
        // Three seconds covers the splash's 2-second wait before it moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // The title is read from appcompat's alertTitle view, since AlertDialog has no getter for
        // it.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void splashAsksForPermissionsAndShowsTheDeniedDialogs() {
        assertNull(answer(YES, YES, true)); // granted when asked: the log-in screen after 2 s
        assertEquals(UserLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        shadowOf(welcome).getNextStartedActivity(); // the main tabs, below the log-in screen

        AlertDialog dialog = answer(NO, NO, true);
        // With both permissions denied, no next screen starts and the storage dialog comes first.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals("Don't have read and write permissions to SD card.", title(dialog));
        assertEquals("Exit ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Reset asks again
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());

        dialog = answer(NO, YES, false); // no rationale: only Exit, which closes the splash
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(welcome.isFinishing());

        // Storage granted and location denied shows the location dialog, with Reset offered
        // because a rationale applies.
        dialog = answer(YES, NO, true);
        assertEquals("Don't have ACCESS_FINE_LOCATION permissions ", title(dialog));
        assertEquals("Reset", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    private static MainActivity startMain() {
        // commit writes synchronously, so the login is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit()
                .putString("LoginInfoJson", "{\"account\":\"" + ACCOUNT + "\",\"token\":\"t1\"}").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertTab(MainActivity main, int index, int icon, int color) {
        View tab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index);
        // The tab's icon is matched by the resource id its drawable was created from, and its
        // label by the current text color.
        assertEquals(icon, shadowOf(((ImageView) tab.findViewById(R.id.iv_tab)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getResources().getColor(color), ((TextView) tab.findViewById(R.id.tv_tab)).getCurrentTextColor());
    }

    @Test
    public void mainTabsShowCheckedIconsAndLogInFromTheSavedLogin() {
        MainActivity main = startMain();
        assertEquals(ACCOUNT, BaseApp.getUserBean().getAccount());
        assertEquals("t1", BaseApp.getToken());
        assertTab(main, 0, R.mipmap.toolbar_home_ico_checked, R.color.app_theme_color);
        assertTab(main, 2, R.mipmap.toolbar_news_ico_default, R.color.app_homepage_tab_text_normal);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        assertEquals(2, tabs.getCurrentTab());
        assertTab(main, 0, R.mipmap.toolbar_home_ico_default, R.color.app_homepage_tab_text_normal);
        assertTab(main, 2, R.mipmap.toolbar_news_ico_checked, R.color.app_theme_color);
        assertTab(main, 3, R.mipmap.toolbar_me_ico_default, R.color.app_homepage_tab_text_normal);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = startMain();
        // Two presses 2.1 s apart each only toast, since the second falls outside the two-second
        // window; the third press, made at once, exits.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            main.onBackPressed();
            assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
            if (i == 0) {
                Thread.sleep(2100); // the app times the presses by the wall clock: too late, it asks again
            }
        }
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything so that this manager can itself be replaced in
        // finally; only checkExit throws, which turns System.exit into an exception with the
        // status.
        System.setSecurityManager(new SecurityManager() { // catches the app's System.exit
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if the third press returned without calling System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Puts back the earlier security manager so that later tests run without this one.
            System.setSecurityManager(before);
        }
        // The screen finishes before it exits.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushMessageBroadcastShowsItsToast() {
        MainActivity main = startMain();
        Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "Doors open at 9")
                .putExtra("extras", "{\"meetingId\":\"2\"}");
        main.sendBroadcast(push);
        idle();
        assertEquals("message : Doors open at 9\nextras : {\"meetingId\":\"2\"}\n", ShadowToast.getTextOfLatestToast());
        // putExtra replaces the extras on the same Intent; blank extras drop the extras line from
        // the toast.
        main.sendBroadcast(push.putExtra("extras", " "));
        idle();
        assertEquals("message : Doors open at 9\n", ShadowToast.getTextOfLatestToast());
    }
}
