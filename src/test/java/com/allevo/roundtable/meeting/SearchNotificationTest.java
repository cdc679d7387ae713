/*
 * Drives the search screen and the notification screen against the local server, checking their
 * rows, their empty and failure layouts, and the retry button. Each test takes its screen's root
 * view and waits for the list to reach an expected row count before asserting. Stopping
 * LocalServer makes a load fail and show load_result. Starting it again before tapping refresh_bt
 * shows that a retry loads the rows.
 */
package com.allevo.roundtable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.NotificationActivity;
import com.allevo.roundtable.android.activity.SearchMeetingActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Search and notifications, both opened from the home tab's icons. */
public class SearchNotificationTest extends MeetingTest {

    @Test
    public void searchFindsMeetingsAndOpensOne() {
        // The keyword carries spaces on both sides, and the test still expects exactly two result
        // rows.
        SearchMeetingActivity s = search(" roundtable ");
        View root = root(s);
        waitFor(() -> rows(root) == 2);
        assertFalse(shown(root, R.id.nodata_layout));
        assertEquals("Healthcare Innovation Roundtable", text(row(root, 1), R.id.meeting_title));
        // Row 1 is the second result. Its tap must start the detail screen with that meeting's
        // bean under the "rtmb" extra, here the meeting with id "4".
        row(root, 1).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(RTMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", ((RTMeetingBean) next.getSerializableExtra("rtmb")).getId());
    }

    @Test
    public void searchNoMatchEmptyKeyAndServerDown() {
        SearchMeetingActivity s = search("forum");
        View root = root(s);
        waitFor(() -> rows(root) == 1);
        // A second search on the same activity must replace the earlier single row with the
        // no-data layout and an empty list.
        search(s, "nothing like this");
        waitFor(() -> shown(root, R.id.nodata_layout));
        assertEquals(0, rows(root));

        // Resetting first means the toast read next can only come from the empty-keyword search.
        ShadowToast.reset();
        search(s, "");
        assertEquals("搜索内容 不能为空", ShadowToast.getTextOfLatestToast());

        // With the server stopped the search gets no answer, so load_result is expected instead of
        // rows.
        LocalServer.stop();
        search(s, "forum");
        waitFor(() -> shown(root, R.id.load_result));
        // the retry button repeats the last keyword
        LocalServer.start();
        root.findViewById(R.id.refresh_bt).performClick();
        // One row again means the earlier "forum" results came back after the server restarted.
        waitFor(() -> rows(root) == 1);
        assertFalse(shown(root, R.id.load_result));
    }

    @Test
    public void notificationsListAndLoadFail() {
        View home = homeTab();
        // The notification icon sits on the home tab, and next reads the activity it starts from
        // the home view's context.
        home.findViewById(R.id.im_notification).performClick();
        View root = root(next((Activity) home.getContext(), NotificationActivity.class));
        waitFor(() -> rows(root) == 4);
        assertEquals("Registration open", text(row(root, 0), R.id.noti_title));
        assertEquals("2026-11-20", text(row(root, 0), R.id.noti_date));

        LocalServer.stop();
        ShadowToast.reset();
        // A second activity is built because the first already holds its four rows. This one does
        // its first load while the server is down, so it shows load_result and the "Load fail"
        // toast.
        View down = root(Robolectric.buildActivity(NotificationActivity.class).setup().visible().get());
        waitFor(() -> shown(down, R.id.load_result));
        assertEquals("Load fail", ShadowToast.getTextOfLatestToast());
        LocalServer.start();
        down.findViewById(R.id.refresh_bt).performClick();
        waitFor(() -> rows(down) == 4);
        assertFalse(shown(down, R.id.load_result));
    }
}
