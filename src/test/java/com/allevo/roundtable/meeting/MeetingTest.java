/*
 * Holds the steps the meeting tests share: starting the main, search and detail screens, finding
 * fragments and tabs, driving the refresh layout, sharing, and reading rows and views. Screens are
 * built with Robolectric controllers and brought to the visible state, and tests then poll their
 * conditions between steps. settle advances the main looper's clock so the refresh layout's
 * animations can finish, and pull uses it to wait until a gesture has both started and ended. rows
 * and row read the RecyclerView found under R.id.recyclerview in whatever root they are given.
 */
package com.allevo.roundtable.meeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allevo.roundtable.AppTest;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.SearchMeetingActivity;
import com.allevo.roundtable.android.fragment.home.MainFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import share.ShareDialog;

/** Steps shared by the meeting tests. */
abstract class MeetingTest extends AppTest {

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first fragment of the type that has a view; fragments without a view are
        // skipped, so null means none is ready yet, which is what showTab waits on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The home tab of a freshly started main screen. */
    static View homeTab() {
        // setup runs create, start and resume, and visible attaches the window so views can be
        // clicked and measured.
        return fragment(Robolectric.buildActivity(MainActivity.class).setup().visible().get(), MainFragment.class).getView();
    }

    static SearchMeetingActivity search(String key) {
        View home = homeTab();
        home.findViewById(R.id.im_search).performClick();
        SearchMeetingActivity s = next((Activity) home.getContext(), SearchMeetingActivity.class);
        search(s, key);
        return s;
    }

    static void search(SearchMeetingActivity s, String key) {
        type(s, R.id.search_edt, key);
        ((EditText) s.findViewById(R.id.search_edt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static RTMeetingDetailActivity open(String id, String type) {
        RTMeetingBean b = new RTMeetingBean();
        b.setId(id);
        b.setType(type);
        // The bean carries only an id and a type, and the screen loads everything else from the
        // server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RTMeetingDetailActivity.class).putExtra("rtmb", b);
        return Robolectric.buildActivity(RTMeetingDetailActivity.class, i).setup().visible().get();
    }

    static ViewGroup tabTitles(RTMeetingDetailActivity a) {
        // Walks the indicator's view tree: its child 0, then that view's child 1, holds one title
        // view per tab in order, so this path depends on how the indicator lays out its views.
        return (ViewGroup) ((ViewGroup) ((MagicIndicator) a.findViewById(R.id.magic_indicator)).getChildAt(0)).getChildAt(1);
    }

    /** Taps tab i's title, as a user would, and returns the page's view once it exists. */
    static View showTab(RTMeetingDetailActivity a, int i, Class<? extends Fragment> type) {
        tabTitles(a).getChildAt(i).performClick();
        // Checks that the pager moved to tab i before waiting for that tab's fragment.
        assertTrue(((ViewPager) a.findViewById(R.id.mViewPager)).getCurrentItem() == i);
        waitFor(() -> fragment(a, type) != null);
        return fragment(a, type).getView();
    }

    /** Taps share, waits for the sheet, shares and returns the intent handed to the chooser. */
    static Intent share(Activity a) {
        a.findViewById(R.id.iv_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
        // Returns the chooser intent started for a result, which a test can later answer with
        // receiveResult.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static String sent(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A missing subject or text shows up as "null" in the joined string.
        return send.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Like waitFor, but lets the main clock run so that the refresh layout's animations finish. */
    static void settle(BooleanSupplier done) {
        // The limit is 10 seconds of wall clock, while each round advances the main looper by 100
        // ms of simulated time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("timed out settling", System.currentTimeMillis() < end);
        }
    }

    /** Pulls (down to refresh or up to load more) as a user would and waits until the layout is at rest. */
    static void pull(SmartRefreshLayout refresh, BooleanSupplier gesture) {
        // The gesture must be accepted, and the first settle waits for the layout to leave None,
        // so the second cannot return before the pull has begun.
        assertTrue(gesture.getAsBoolean());
        settle(() -> refresh.getState() != RefreshState.None);
        settle(() -> refresh.getState() == RefreshState.None);
    }

    static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** Lays the list out tall enough to bind every row and returns row i. */
    static View row(View root, int i) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The list is measured at 1080 by 20000 so that every row in these lists is bound; a list
        // taller than that would leave later rows unbound, and findViewHolderForAdapterPosition
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static View root(Activity a) {
        // The decor view lets ids anywhere in the window be found, including the title bar.
        return a.getWindow().getDecorView();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
