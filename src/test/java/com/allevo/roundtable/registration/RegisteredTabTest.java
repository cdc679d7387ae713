/*
 * Tests the Registered tab of MainActivity: its list of the user's registrations, the reload on
 * the "com.roundtable.new.registered" broadcast, load-more paging, failed pulls, and the
 * logged-out state. openMainTab builds MainActivity and taps a tab. field reads private fields by
 * reflection, so a test can call the refresh layout's load-more listener directly and read its
 * no-more-data flag. settle runs the main looper in steps so answers and animations finish before
 * the refresh state is read.
 */
package com.allevo.roundtable.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import localserver.LocalServer;

/** The Registered tab and its reload on "com.roundtable.new.registered". */
public class RegisteredTabTest extends RegistrationTest {

    /**
     * waitForId should be a view that only exists once the chosen tab's content is in place.
     */
    static MainActivity openMainTab(int tab, int waitForId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        waitFor(() -> main.findViewById(waitForId) != null);
        return main;
    }

    /**
     * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
     * Any reflection failure becomes an AssertionError so the test fails.
     */
    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsMyMeetingsReloadsAndOpensTheDetail() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        // Meeting 2 is registered as media and meeting 4 as delegate through the server, so the
        // first load shows two rows.
        asDemo("/f/rt/meeting/mediaRegister", "2", BaseApp.getToken());
        asDemo("/f/rt/meeting/delegateRegister", "4", BaseApp.getToken());
        MainActivity main = openMainTab(1, R.id.recyclerview);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // A registration made elsewhere broadcasts, and page 1 is loaded again.
        asDemo("/f/rt/meeting/mediaRegister", "3", BaseApp.getToken());
        main.sendBroadcast(new Intent("com.roundtable.new.registered"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Load more (the listener the layout's pull-up calls) asks for page 2, which is empty:
        // no more data, and the three rows stay.
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        ((OnLoadMoreListener) field(refresh, "mLoadMoreListener")).onLoadMore(refresh);
        // mFooterNoMoreData becomes true once the empty page 2 has been answered.
        waitFor(() -> (Boolean) field(refresh, "mFooterNoMoreData"));
        assertEquals(3, list.getAdapter().getItemCount());

        // The third row needs a view holder before it can be read. It holds meeting 3, added by
        // the reload.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Digital Trade Summit", ((TextView) row.findViewById(R.id.meeting_title)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RTMeetingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((RTMeetingBean) detail.getSerializableExtra("rtmb")).getId());
    }

    /** Lets answers come and the refresh layout's animations run, for a second and a half. */
    static void settle() {
        // The deadline uses the wall clock. Each pass idles the main looper for 50 ms of its own
        // clock until the deadline has passed.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return System.currentTimeMillis() > end;
        });
    }

    @Test
    public void failedPullsAndAStaleTokenStopTheIndicatorAndShowRetry() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        MainActivity main = openMainTab(1, R.id.recyclerview);
        // Logged in with no registrations, the tab shows the no-data layout.
        waitFor(() -> shown(main, R.id.nodata_layout));
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        serverDown();
        // autoRefresh returns true when a pull starts. With the server down, the pull must show
        // load_result and leave the layout in None, not stuck refreshing. The load-more below must
        // end in None the same way.
        assertTrue(refresh.autoRefresh());
        settle();
        assertTrue(shown(main, R.id.load_result));
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(RefreshState.None, refresh.getState());

        LocalServer.start(); // the server forgot the token: it answers "0"
        main.findViewById(R.id.refresh_bt).performClick();
        // The retry hides load_result at once, and the "0" answer shows it again.
        assertTrue(!shown(main, R.id.load_result));
        settle();
        assertTrue(shown(main, R.id.load_result));
        assertTrue(refresh.autoRefresh());
        settle();
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void notLoggedInShowsNoDataAndLogInThenLoadsAfterLogIn() throws Exception {
        MainActivity main = openMainTab(1, R.id.recyclerview);
        // Logged out, the tab shows "No data" and starts the log-in screen.
        assertTrue(shown(main, R.id.nodata_layout));
        assertEquals("No data", text(main, R.id.nodata_tv));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh()); // a pull before logging in
        settle();
        assertEquals(RefreshState.None, refresh.getState());

        // The token comes straight from the server's log-in endpoint, so meeting 2 can be
        // registered before the app itself logs in. After the app's log-in, the already open tab
        // loads one row.
        String token = server("/f/rt/member/login", "account", ACCOUNT, "password", PASSWORD)
                .getJSONObject("body").getString("token");
        asDemo("/f/rt/meeting/mediaRegister", "2", token);
        logIn(ACCOUNT, PASSWORD);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(!shown(main, R.id.nodata_layout));
    }

    @Test
    public void offlineShowsRetryThatLoadsAgain() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        // The server goes down before the tab opens, so its first load fails.
        serverDown();
        MainActivity main = openMainTab(1, R.id.recyclerview);
        waitFor(() -> shown(main, R.id.load_result));
        // Meeting 4 is registered with the new token, so the retry finds exactly one row.
        asDemo("/f/rt/meeting/mediaRegister", "4", serverBackWithNewToken());
        main.findViewById(R.id.refresh_bt).performClick();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(!shown(main, R.id.load_result));
    }
}
