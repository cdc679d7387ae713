/*
 * Tests the delegate registration form, which moves through the panels part, part1, part2 and
 * part3 with next and nav_back. open builds the activity with a meetingId extra. fillToLastPanel
 * types the contact fields and ticks options until part3 shows. The tests then submit and read the
 * form the server stored, and check the confirmation screen, the broadcasts and the overview's
 * button. They also walk the checks one message at a time, cover the title dialog, and check the
 * token-error and offline toasts.
 */
package com.allevo.roundtable.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.RegisterDelegateActivity;
import com.allevo.roundtable.android.activity.RegisterMeetingTypeActivity;
import com.allevo.roundtable.android.activity.SubmitOKActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Delegate registration (4 steps), its confirmation, the overview's button afterwards, and the title dialog. */
public class RegisterDelegateTest extends RegistrationTest {

    static RegisterDelegateActivity open(String meetingId) {
        // meetingId is the only extra supplied. The intent is built on the application context
        // because no calling activity exists here.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterDelegateActivity.class).putExtra("meetingId", meetingId);
        return Robolectric.buildActivity(RegisterDelegateActivity.class, i).setup().get();
    }

    /** Fills the contact fields that are not prefilled and walks to the last panel with options ticked. */
    static void fillToLastPanel(Activity a) {
        // ids and values are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.phone, R.id.email, R.id.address, R.id.road, R.id.province, R.id.region};
        String[] values = {"+852 1234", "demo@example.com", "Tower 1", "Harbour Road", "HK Island", "Hong Kong"};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        // In order, these taps go next from the contact panel, tick business options 1 and 17 and
        // go next, tick area options 2 and 3 and go next, then tick the first hear-about option.
        // Each tap must return null, meaning no check message appeared.
        int[] taps = {R.id.next, R.id.detail_1a_option1, R.id.detail_1a_option17, R.id.next,
                R.id.detail_1b_op2, R.id.detail_1b_op3, R.id.next, R.id.detail_3_op1};
        for (int id : taps) {
            assertNull(click(a, id));
        }
        assertTrue(shown(a, R.id.part3));
    }

    @Test
    public void delegateRegistrationIsStoredAndConfirmed() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        Activity overview = openOverview("3");
        overview.findViewById(R.id.register_meeting).performClick();
        Activity types = next(overview, RegisterMeetingTypeActivity.class);
        types.findViewById(R.id.meeting_type1).performClick();
        RegisterDelegateActivity a = next(types, RegisterDelegateActivity.class);
        // Title, names, position and company come prefilled from the logged-in profile. They are
        // joined with "|" so one assert compares all five.
        assertEquals("Mr.|Demo|User|Analyst|Example Ltd", text(a, R.id.select_title) + "|" + text(a, R.id.first_name)
                + "|" + text(a, R.id.last_name) + "|" + text(a, R.id.position) + "|" + text(a, R.id.company));
        fillToLastPanel(a);
        type(a, R.id.detail_3_edittext, "a colleague");
        Intent ok = submit(a, R.id.register_meeting_bt);

        assertEquals(SubmitOKActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals("1", ok.getStringExtra("type"));
        assertTrue(a.isFinishing());
        // Both broadcasts are sent after a successful submit. The second one is what the
        // Registered tab reloads on.
        assertTrue(broadcasts().contains("com.roundtable.registered"));
        assertTrue(broadcasts().contains("com.roundtable.new.registered"));
        JSONObject form = storedForm("3");
        // The prefilled "Mr." is stored as "3", matching its third place among the title options
        // tested below.
        assertEquals("3", form.getString("title"));
        assertEquals("HK Island", form.getString("companyAddressCity"));
        assertEquals("Hong Kong", form.getString("country"));
        // Ticked options are joined with "|". Option 1 is sent as "1", but option 17 is sent as
        // its string resource's text, giving "1|<text>". In businessArea, option 2 is sent as text
        // and option 3 as "3".
        assertEquals("1|" + a.getString(R.string.business_detail_option17), form.getString("natureBusiness"));
        assertEquals(a.getString(R.string.business_detail2_option2) + "|3", form.getString("businessArea"));
        // detail_3_op1 is stored as hearAbout "1", with the typed text in hearAboutOthers.
        assertEquals("1", form.getString("hearAbout"));
        assertEquals("a colleague", form.getString("hearAboutOthers"));

        SubmitOKActivity done = Robolectric.buildActivity(SubmitOKActivity.class, ok).setup().get();
        assertEquals(done.getString(R.string.delegate_register_ok), text(done, R.id.ok_notice));
        done.findViewById(R.id.togo_home).performClick();
        assertTrue(done.isFinishing());

        // The overview still open behind got the broadcast; its button reads "Registered".
        waitFor(() -> "Registered".equals(text(overview, R.id.register_text)));
        // After the broadcast, the button is no longer clickable, so no second registration can
        // start from it.
        assertFalse(overview.findViewById(R.id.register_meeting).isClickable());
    }

