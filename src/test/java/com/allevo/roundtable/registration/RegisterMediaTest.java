/*
 * Tests the media registration form, which moves through three parts with next and nav_back. open
 * builds the activity with a meetingId extra. fillToLastPart picks a title, types the six contact
 * fields and ticks two step-2 options to reach part3. The tests submit and read the stored form,
 * check the confirmation screen, and check that an overview opened afterwards reads "Registered".
 * They also walk the checks in order, check the title dialog's hidden entries, and check the
 * token-error and offline toasts.
 */
package com.allevo.roundtable.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.RegisterMediaActivity;
import com.allevo.roundtable.android.activity.SubmitOKActivity;
import com.allevo.roundtable.android.application.BaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Media registration (3 steps), its confirmation, and the overview afterwards. */
public class RegisterMediaTest extends RegistrationTest {

    static RegisterMediaActivity open(String meetingId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterMediaActivity.class).putExtra("meetingId", meetingId);
        return Robolectric.buildActivity(RegisterMediaActivity.class, i).setup().get();
    }

    /**
     * Title 4 is picked without free text. The fields are then typed in the order this form checks
     * them.
     */
    static void fillToLastPart(Activity a) {
        pickTitle(a, R.id.user_title4, "");
        int[] ids = {R.id.first_name, R.id.last_name, R.id.position, R.id.email, R.id.phone, R.id.company};
        String[] values = {"Ann", "Lee", "Editor", "ann@example.com", "+852 9876", "Daily Example"};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        // These taps go next, tick step-2 options 2 and 5, and go next again to reach part3.
        for (int id : new int[]{R.id.next, R.id.step2_op2, R.id.step2_op5, R.id.next}) {
            assertNull(click(a, id));
        }
        assertTrue(shown(a, R.id.part3));
    }

    @Test
    public void mediaRegistrationIsStoredAndConfirmed() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        RegisterMediaActivity a = open("4");
        // Unlike the delegate form, first_name starts empty even with a user logged in.
        assertEquals("", text(a, R.id.first_name));
        fillToLastPart(a);
        type(a, R.id.step3_edit1, "Frank Yip");
        type(a, R.id.step3_edit2, "What next?");
        Intent ok = submit(a, R.id.step3_submit);

        assertEquals(SubmitOKActivity.class.getName(), ok.getComponent().getClassName());
        // The confirmation screen gets type "2" here, where the delegate form sends "1". It picks
        // its notice text from this type.
        assertEquals("2", ok.getStringExtra("type"));
        assertTrue(a.isFinishing());
        assertTrue(broadcasts().contains("com.roundtable.registered"));
        assertTrue(broadcasts().contains("com.roundtable.new.registered"));
        JSONObject form = storedForm("4");
        // user_title4 is stored as "4", and the ticked options as "2|5".
        assertEquals("4", form.getString("title"));
        assertEquals("ann@example.com", form.getString("companyEmail"));
        assertEquals("2|5", form.getString("options"));
        assertEquals("Frank Yip", form.getString("interestedSpeaker"));
        assertEquals("What next?", form.getString("proposedQuestion"));

        SubmitOKActivity done = Robolectric.buildActivity(SubmitOKActivity.class, ok).setup().get();
        assertEquals(done.getString(R.string.media_register_ok), text(done, R.id.ok_notice));

        // From the server's side: an overview opened now reads "Registered".
        Activity overview = openOverview("4");
        waitFor(() -> "Registered".equals(text(overview, R.id.register_text)));
        assertFalse(overview.findViewById(R.id.register_meeting).isClickable());
    }

    @Test
    public void partsCheckInOrderAndTheDialogHidesProfAndDr() {
        logIn(ACCOUNT, PASSWORD);
        RegisterMediaActivity a = open("4");
        assertEquals("Please select title", click(a, R.id.next));
        Dialog d = pickTitle(a, R.id.user_title6, "Editor-in-chief");
        // This form's title dialog hides its first two entries.
        assertEquals(View.GONE, d.findViewById(R.id.user_title1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.user_title2).getVisibility());
        assertEquals("Others: Editor-in-chief", text(a, R.id.select_title));
        // The order differs from the delegate form: e-mail comes before telephone, and company is
        // checked last.
        String[][] steps = {{"first name", "first_name"}, {"last name", "last_name"}, {"position", "position"},
                {"E-mail", "email"}, {"telephone", "phone"}, {"company", "company"}};
        for (String[] step : steps) {
            assertEquals("Please enter " + step[0], click(a, R.id.next));
            type(a, a.getResources().getIdentifier(step[1], "id", a.getPackageName()), "x");
        }
        assertNull(click(a, R.id.next));
        assertTrue(shown(a, R.id.part2));
        assertEquals("Please select items", click(a, R.id.next));
        // One ticked option is enough. On part3 the next button is hidden.
        a.findViewById(R.id.step2_op1).performClick();
        click(a, R.id.next);
        assertTrue(shown(a, R.id.part3) && !shown(a, R.id.next));
        // Three backs step from part3 to part2, from part2 to the first part, and from there
        // finish the activity.
        click(a, R.id.nav_back);
        assertTrue(shown(a, R.id.part2));
        click(a, R.id.nav_back);
        click(a, R.id.nav_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void badTokenAndOfflineShowTheirMessages() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        BaseApp.getUserBean().setToken("stale");
        RegisterMediaActivity a = open("4");
        fillToLastPart(a);
        click(a, R.id.step3_submit);
        // A stale token gets "token error", the form stays open, and nothing is stored for meeting
        // 4.
        assertEquals("token error", awaitToast());
        assertFalse(a.isFinishing());
        assertNull(storedForm("4"));

        serverDown();
        click(a, R.id.step3_submit);
        // With the server down this form's toast is "fail to register", where the delegate form
        // shows "Load fail".
        assertEquals("fail to register", awaitToast());
    }
}
