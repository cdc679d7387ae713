/*
 * Drives the News tab of the main screen and the news article screen under Robolectric, with the
 * local server stopped and restarted to act as offline and back online. openNews must run first in
 * each test that uses the news list, because it stores the tab's fragment view in news and the
 * screen's controller in screen, and later helpers and assertions read both. row forces a measure
 * and layout so view holders exist before a row is looked up. The article tests pass the Intent
 * from tapping the first row to openArticle, then read the HTML the WebView was given through its
 * shadow.
 */
package com.allevo.roundtable.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.AppTest;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.adapter.NewsTabRecycleAdapter;
import com.allevo.roundtable.android.fragment.news.bean.HomeNewsBean;
import com.allevo.roundtable.android.fragment.news.newsdetail.NewsDetailActivity;
import com.allevo.roundtable.android.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import localserver.LocalServer;

/** The news tab and the news article. */
public class NewsTest extends AppTest {

    /**
     * Root view of the News fragment, set by openNews; null until that runs.
     */
    private View news;
    /**
     * Kept so a test can drive the same screen's lifecycle (pause, stop, destroy) while a request
     * is still pending.
     */
    private ActivityController<MainActivity> screen;

    /** Opens the News tab of a new main screen and waits for its first answer (rows or its failure toast; the Home tab toasts on its own). */
    private RecyclerView openNews() {
        // Clears earlier toasts so a stale "Load fail" can't end the wait below early.
        ShadowToast.reset();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Runs the tab switch's fragment transaction, so the fragment can be found by its "News"
        // tag on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        news = main.getSupportFragmentManager().findFragmentByTag("News").getView();
        RecyclerView list = news.findViewById(R.id.recyclerview);
        // There are three exits because of three outcomes: rows arrived, the failure toast showed,
        // or the loading view went away without rows (the empty first page, where no toast comes).
        waitFor(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.showedToast("Load fail")
                || news.findViewById(R.id.loading).getVisibility() == View.GONE);
        return list;
    }

