/*
 * Covers the detail screen's other tabs and the web screen. It tests the speaker and press lists
 * with their detail screens and sharing, the gallery grid and photo viewer, the contact page's
 * dialog actions, and how each tab handles a stopped server, an unknown meeting or empty data.
 * Tabs are opened through showTab, which taps the title in the indicator and waits for the page's
 * fragment to have a view. Lists are pulled with pull, so the refresh layout has finished before
 * counts are checked. web reads back the WebView of the next web screen, so loaded URLs and HTML
 * can be compared.
 */
package com.allevo.roundtable.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.GalleryPhotoDetailActivity;
import com.allevo.roundtable.android.activity.PressDetailActivity;
import com.allevo.roundtable.android.activity.SpeakerDetailActivity;
import com.allevo.roundtable.android.activity.WebActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.ContactFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.GalleryFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.HomeFragment;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.PressFragmentNew;
import com.allevo.roundtable.android.fragment.meetingdetail.fragment.SpeakerFragmentNew;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Arrays;

import localserver.LocalServer;

/** The detail's other tabs: speakers, gallery, press and contact, and WebActivity. */
public class MeetingTabsTest extends MeetingTest {

    static ShadowWebView web(Activity from) {
        return shadowOf((WebView) next(from, WebActivity.class).findViewById(R.id.webv));
    }

