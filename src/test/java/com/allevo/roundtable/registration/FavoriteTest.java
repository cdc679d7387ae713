/*
 * Exercises the favourites screen: the list built from favourites stored on the server, opening a
 * row's detail, and deleting rows by swiping them open to reach a delete button. Helpers open the
 * screen from the Me tab, read ids from the adapter, count favourites on the server, and
 * synthesise the swipe gesture. The main test checks each delete both in the list and on the
 * server. It also checks that a delete sent with a stale token leaves the row in place.
 */
package com.allevo.roundtable.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.FavoriteActivity;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.FavoRTMeetingBean;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Favourites (opened from the Me tab): the list, tap for the detail, slide a row and delete it. */
public class FavoriteTest extends RegistrationTest {

    /**
     * Tab index 3 is opened and mine_favorite waited for, so the click below always finds the
     * view.
     */
    static FavoriteActivity openFavorites() {
        MainActivity main = RegisteredTabTest.openMainTab(3, R.id.mine_favorite);
        main.findViewById(R.id.mine_favorite).performClick();
        return next(main, FavoriteActivity.class);
    }

    /**
     * Reads ids from the adapter rather than from child views, so the count does not depend on
     * which rows are laid out. List.toString gives text such as "[2, 4]".
     */
    static String ids(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((FavoRTMeetingBean) list.getAdapter().getItem(i)).getId());
        }
        return out.toString();
    }

    /**
     * Counts the entries of body.meetingList from the favoriteList endpoint using the current
     * token, so a delete can be checked on the server and not only in the list.
     */
    static int serverFavorites() throws Exception {
        return server("/f/rt/meeting/favoriteList", "account", ACCOUNT, "token", BaseApp.getToken())
                .getJSONObject("body").getJSONArray("meetingList").size();
    }

    /** Swipes row i to the left, as a finger does, and returns its delete button. */
    static View slide(ListView list, int i) {
        // The row must be laid out as a child before its top and height can be read.
        waitFor(() -> list.getChildCount() > i);
        View row = list.getChildAt(i);
        // The touch runs along the row's vertical middle. It starts at 80% of the list's width:
        // five moves of 30 pixels reach x-150, where the up event lands.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        // Event times are set from one start: down at t, the moves at t+16 through t+80, and the
        // up at t+100.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x - step * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 150, y, 0));
        // A positive horizontal scroll shows that the row slid open and its holder is exposed.
        assertTrue(row.getScrollX() > 0);
        return row.findViewById(R.id.holder);
    }

    @Test
    public void listOpensDetailAndSlideDeletesTheTappedRow() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        // Meetings 2, 3 and 4 are made favourites in that order, so row 1 is meeting 3, the
        // "Digital Trade Summit".
        for (String id : new String[]{"2", "3", "4"}) {
            asDemo("/f/rt/meeting/favorite", id, BaseApp.getToken());
        }
        FavoriteActivity fav = openFavorites();
        assertEquals("Favorites", text(fav, R.id.tv_title));
        ListView list = fav.findViewById(R.id.voc_listview);
        waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        assertEquals("Digital Trade Summit", ((TextView) list.getChildAt(1).findViewById(R.id.meeting_title)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(fav).getNextStartedActivity();
        assertEquals(RTMeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((RTMeetingBean) detail.getSerializableExtra("rtmb")).getId());

        slide(list, 1).performClick();
        // Tapping the delete holder must not also start the detail screen.
        assertNull(shadowOf(fav).getNextStartedActivity());
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("[2, 4]", ids(list));
        assertEquals(2, serverFavorites());

        // The server refuses a stale token: the row stays.
        String token = BaseApp.getUserBean().getToken();
        // The real token is kept in a local variable so it can be put back after this refused
        // delete.
        BaseApp.getUserBean().setToken("stale");
        slide(list, 0).performClick();
        // A refused delete changes nothing that could be waited for, so the test sleeps while the
        // answer comes back, lets one wait pass, and then checks that both rows remain.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("[2, 4]", ids(list));

        // With the real token back, rows 1 and then 0 are deleted. The list then hides,
        // nodata_layout shows, and the server holds no favourites.
        BaseApp.getUserBean().setToken(token);
        slide(list, 1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        slide(list, 0).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(shown(fav, R.id.nodata_layout));
        assertFalse(list.isShown());
        assertEquals(0, serverFavorites());
    }

    @Test
    public void offlineShowsRetryThatLoadsAgain() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        // The server goes down before the screen opens, so the first load fails.
        serverDown();
        FavoriteActivity fav = openFavorites();
        waitFor(() -> shown(fav, R.id.load_result));
        // Meeting 4 is made a favourite with the token returned by serverBackWithNewToken, so the
        // retry finds exactly one row.
        asDemo("/f/rt/meeting/favorite", "4", serverBackWithNewToken());
        fav.findViewById(R.id.refresh_bt).performClick();
        ListView list = fav.findViewById(R.id.voc_listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(shown(fav, R.id.load_result));
    }
}
