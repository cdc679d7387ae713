/*
 * Checks the meeting detail screen against the local server: its title bar and five tabs, the
 * overview page's fields, the map preview and the full map, the favourite star with and without
 * login, and sharing. Detail screens are reached either from a search result or through open with
 * a meeting id and type. overview waits until the overview page has filled its title before
 * returning it. map and preview read the GoogleMap behind a SupportMapFragment, and star reads the
 * resource a drawable was made from, so star assertions compare mipmap ids.
 */
package com.allevo.roundtable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MapsActivity;
import com.allevo.roundtable.android.activity.SearchMeetingActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.adapter.MainPagerAdapter;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.ContactFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.HomeFragment;
import com.allevo.roundtable.android.utils.GpsUtil;
import com.allevo.roundtable.android.utils.SPUtils;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import localserver.LocalServer;

/** The meeting detail: its shell, the overview, the map, the star and the share. */
public class MeetingDetailTest extends MeetingTest {

    /** The overview tab once its data has arrived. */
    static View overview(RTMeetingDetailActivity a) {
        // fragment returns only a HomeFragment that already has a view, so getView is not null
        // here; the wait ends once the loaded data has set the title.
        View v = fragment(a, HomeFragment.class).getView();
        waitFor(() -> text(v, R.id.meeting_title).length() > 0);
        return v;
    }

    static int star(View v) {
        // getCreatedFromResId gives the resource id the current drawable was loaded from, which is
        // compared with the mipmap ids below.
        return shadowOf(((ImageView) v.findViewById(R.id.favorite_icon)).getDrawable()).getCreatedFromResId();
    }

    static GoogleMap map(Fragment mapFragment) {
        // The one-element array lets the lambda store the map; it is read right after getMapAsync,
        // so a callback that did not run synchronously would leave null here.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    static GoogleMap preview(RTMeetingDetailActivity a) {
        // The preview map is looked up in the overview's child fragment manager, not the
        // activity's.
        return map(fragment(a, HomeFragment.class).getChildFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void detailFromSearchShowsTabsAndOverview() {
        // The search for "harbour" yields one row, and tapping it opens that meeting's detail.
        SearchMeetingActivity s = search("harbour");
        waitFor(() -> rows(root(s)) == 1);
        row(root(s), 0).performClick();
        RTMeetingDetailActivity a = next(s, RTMeetingDetailActivity.class);
        assertEquals("Event", text(root(a), R.id.iv_title));
        // Five tab titles, in order; index 3 is Press.
        assertEquals(5, tabTitles(a).getChildCount());
        assertEquals("Press", ((TextView) tabTitles(a).getChildAt(3)).getText().toString());

        View v = overview(a);
        assertEquals("Harbour Infrastructure Roundtable", text(v, R.id.meeting_title));
        assertEquals("Harbour Convention Centre, Hall 2", text(v, R.id.detail_address));
        assertEquals("10-11 Mar 2025", text(v, R.id.meeting_date));
        assertTrue(shown(v, R.id.bannerView));
        // The first child of expand_text_view holds the description text.
        assertTrue(((TextView) ((ViewGroup) v.findViewById(R.id.expand_text_view)).getChildAt(0)).getText()
                .toString().contains("Two days of talks"));
        // The agenda list has two rows and sp_layout has two children for this meeting.
        assertEquals(2, ((ListView) v.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.sp_layout)).getChildCount());
        // past meeting: registration is closed
        assertEquals("Register", text(v, R.id.register_text));
        // For a past meeting the register view is not clickable.
        assertFalse(v.findViewById(R.id.register_meeting).isClickable());
        assertEquals(R.mipmap.home_star, star(v));
        // The detail screen stores the meeting's share data as JSON in preferences under "share";
        // the introduction keeps its HTML paragraph tags.
        JSONObject share = JSON.parseObject((String) SPUtils.get(a, "share", ""));
        assertEquals("<p>Two days of talks on ports, rail and urban transport.</p>", share.getString("introduction"));
        // map preview: BD-09 converted to WGS-84, marker at the location
        double[] gps = GpsUtil.bd09_To_gps84(22.2876, 114.1795);
        assertEquals(gps[0], preview(a).getCameraTarget().latitude, 1e-9);
        assertEquals(gps[1], preview(a).getCameraTarget().longitude, 1e-9);
        assertEquals("Harbour Convention Centre, Hall 2", preview(a).getMarkers().get(0).getLabel());
    }

    @Test
    public void pagerTakesANewListOfPages() {
        RTMeetingDetailActivity a = open("1", "1");
        ArrayList<Fragment> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            pages.add(new ContactFragment());
            titles.add("Contact " + i);
        }
        ((MainPagerAdapter) ((ViewPager) a.findViewById(R.id.mViewPager)).getAdapter()).setDataChanged(pages, titles);
        // ViewPager builds the current page and its neighbour, so pages 0 and 1 get views first.
        waitFor(() -> pages.get(0).getView() != null && pages.get(1).getView() != null);
        assertNull(fragment(a, HomeFragment.class));
        // a page not shown before gets its new fragment too
        tabTitles(a).getChildAt(4).performClick();
        waitFor(() -> pages.get(4).getView() != null);
    }

