package com.allevo.roundtable.registration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.AppTest;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** Helpers: screens, the server's stored state, the server going away. */
public abstract class RegistrationTest extends AppTest {

    /** The meeting overview (detail tab 1) of a meeting, once it has loaded. */
    static RTMeetingDetailActivity openOverview(String id) {
        RTMeetingBean m = new RTMeetingBean();
        m.setId(id);
        m.setType("2");
        m.setDate("12-14 Dec 2027");
        m.setTitle("Meeting " + id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RTMeetingDetailActivity.class).putExtra("rtmb", m);
        RTMeetingDetailActivity detail = Robolectric.buildActivity(RTMeetingDetailActivity.class, i).setup().get();
        waitFor(() -> text(detail, R.id.meeting_date).length() > 0);
        return detail;
    }

    /** Clicks and returns the toast it shows at once, or null. */
    static String click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Title dialog: taps the option (0 = none), types the other text, taps OK. */
    static Dialog pickTitle(Activity a, int optionId, String other) {
        a.findViewById(R.id.select_title).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        if (optionId != 0) {
            d.findViewById(optionId).performClick();
        }
        ((TextView) d.findViewById(R.id.other_text)).setText(other);
        d.findViewById(R.id.right_btn).performClick();
        return d;
    }

    /** Taps submit and waits for the screen it opens. */
    static Intent submit(Activity a, int submitId) {
        a.findViewById(submitId).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static List<String> broadcasts() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            out.add(i.getAction());
        }
        return out;
    }

    /** Calls a server handler directly, as another client would. */
    static JSONObject server(String path, String... keysAndValues) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Method handle = Class.forName("localserver.Backend").getDeclaredMethod("handle", String.class, Map.class);
        handle.setAccessible(true);
        return (JSONObject) handle.invoke(null, path, p);
    }

    static void asDemo(String path, String meetingId, String token) throws Exception {
        server(path, "meetingId", meetingId, "account", ACCOUNT, "token", token);
    }

    /** The registration form the server stored for the demo account and this meeting, or null. */
    static JSONObject storedForm(String meetingId) throws Exception {
        Field f = Class.forName("localserver.Backend").getDeclaredField("accounts");
        f.setAccessible(true);
        JSONObject account = (JSONObject) ((Map<?, ?>) f.get(null)).get(ACCOUNT);
        for (Object r : account.getJSONArray("registrations")) {
            if (((JSONObject) r).getString("meetingId").equals(meetingId)) {
                return ((JSONObject) r).getJSONObject("form");
            }
        }
        return null;
    }

    /** Stops the local server, so requests fail as when offline; the next test's start() brings it back. */
    static void serverDown() {
        LocalServer.stop();
    }

    /** Starts the server again (fresh data) and gives the signed-in user a new token from it. */
    static String serverBackWithNewToken() throws Exception {
        LocalServer.start();
        String token = server("/f/rt/member/login", "account", ACCOUNT, "password", PASSWORD)
                .getJSONObject("body").getString("token");
        BaseApp.getUserBean().setToken(token);
        return token;
    }
}