    @Test
    public void eachStepChecksItsFieldsInOrderAndBackStepsBack() {
        logIn(ACCOUNT, PASSWORD);
        UserBean u = BaseApp.getUserBean();
        // The profile fields are blanked so nothing is prefilled and every check has to fire.
        u.setTitle("");
        u.setFirstName("");
        u.setLastName("");
        u.setPosition("");
        u.setCompany("");
        RegisterDelegateActivity a = open("3");
        assertEquals("Please select title", click(a, R.id.next));
        pickTitle(a, R.id.user_title2, "");
        // Each pair holds the word used in the message and the field's id name, resolved at
        // runtime with getIdentifier. Filling one field per round makes each next report the
        // following field. Address, road and province all share the word "address".
        String[][] steps = {{"first name", "first_name"}, {"last name", "last_name"}, {"position", "position"},
                {"company", "company"}, {"telephone", "phone"}, {"E-mail", "email"}, {"address", "address"},
                {"address", "road"}, {"address", "province"}, {"region", "region"}};
        for (String[] step : steps) {
            assertEquals("Please enter " + step[0], click(a, R.id.next));
            type(a, a.getResources().getIdentifier(step[1], "id", a.getPackageName()), "x");
        }
        assertNull(click(a, R.id.next));
        // Once every field is filled, part1 replaces part.
        assertTrue(shown(a, R.id.part1) && !shown(a, R.id.part));
        assertEquals("Please select items", click(a, R.id.next));
        a.findViewById(R.id.detail_1a_option5).performClick();
        // A single ticked option is enough to leave part1. The next tap then reports the empty
        // part2.
        click(a, R.id.next);
        assertEquals("Please select items", click(a, R.id.next));
        a.findViewById(R.id.detail_1b_op18).performClick();
        click(a, R.id.next);
        assertTrue(shown(a, R.id.part3) && !shown(a, R.id.next));
        // On part3 the next button is hidden, so the last check fires from the submit button.
        assertEquals("Please select items", click(a, R.id.register_meeting_bt));

        // Back moves one panel at a time: from part3 to part2, then to part1 and part. Typed
        // values survive the trip, and a fourth back on the first panel finishes the activity.
        click(a, R.id.nav_back);
        assertTrue(shown(a, R.id.part2) && shown(a, R.id.next));
        click(a, R.id.nav_back);
        click(a, R.id.nav_back);
        assertTrue(shown(a, R.id.part));
        assertEquals("x", text(a, R.id.region));
        click(a, R.id.nav_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void titlesFromTheDialogAndTheProfileAreSent() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        // The profile's free-text title is set now and only shows up in the last submit of this
        // test.
        BaseApp.getUserBean().setTitleOthers("Col.");
        RegisterDelegateActivity a = open("3");
        int[] options = {R.id.user_title1, R.id.user_title2, R.id.user_title3, R.id.user_title4, R.id.user_title5};
        String[] labels = {"Prof.", "Dr.", "Mr.", "Ms.", "Miss."};
        for (int i = 0; i < options.length; i++) {
            // Each of the five fixed titles closes the dialog at once and shows its label.
            assertFalse(pickTitle(a, options[i], "").isShowing());
            assertEquals(labels[i], text(a, R.id.select_title));
        }
        ShadowToast.reset();
        // Passing 0 picks no option. The dialog stays open with a "please select" toast and cannot
        // be cancelled. Its left button closes it, and the last choice, "Miss.", stays.
        Dialog d = pickTitle(a, 0, "");
        assertEquals("please select", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.left_btn).performClick();
        assertFalse(d.isShowing());
        assertEquals("Miss.", text(a, R.id.select_title));

        // Title 6 takes free text, which is shown after "Others: " and sent as title "6" with
        // titleOthers.
        pickTitle(a, R.id.user_title6, "Capt.");
        assertEquals("Others: Capt.", text(a, R.id.select_title));
        fillToLastPanel(a);
        submit(a, R.id.register_meeting_bt);
        assertEquals("6|Capt.", storedForm("3").getString("title") + "|" + storedForm("3").getString("titleOthers"));

        // A stored title 6 (profile), not picked here, is sent too.
        BaseApp.getUserBean().setTitle("6");
        // A second form for meeting 4 is opened with profile title 6 and no pick, so the profile's
        // "Col." is sent as titleOthers.
        a = open("4");
        fillToLastPanel(a);
        submit(a, R.id.register_meeting_bt);
        assertEquals("6|Col.", storedForm("4").getString("title") + "|" + storedForm("4").getString("titleOthers"));
    }

    @Test
    public void badTokenAndOfflineShowTheirMessages() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        BaseApp.getUserBean().setToken("stale");
        RegisterDelegateActivity a = open("3");
        fillToLastPanel(a);
        click(a, R.id.register_meeting_bt);
        // A stale token gets "token error". The form stays open and nothing is stored for meeting
        // 3.
        assertEquals("token error", awaitToast());
        assertFalse(a.isFinishing());
        assertNull(storedForm("3"));

        serverDown();
        // The same open form, submitted with the server down, reports "Load fail" and still does
        // not finish.
        click(a, R.id.register_meeting_bt);
        assertEquals("Load fail", awaitToast());
        assertFalse(a.isFinishing());
    }
}
