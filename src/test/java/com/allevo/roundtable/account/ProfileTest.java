/*
 * Tests the profile screen and the password change against the local server, each starting from a
 * real log-in. An edit must reach BaseApp, the saved login and the server, which is checked by
 * clearing BaseApp, letting MainActivity reload it, and then logging in again. The title dialog
 * keeps its confirmed choice when it is reopened and cancelled. A submit without touching the
 * title keeps the stored one. A token the server does not know gives "token error" and leaves the
 * screen open.
 */
package com.allevo.roundtable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.ChangePswActivity;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.ProfileActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Edit profile and change password. */
public class ProfileTest extends AccountTest {

    /**
     * A new ProfileActivity is built on each call, so it shows whatever user BaseApp holds at that
     * moment.
     */
    static ProfileActivity profile() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void editedProfileIsSavedAndSurvivesARestart() {
        logIn(ACCOUNT, PASSWORD);
        ProfileActivity p = profile();
        assertEquals(ACCOUNT, text(p, R.id.profile_email));
        assertEquals("Demo", text(p, R.id.profile_first_name));
        assertEquals("Mr.", text(p, R.id.select_title));

        p.findViewById(R.id.select_title).performClick();
        // The latest dialog is the title dialog that was just opened.
        Dialog titles = ShadowDialog.getLatestDialog();
        type(p, R.id.profile_first_name, "Dana");
        ((android.widget.TextView) titles.findViewById(R.id.other_text)).setText("Rev.");
        // Option 6 together with the other-text "Rev." is stored as title "6" and titleOthers
        // "Rev.", and shown as "Other:Rev.".
        titles.findViewById(R.id.user_title6).performClick();
        titles.findViewById(R.id.right_btn).performClick();
        // reopened and cancelled: the confirmed text stays
        p.findViewById(R.id.select_title).performClick();
        // left_btn closes the reopened dialog without changing the title confirmed before.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        type(p, R.id.profile_user_company, "New Co");
        p.findViewById(R.id.profile_submit).performClick();
        // Finishing happens once the server has accepted the update, and BaseApp then holds the
        // new first name.
        waitFor(p::isFinishing);
        assertEquals("Dana", BaseApp.getUserBean().getFirstName());

        // restart: the main screen reads the saved login
        BaseApp.setUserBean(null);
        // With both cleared, BaseApp looks as after a fresh start, so the checks below can only
        // pass if the data comes from the saved login.
        BaseApp.setToken(null);
        // Setting up MainActivity alone is enough to reload the user from the saved login.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Dana", BaseApp.getUserBean().getFirstName());
        ProfileActivity again = profile();
        assertEquals("Dana", text(again, R.id.profile_first_name));
        assertEquals("New Co", text(again, R.id.profile_user_company));
        assertEquals("Other:Rev.", text(again, R.id.select_title));

        // saved on the server too
        BaseApp.setToken(null);
        // logIn waits until BaseApp's token is not null, so the token is cleared first; otherwise
        // the wait would end at once on the old state.
        logIn(ACCOUNT, PASSWORD);
        assertEquals("Dana", BaseApp.getUserBean().getFirstName());
        assertEquals("6", BaseApp.getUserBean().getTitle());
        assertEquals("Rev.", BaseApp.getUserBean().getTitleOthers());
        System.out.println("Profile saved and restarted: " + savedLogin());
    }

    @Test
    public void untouchedTitleIsKeptAndStaleTokenIsReported() {
        logIn(ACCOUNT, PASSWORD);
        ProfileActivity p = profile();
        // Only the last name changes, so the title dialog is never opened before this submit.
        type(p, R.id.profile_last_name, "Changed");
        p.findViewById(R.id.profile_submit).performClick();
        waitFor(p::isFinishing);
        assertEquals("Mr.", text(profile(), R.id.select_title));
        // The untouched title is saved as "3" again, not as empty.
        assertTrue(savedLogin().contains("\"title\":\"3\""));

        // Only the bean's token is replaced with one the local server does not know.
        BaseApp.getUserBean().setToken("stale");
        ProfileActivity stale = profile();
        assertEquals("token error", toastAfter(stale.findViewById(R.id.profile_submit)));
        // The stale submit leaves the screen open.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void changedPasswordWorksAtTheNextLogIn() {
        logIn(ACCOUNT, PASSWORD);
        ProfileActivity p = profile();
        ChangePswActivity change = open(p, p.findViewById(R.id.profile_password), ChangePswActivity.class);
        type(change, R.id.psw, "not-it");
        type(change, R.id.new_psw, "newpass1");
        type(change, R.id.confirm_psw, "newpass1");
        // With a wrong current password the server's error message comes back and the screen stays
        // open.
        assertEquals("原密码错误", toastAfter(change.findViewById(R.id.submit_psw)));
        assertFalse(change.isFinishing());
        type(change, R.id.psw, PASSWORD);
        // Now the current password is right, but the confirmation differs from the new password.
        type(change, R.id.confirm_psw, "newpass2");
        assertEquals("Passwords don’t match", toastAfter(change.findViewById(R.id.submit_psw)));
        assertFalse(change.isFinishing());
        type(change, R.id.confirm_psw, "newpass1");
        change.findViewById(R.id.submit_psw).performClick();
        // With matching new passwords the screen closes after the server's answer.
        waitFor(change::isFinishing);

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.user_account, ACCOUNT);
        type(login, R.id.user_psw, PASSWORD);
        // The old password is refused once the change has gone through.
        assertEquals("Incorrect email or password", toastAfter(login.findViewById(R.id.login_btn)));
        // BaseApp's token is cleared so that logIn's wait really waits for the new log-in.
        BaseApp.setToken(null);
        logIn(ACCOUNT, "newpass1");

        // The password screen also reports "token error" when it uses a stale token.
        BaseApp.getUserBean().setToken("stale");
        ChangePswActivity stale = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        assertEquals("token error", toastAfter(stale.findViewById(R.id.submit_psw)));
        System.out.println("Password changed; the old one is refused, the new one logs in");
    }
}
