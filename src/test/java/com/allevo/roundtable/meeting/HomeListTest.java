/*
 * Drives the main screen's home tab against the local server and checks its meeting list. It
 * covers paging with the refresh layout, the look of each row, tapping a row, and falling back to
 * a cached first page when the server is stopped. Each test builds a fresh main screen through
 * homeTab, polls the row count, and pulls the layout through pull, so the layout is at rest before
 * anything is asserted. addMeetings grows the server's meeting array so that paging has more than
 * one page to cross; without it the tests expect four meetings on the server.
 */
package com.allevo.roundtable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import localserver.LocalServer;

/** The home tab's meeting list. */
public class HomeListTest extends MeetingTest {

    @Test
    public void pagesToTheEndAndRefreshes() {
        View home = homeTab();
        // The first page arrives with all four meetings, fewer than a full page of 10.
        waitFor(() -> rows(home) == 4);
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // page 2 is empty: the 4 rows stay and load-more turns off
        pull(refresh, refresh::autoLoadMore);
        assertEquals(4, rows(home));
        assertFalse(refresh.autoLoadMore());
        // pull to refresh asks for page 1 again: it replaces the list and turns load-more back on
        pull(refresh, refresh::autoRefresh);
        assertEquals(4, rows(home));
        // Load-more works again after the refresh, but it reaches the empty page 2 once more, so
        // the count stays at 4.
        pull(refresh, refresh::autoLoadMore);
        assertEquals(4, rows(home));
    }

    /** 21 more meetings on the server ("Meeting 5" to "Meeting 25"): pages of 10, 10 and 5. */
    private static void addMeetings() throws Exception {
        // Reaches the server's backing JSON by reflection; data is a static field, so get(null)
        // needs no instance.
        Field data = Class.forName("localserver.Backend").getDeclaredField("data");
        data.setAccessible(true);
        JSONArray all = ((JSONObject) data.get(null)).getJSONArray("meetings");
        for (int i = 5; i <= 25; i++) {
            // Each new meeting is a copy of the first, so only id and title differ; ids start at 5
            // to follow the four already there.
            JSONObject m = all.getJSONObject(0).clone();
            m.put("id", String.valueOf(i));
            m.put("title", "Meeting " + i);
            all.add(m);
        }
    }

    @Test
    public void aFailedLoadMoreShowsTheCachedFirstPageThenGoesOnFromPage2() throws Exception {
        // The meetings are added before the home tab exists, so the first load already sees 25 and
        // shows a full page of 10.
        addMeetings();
        View home = homeTab();
        waitFor(() -> rows(home) == 10);
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        pull(refresh, refresh::autoLoadMore);
        assertEquals(20, rows(home));
        LocalServer.stop(); // page 3 fails: the cached page 1 is shown
        ShadowToast.reset();
        // Calls the layout's private load-more listener directly, asking for page 3 without a pull
        // gesture and without waiting for the layout to settle.
        Field loadMore = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        loadMore.setAccessible(true);
        ((OnLoadMoreListener) loadMore.get(refresh)).onLoadMore(refresh);
        // The toast marks the point where the failed request has been handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        ((RecyclerView) home.findViewById(R.id.recyclerview)).scrollBy(0, 100000); // the user scrolls down
        // After the failure the list holds only the ten cached rows of page 1, not the twenty
        // loaded before.
        assertEquals(10, rows(home));
        LocalServer.start();
        // Adds the 21 meetings again after the restart, before the next page is asked for.
        addMeetings();
        pull(refresh, refresh::autoLoadMore);
        assertEquals(20, rows(home));
        // The next load-more asks for page 2, not page 3: the list grows from 10 to 20, and row 10
        // is the first meeting of page 2.
        assertEquals("Meeting 11", text(row(home, 10), R.id.meeting_title));
    }

    @Test
    public void rowsShowTypeBadgesAndTapOpensDetail() {
        View home = homeTab();
        waitFor(() -> rows(home) == 4);
        View past = row(home, 0);
        assertEquals("Harbour Infrastructure Roundtable", text(past, R.id.meeting_title));
        // The date text keeps a trailing space, and the year sits in its own view.
        assertEquals("10-11 Mar ", text(past, R.id.meeting_date));
        assertEquals("2025", text(past, R.id.meeting_date_year));
        // Row 0 is drawn as a past meeting, with a grey date and no type badge; row 1 has a blue
        // date and a badge, and row 2 has a badge too.
        assertEquals(Color.parseColor("#707070"), ((TextView) past.findViewById(R.id.meeting_date)).getCurrentTextColor());
        assertFalse(shown(past, R.id.meeting_type));
        View current = row(home, 1);
        assertEquals(Color.parseColor("#195AA6"), ((TextView) current.findViewById(R.id.meeting_date)).getCurrentTextColor());
        assertTrue(shown(current, R.id.meeting_type));
        assertTrue(shown(row(home, 2), R.id.meeting_type));

        current.performClick();
        // The tap starts the detail screen and passes the row's bean as the serializable extra
        // "rtmb", the same key that open in MeetingTest uses.
        Intent next = shadowOf((Activity) home.getContext()).getNextStartedActivity();
        assertEquals(RTMeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Green Finance Forum", ((RTMeetingBean) next.getSerializableExtra("rtmb")).getTitle());
    }

    @Test
    public void serverDownShowsRetryThenTheCachedFirstPage() {
        // The server is stopped before the first load and nothing is cached yet, so only the toast
        // and the retry area appear, with no rows.
        LocalServer.stop();
        ShadowToast.reset();
        View home = homeTab();
        waitFor(() -> shown(home, R.id.load_result));
        assertEquals("Network suck", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(home));

        // back up: the retry area loads page 1, which is cached
        LocalServer.start();
        // load_result is the retry area; tapping it loads page 1 again.
        home.findViewById(R.id.load_result).performClick();
        waitFor(() -> rows(home) == 4);
        assertFalse(shown(home, R.id.load_result));

        // down again: a new home tab shows the cached page
        LocalServer.stop();
        ShadowToast.reset();
        // A new main screen while the server is down fills its list from the page cached by the
        // earlier successful load, and shows neither the retry area nor the progress view.
        View again = homeTab();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network suck", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(again));
        assertFalse(shown(again, R.id.load_result));
        assertFalse(shown(again, R.id.load_progress));
    }
}