    static int photos(View gallery) {
        // The photo count is the gallery grid adapter's item count.
        return ((GridView) gallery.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    @Test
    public void speakersPageAndOpenDetailWithShare() {
        // Meeting 2 of type 3 has three speakers on the server.
        RTMeetingDetailActivity a = open("2", "3");
        View list = showTab(a, 1, SpeakerFragmentNew.class);
        waitFor(() -> rows(list) == 3);
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        pull(refresh, refresh::autoLoadMore);
        // The three speakers fit in one page, so load-more adds nothing.
        assertEquals(3, rows(list));
        pull(refresh, refresh::autoRefresh);
        // Refresh replaces the list rather than appending, so the count stays at three.
        assertEquals(3, rows(list));
        assertEquals("Carol Ng", text(row(list, 0), R.id.speaker_name));

        row(list, 0).performClick();
        SpeakerDetailActivity d = next(a, SpeakerDetailActivity.class);
        waitFor(() -> text(root(d), R.id.speaker_name).length() > 0);
        assertEquals("Carol Ng", text(root(d), R.id.speaker_name));
        assertTrue(text(root(d), R.id.speaker_detail).length() > 0);
        // The shared subject starts with the speaker's name.
        assertTrue(sent(share(d)).startsWith("Carol Ng | "));
    }

    @Test
    public void tabsShowRetryWhenServerDownAndNoDataWhenEmpty() {
        LocalServer.stop();
        // Both tabs are opened while the server is down, so each shows its own retry area.
        RTMeetingDetailActivity a = open("1", "1");
        View speakers = showTab(a, 1, SpeakerFragmentNew.class);
        waitFor(() -> shown(speakers, R.id.load_result));
        View gallery = showTab(a, 2, GalleryFragment.class);
        waitFor(() -> shown(gallery, R.id.load_result));
        LocalServer.start();
        // Each tab's refresh_bt reloads only that tab: meeting 1 has two speakers and three
        // photos.
        speakers.findViewById(R.id.refresh_bt).performClick();
        waitFor(() -> rows(speakers) == 2);
        gallery.findViewById(R.id.refresh_bt).performClick();
        waitFor(() -> photos(gallery) == 3);
        assertFalse(shown(gallery, R.id.load_result));
        // Meeting 4 has no photos, so the gallery shows nodata_layout rather than the retry area.
        View empty = showTab(open("4", "2"), 2, GalleryFragment.class);
        waitFor(() -> shown(empty, R.id.nodata_layout));
    }

    @Test
    public void unknownMeetingShowsRetryOnEveryTab() {
        // Meeting 99 is not on the server, so each page shows the retry area with progress hidden.
        RTMeetingDetailActivity a = open("99", "2");
        // i is the tab index and matches the list's order of Home, Speaker, Gallery and Press; the
        // contact tab at index 4 is left out.
        int i = 0;
        for (Class<? extends Fragment> type : Arrays.asList(
                HomeFragment.class, SpeakerFragmentNew.class, GalleryFragment.class, PressFragmentNew.class)) {
            View page = showTab(a, i++, type);
            waitFor(() -> shown(page, R.id.load_result));
            assertFalse(shown(page, R.id.load_progress));
        }
    }

    @Test
    public void failedPullsEnd() {
        RTMeetingDetailActivity a = open("2", "3");
        View speakers = showTab(a, 1, SpeakerFragmentNew.class);
        View press = showTab(a, 3, PressFragmentNew.class);
        // Both lists are loaded before the server goes down, so the later pulls fail on lists that
        // already have rows.
        waitFor(() -> rows(speakers) == 3 && rows(press) == 1);
        LocalServer.stop();
        for (View list : new View[] {speakers, press}) {
            SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
            // pull only returns once the layout is back at rest, so each failed refresh and
            // load-more must end the gesture within settle's time limit, and the retry area must
            // be shown afterwards.
            pull(refresh, refresh::autoRefresh);
            pull(refresh, refresh::autoLoadMore);
            assertTrue(shown(list, R.id.load_result));
        }
    }

    @Test
    public void screensLeftBeforeTheirReplyStayQuiet() {
        // the overview's first load fails, so its retry can be left waiting
        LocalServer.stop();
        // The test asserts nothing: it passes if replies that arrive after their screens have
        // closed raise no exception during the final wait.
        RTMeetingBean b = new RTMeetingBean();
        b.setId("1");
        b.setType("1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RTMeetingDetailActivity.class).putExtra("rtmb", b);
        // Kept as a controller so the screen can be paused, stopped and destroyed later in the
        // test.
        ActivityController<RTMeetingDetailActivity> a = Robolectric.buildActivity(RTMeetingDetailActivity.class, i).setup();
        View home = fragment(a.get(), HomeFragment.class).getView();
        waitFor(() -> shown(home, R.id.load_result));
        LocalServer.start();

        i = new Intent(RuntimeEnvironment.getApplication(), SpeakerDetailActivity.class).putExtra("speakerId", "21");
        // Only created, so the speaker request is still pending when share is tapped.
        ActivityController<SpeakerDetailActivity> d = Robolectric.buildActivity(SpeakerDetailActivity.class, i).create();
        // share before the speaker has arrived: nothing to share yet
        d.get().findViewById(R.id.iv_share).performClick();
        // each screen is closed before its reply comes back
        d.destroy();
        i = new Intent(RuntimeEnvironment.getApplication(), PressDetailActivity.class).putExtra("pressId", "101");
        Robolectric.buildActivity(PressDetailActivity.class, i).create().destroy();
        // The retry is sent and the screen is torn down right after, so that reply comes back to a
        // destroyed screen.
        home.findViewById(R.id.refresh_bt).performClick();
        a.pause().stop().destroy();
        // 1.5 seconds of wall clock let the pending replies arrive.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void galleryOpensAtTheTappedPhoto() {
        RTMeetingDetailActivity a = open("1", "1");
        showTab(a, 2, GalleryFragment.class);
        GalleryFragment gallery = fragment(a, GalleryFragment.class);
        waitFor(() -> photos(gallery.getView()) == 3);
        // the page's view is made again (and loads again): still each photo once
        FragmentManager fm = a.getSupportFragmentManager();
        // Detach then attach drops and rebuilds the page's view, which loads the photos again;
        // keeping the count at 3 shows the reload replaced the grid's items instead of adding to
        // them.
        fm.beginTransaction().detach(gallery).commitNow();
        fm.beginTransaction().attach(gallery).commitNow();
        waitFor(() -> !shown(gallery.getView(), R.id.load_progress));
        GridView grid = gallery.getView().findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Taps the third photo (position 2); the viewer opens at that page, and its index text
        // counts from one over the total.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        GalleryPhotoDetailActivity g = next(a, GalleryPhotoDetailActivity.class);
        assertEquals(2, ((ViewPager) g.findViewById(R.id.photo_pager)).getCurrentItem());
        assertEquals("3/3", text(root(g), R.id.photo_index));
        assertEquals("Dinner", text(root(g), R.id.photo_title));
    }

    @Test
    public void pressOpensDetailWithShare() {
        RTMeetingDetailActivity a = open("1", "1");
        View list = showTab(a, 3, PressFragmentNew.class);
        waitFor(() -> rows(list) == 2);
        row(list, 1).performClick();
        PressDetailActivity d = next(a, PressDetailActivity.class);
        waitFor(() -> text(root(d), R.id.press_detail_title).length() > 0);
        // The title view carries surrounding whitespace, so it is trimmed before comparing.
        assertEquals("Day two summary", text(root(d), R.id.press_detail_title).trim());
        assertEquals("Press Office", text(root(d), R.id.press_detail_author));
        assertEquals("11 Mar 2025", text(root(d), R.id.press_detail_data));
        // The press share joins the article title with the meeting's page address.
        assertEquals("Day two summary | https://meetings.example/files/meeting-1.html", sent(share(d)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the media store decodes the saved JPEG
    public void contactCopiesSavesAndOpensSite() {
        // Each of the three contact_icon taps opens the same dialog, which offers copy, save and
        // open actions.
        RTMeetingDetailActivity a = open("1", "1");
        View page = showTab(a, 4, ContactFragment.class);
        page.findViewById(R.id.contact_icon).performClick();
        // copy_content puts the site address on the clipboard, shows a toast and closes the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_content).performClick();
        assertEquals("Copy  succeed", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://conference.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page.findViewById(R.id.contact_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_album).performClick();
        // save_album writes one non-empty JPEG under roundtable/RTImage in external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "roundtable/RTImage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The scan broadcast is the first broadcast sent in this test, and it names the saved file
        // by its file URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getPath(), scan.getDataString());

        page.findViewById(R.id.contact_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_webview).performClick();
        // peek reads the started intent without removing it from Robolectric's queue.
        Intent opened = shadowOf(a).peekNextStartedActivity();
        assertEquals("www.conference.example", opened.getStringExtra("titleName"));
        assertEquals("http://conference.example/", web(a).getLastLoadedUrl());
        page.findViewById(R.id.website_layout).performClick();
        assertEquals("http://www.conference.example", web(a).getLastLoadedUrl());
    }

    @Test
    public void webActivityShowsGivenHtml() {
        Activity a = open("1", "1");
        // openWebWindowByContent shows the given title and loads the HTML string with
        // loadDataWithBaseURL.
        WebActivity.openWebWindowByContent(a, "<p>Hello</p>", "Notice");
        WebActivity w = next(a, WebActivity.class);
        assertEquals("Notice", text(root(w), R.id.web_title));
        assertEquals("<p>Hello</p>", shadowOf((WebView) w.findViewById(R.id.webv)).getLastLoadDataWithBaseURL().data);
        // nothing to show: the no-data page
        WebActivity.openWebWindow(a, "");
        // Empty content loads a fixed no-data page instead.
        assertEquals("<html><body>No data</body></html>", web(a).getLastLoadDataWithBaseURL().data);
    }
}