    @Test
    public void mapOpensWithConvertedMarkerAndNavigates() {
        RTMeetingDetailActivity a = open("1", "1");
        // map_conver opens the full map screen for the same meeting.
        overview(a).findViewById(R.id.map_conver).performClick();
        MapsActivity m = next(a, MapsActivity.class);
        assertEquals("Harbour Convention Centre, Hall 2", text(root(m), R.id.location));
        // The full map converts in two steps, BD-09 to GCJ-02 to WGS-84, unlike the preview's
        // single call, and the expected values follow the same path.
        double[] gcj = GpsUtil.bd09_To_Gcj02(22.2876, 114.1795);
        double[] gps = GpsUtil.gcj02_To_Gps84(gcj[0], gcj[1]);
        GoogleMap map = map(m.getSupportFragmentManager().findFragmentById(R.id.map));
        assertEquals(gps[0], map.getCameraTarget().latitude, 1e-9);
        assertEquals(gps[1], map.getCameraTarget().longitude, 1e-9);
        assertEquals("Harbour Convention Centre, Hall 2", map.getMarkers().get(0).getLabel());

        m.findViewById(R.id.map_navigator).performClick();
        Intent nav = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The navigation intent keeps the raw stored coordinates, uses zoom 15 and puts the
        // URL-encoded address in the query.
        assertEquals("geo:22.2876,114.1795?z=15&q=Harbour%20Convention%20Centre%2C%20Hall%202", nav.getData().toString());
    }

    @Test
    public void emptySectionsAreHiddenAndRetryAfterServerDown() {
        LocalServer.stop();
        // Meeting 4 is opened while the server is down, so the overview shows the retry area and
        // hides its scroll view.
        RTMeetingDetailActivity a = open("4", "2");
        View v = fragment(a, HomeFragment.class).getView();
        waitFor(() -> shown(v, R.id.load_result));
        assertFalse(shown(v, R.id.scrollView));
        LocalServer.start();
        // refresh_bt retries, and overview then waits for the title to be filled.
        v.findViewById(R.id.refresh_bt).performClick();
        overview(a);
        assertTrue(shown(v, R.id.scrollView));
        // Meeting 4 has no banner, description, agenda or sp_layout entries, so those sections are
        // hidden once its data arrives.
        assertFalse(shown(v, R.id.bannerView));
        assertFalse(shown(v, R.id.meeting_description));
        assertFalse(shown(v, R.id.agenda_layout));
        assertFalse(shown(v, R.id.sp_layout));
        // no coordinates: the map is left as laid out, with no marker
        assertTrue(shown(v, R.id.map_framelayout));
        assertTrue(preview(a).getMarkers().isEmpty());
        // upcoming meeting: registration is open
        assertTrue(v.findViewById(R.id.register_meeting).isClickable());
    }

    @Test
    public void starNeedsLoginThenFavouritesAndUnfavourites() {
        // Without a login, the star opens the login screen instead of toggling.
        RTMeetingDetailActivity out = open("2", "3");
        overview(out).findViewById(R.id.collect_meeting).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        logIn(ACCOUNT, PASSWORD);
        // After logging in, a fresh detail screen shows the star unset until it is tapped.
        View v = overview(open("2", "3"));
        assertEquals(R.mipmap.home_star, star(v));
        v.findViewById(R.id.collect_meeting).performClick();
        // The first tap stars the meeting: a toast confirms it and the icon switches to the
        // selected drawable.
        assertEquals("收藏成功", awaitToast());
        assertEquals(R.mipmap.home_star_selected, star(v));
        // kept by the server: a new visit shows the star set
        View again = overview(open("2", "3"));
        assertEquals(R.mipmap.home_star_selected, star(again));
        again.findViewById(R.id.collect_meeting).performClick();
        // The second tap removes the star, with its own toast, and the icon goes back.
        assertEquals("取消收藏", awaitToast());
        assertEquals(R.mipmap.home_star, star(again));
        // a refused call (stale token) changes nothing
        BaseApp.getUserBean().setToken("stale");
        ShadowToast.reset();
        again.findViewById(R.id.collect_meeting).performClick();
        // There is no reply to wait on, so 1.5 seconds of wall clock are let pass; then no toast
        // should have come and the star should still be unset.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.home_star, star(again));
    }

    @Test
    public void shareOffersTheMeetingAndCompletes() {
        RTMeetingDetailActivity a = open("1", "1");
        // The overview must have its data before share is tapped, so the share text holds this
        // meeting.
        overview(a);
        Intent chooser = share(a);
        // sent joins the subject (the title) and the text with " | "; the text is the introduction
        // without its tags, then a newline and the meeting's page address.
        assertEquals("Harbour Infrastructure Roundtable | Two days of talks on ports, rail and urban transport.\n"
                + "https://meetings.example/files/meeting-1.html", sent(chooser));
        ShadowToast.reset();
        // Answering the chooser request with RESULT_OK makes the screen show the "Shared" toast.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());

        // offline: no sheet, a message
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.iv_share).performClick();
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }
}
