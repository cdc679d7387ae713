/*
 * Tests UserLoginActivity and ForgetPswActivity against the local server through their real views.
 * A successful log-in must fill BaseApp, save the account and token to SharedPreferences, send the
 * registration and user broadcasts, and finish the screen. Every failing input case instead shows
 * a toast, keeps the screen open and saves nothing. The forgot-password screen is reached from the
 * log-in link, shows an error toast for an empty or unknown email, and closes once the mail has
 * been sent.
 */
package com.allevo.roundtable.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.ForgetPswActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Log in and forgot password. */
public class LoginTest extends AccountTest {

    @Test
    public void logInSavesTheLoginBroadcastsAndReturns() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.user_account, ACCOUNT);
        type(login, R.id.user_psw, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Finishing is the only sign that the server's answer has been handled; waitFor fails
        // after 10 s if it never comes.
        waitFor(login::isFinishing);

        assertEquals("Demo", BaseApp.getUserBean().getFirstName());
        // The token is held both in the user bean and in BaseApp, and the two copies must agree.
        assertEquals(BaseApp.getUserBean().getToken(), BaseApp.getToken());
        JSONObject saved = JSON.parseObject(savedLogin());
        assertEquals(ACCOUNT, saved.getString("account"));
        assertEquals(BaseApp.getToken(), saved.getString("token"));
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        // Only the presence of this broadcast is checked, not its position among the others.
        assertTrue(actions.contains("com.roundtable.new.registered"));
        // lastUserBroadcast reads the "login" extra of the latest user broadcast; a log-in sends
        // "1", and MeTabTest expects "2" after logging out.
        assertEquals("1", lastUserBroadcast());
        System.out.println("Logged in as " + saved.getString("account") + ", saved login " + savedLogin());
    }

    @Test
    public void checksAndServerErrorsKeepTheScreen() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The first three cases check the input itself; the last two are the local server's
        // answers for an unknown account and a wrong password.
        String[][] cases = {
                {"", PASSWORD, "Please input Email"},
                {"demo@example", PASSWORD, "Please input correct Email"},
                {ACCOUNT, "", "Please input Password"},
                {"nobody@example.com", PASSWORD, "Email does not exist"},
                {ACCOUNT, "wrong-pass", "Incorrect email or password"},
        };
        // One screen serves all cases, and each case overwrites both fields, so no input carries
        // over from the case before.
        for (String[] c : cases) {
            type(login, R.id.user_account, c[0]);
            type(login, R.id.user_psw, c[1]);
            // toastAfter clears the last toast before clicking, so a case cannot pass on the toast
            // of the one before it.
            assertEquals(c[2], toastAfter(login.findViewById(R.id.login_btn)));
        }
        // After five failed attempts nothing may have been logged in or saved.
        assertFalse(login.isFinishing());
        assertNull(BaseApp.getToken());
        assertEquals("", savedLogin());
    }

    @Test
    public void forgotPasswordSendsTheMail() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // open fails unless the link starts exactly ForgetPswActivity.
        ForgetPswActivity forgot = open(login, login.findViewById(R.id.forget_psw), ForgetPswActivity.class);
        // The email field is still empty here, so no request should be needed to get this toast.
        assertEquals("Please input Email", toastAfter(forgot.findViewById(R.id.forget_submit)));
        type(forgot, R.id.forget_email, "nobody@example.com");
        assertEquals("Email does not exist", toastAfter(forgot.findViewById(R.id.forget_submit)));
        // An unknown email leaves the screen open for another try.
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.forget_email, ACCOUNT);
        assertEquals("Email has been sent", toastAfter(forgot.findViewById(R.id.forget_submit)));
        // The screen closes only when the mail has been sent.
        assertTrue(forgot.isFinishing());
        System.out.println("Forgot password for " + ACCOUNT + ": Email has been sent");
    }
}
