/*
 * Checks where the overview's register button leads: to the log-in screen with no user logged in,
 * and to the type choice once logged in, carrying the meetingId. The type choice is then built
 * twice from the intent the button started. The first instance checks that nav_back finishes it.
 * The second checks that picking type 2 finishes it and starts the media form with the same
 * meetingId.
 */
package com.allevo.roundtable.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.RegisterMediaActivity;
import com.allevo.roundtable.android.activity.RegisterMeetingTypeActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The overview's register button and the type choice (type 1 is followed in RegisterDelegateTest). */
public class RegisterButtonTest extends RegistrationTest {

    @Test
    public void registerButtonOpensLogInOrTypeChoice() {
        Activity detail = openOverview("3");
        detail.findViewById(R.id.register_meeting).performClick();
        // With nobody logged in, the button starts UserLoginActivity.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logIn(ACCOUNT, PASSWORD);
        // The overview is opened again after logging in, so it is built with the logged-in state.
        detail = openOverview("3");
        assertEquals("Register", text(detail, R.id.register_text));
        detail.findViewById(R.id.register_meeting).performClick();
        Intent typeChoice = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegisterMeetingTypeActivity.class.getName(), typeChoice.getComponent().getClassName());
        assertEquals("3", typeChoice.getStringExtra("meetingId"));

        Activity types = Robolectric.buildActivity(RegisterMeetingTypeActivity.class, typeChoice).setup().get();
        types.findViewById(R.id.nav_back).performClick();
        assertTrue(types.isFinishing());
        // A new instance is built from the same intent because the first one has already finished.
        types = Robolectric.buildActivity(RegisterMeetingTypeActivity.class, typeChoice).setup().get();
        types.findViewById(R.id.meeting_type2).performClick();
        assertTrue(types.isFinishing());
        Intent media = shadowOf(types).getNextStartedActivity();
        assertEquals(RegisterMediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("3", media.getStringExtra("meetingId"));
    }
}