    /** Lets the refresh layout's animations run. */
    private static boolean animate() {
        // Moves the main looper's clock on by one second on each call and returns true, so it can
        // sit inside a waitFor condition with && and run the refresh animations on every poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }

    private static View row(RecyclerView list, int position) {
        // The list has no window in these tests, so it is measured and laid out by hand at 1080 by
        // 20000 px; the large height gets the rows that are asked for laid out, since
        // findViewHolderForAdapterPosition returns null for a row that isn't, and itemView would
        // then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent tapFirstRow() {
        RecyclerView list = openNews();
        row(list, 0).performClick();
        // The Intent comes from the application's shadow, not the activity's, and is taken off the
        // queue, so a second call returns the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void newsTabListsTheNewsAndATapOpensTheArticle() {
        RecyclerView list = openNews();
        // The server's default news data gives three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Leaders meet on trade", text(first, R.id.news_title));
        assertEquals("Trade", text(first, R.id.news_tag));
        assertEquals("NOV 20, 2026", text(first, R.id.news_time));
        assertEquals(View.GONE, news.findViewById(R.id.loading).getVisibility());
        first.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.news-site.example/news/n1.html", open.getStringExtra("url"));
        assertEquals("n1", ((HomeNewsBean) open.getSerializableExtra("bean")).dataId);
    }

    @Test
    public void newsPagesUntilTheTotal() {
        // Adds nine copies of the first item, each with its own dataId and a small publish time: 3
        // + 9 = 12 items, of which the first page shows 10 and one load-more brings the last 2.
        JSONArray all = UpdateTest.serverData().getJSONArray("news");
        for (int i = 1; i <= 9; i++) {
            JSONObject item = all.getJSONObject(0).clone();
            item.put("dataId", "old" + i);
            item.put("fullPublishTime", i);
            all.add(item);
        }
        RecyclerView list = openNews();
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = news.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        // Each poll runs a second of animation, so the load-more request and its result get to run
        // between checks.
        waitFor(() -> animate() && list.getAdapter().getItemCount() == 12);
        // One more second lets the finishing animation end; until then autoLoadMore can't report
        // the "no more data" state.
        animate();
        assertFalse(refresh.autoLoadMore()); // all 12 shown: nothing more to load
    }

    @Test
    public void newsWhenTheServerIsDownShowsTheRetryViewOrTheCachedFirstPage() {
        LocalServer.stop();
        // With the server down before the first request there is no cache yet, so the list stays
        // empty and the retry view shows.
        RecyclerView list = openNews();
        assertTrue(ShadowToast.showedToast("Load fail"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, news.findViewById(R.id.result_view).getVisibility());

        LocalServer.start();
        // The retry view's refresh button reloads the first page, now that the server answers.
        news.findViewById(R.id.refresh).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, news.findViewById(R.id.loading).getVisibility());

        LocalServer.stop(); // pull to refresh: the cached first page
        ShadowToast.reset();
        assertTrue(((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoRefresh());
        waitFor(() -> animate() && ShadowToast.showedToast("Load fail"));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Leaders meet on trade", text(row(list, 0), R.id.news_title));
    }

    @Test
    public void anEmptyFirstPageShowsNoLoadingView() {
        // Emptying the server's news before the tab opens makes openNews end its wait through the
        // loading view alone.
        UpdateTest.serverData().getJSONArray("news").clear();
        RecyclerView list = openNews();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, news.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void reusedRowsShowTheirOwnFieldsAndLikes() throws Exception {
        JSONObject first = UpdateTest.serverData().getJSONArray("news").getJSONObject(0);
        // An empty title must hide the title view of row 0.
        first.put("title", "");
        RecyclerView list = openNews();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.news_title).getVisibility());
        first.put("title", "Leaders meet on trade"); // a refresh binds the rows again
        assertTrue(((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoRefresh());
        // Waiting until row 0 has text again shows the refresh has bound the rows; every row must
        // then have its title visible again.
        waitFor(() -> animate() && text(row(list, 0), R.id.news_title).length() > 0);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.news_title).getVisibility());
        }

        // the news adapter: a row reused before its like count comes shows the new item's fields only
        HomeNewsBean untitled = new HomeNewsBean();
        untitled.dataId = "n1"; // 3 likes
        HomeNewsBean titled = new HomeNewsBean();
        titled.dataId = "n2";
        titled.title = "New fund for green projects";
        // A standalone adapter over two items with one view holder, so the same holder is bound
        // first to n1 and then to n2.
        NewsTabRecycleAdapter adapter = new NewsTabRecycleAdapter(list.getContext(), Arrays.asList(untitled, titled));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        Thread.sleep(1000); // n1's count has come and waits on the main looper
        LocalServer.stop(); // n2's count can't be had
        adapter.onBindViewHolder(holder, 1);
        // Since animate always returns true, this runs one second of the main looper once, which
        // delivers n1's queued like count after the holder now shows n2.
        waitFor(NewsTest::animate);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.news_title).getVisibility());
        // An empty likes text shows n1's late count was not written into the holder now showing
        // n2.
        assertEquals("", text(holder.itemView, R.id.news_likes));
    }

    @Test
    public void leavingWhileMoreNewsLoadsIsNoCrash() throws Exception {
        openNews();
        LocalServer.stop(); // a server that takes the request and does not answer yet
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName(System.getProperty("localserver.ip", "127.0.0.1")))) {
            assertTrue(((SmartRefreshLayout) news.findViewById(R.id.refreshLayout)).autoLoadMore());
            animate();
            // The screen is destroyed while that request is pending; closing the socket on leaving
            // the try block makes the request fail afterwards.
            screen.pause().stop().destroy();
        } // now the request fails
        // The sleep gives the failure time to arrive, and idling delivers its callback to the
        // destroyed screen; the test passes if nothing throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NewsDetailActivity openArticle(Intent open) {
        ShadowToast.reset();
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        // Waits for either the page HTML or any toast, so a failed load ends the wait as well.
        waitFor(() -> page(article) != null || ShadowToast.getTextOfLatestToast() != null);
        return article;
    }

    private static String page(NewsDetailActivity article) {
        WebView web = article.findViewById(R.id.wv_show);
        // Returns the data of the WebView's last loadDataWithBaseURL call, or null if nothing has
        // been loaded that way.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void articleShowsItsTextInThePageTemplateAndIsCached() {
        String text = "<p>Officials met on Friday to discuss <b>trade rules</b>.</p>";
        NewsDetailActivity article = openArticle(tapFirstRow());
        assertTrue(page(article).contains("<h5>Leaders meet on trade</h5>"));
        assertTrue(page(article).contains(" By Staff writer"));
        // the large-screen header shows the article's own time; scripts come only over https
        assertTrue(page(article).contains(new SimpleDateFormat("EEEE, LLLL d, yyyy,H:mm", Locale.US).format(new Date(1795132800000L))));
        assertFalse(page(article).contains("src=\"http:"));
        assertTrue(page(article).contains("<div class=\"news-cut\">" + text + "</div>"));
        assertEquals(View.GONE, article.findViewById(R.id.load_framelayout_detail).getVisibility());
        // The article body is saved in SPUtils under the item's dataId, which is what the offline
        // test relies on.
        assertEquals(text, SPUtils.get(article, "n1", ""));
    }

    @Test
    public void articleWhenTheServerIsDownShowsTheCacheOrTheRetryView() {
        Intent open = tapFirstRow();
        // The first open, with the server up, fills the cache for n1.
        openArticle(open);
        LocalServer.stop();
        NewsDetailActivity cached = openArticle(open);
        assertTrue(page(cached).contains("trade rules"));

        // Removing the cached body leaves nothing to fall back on, so the next open must fail.
        SPUtils.remove(cached, "n1");
        NewsDetailActivity failed = openArticle(open);
        assertEquals("Load fail", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.detail_nonet_layout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.wv_show).getVisibility());
        LocalServer.start();
        // After the restart, the retry button reloads the article into the same screen and shows
        // the WebView again.
        failed.findViewById(R.id.detail_refresh_button).performClick();
        waitFor(() -> page(failed) != null);
        assertTrue(page(failed).contains("trade rules"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.wv_show).getVisibility());
    }
}
