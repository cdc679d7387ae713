/*
 * Covers the settings screen reached from the Me tab: the cache size label and clearing it, the
 * push switch kept in SPUtils under "isPush", the rows that open the About, web and language
 * pages, and a chosen language surviving a fresh start. openSettings follows the user's path (tab,
 * then settings row) and checks the Intent before building the screen from it. tap clicks a view
 * and returns the Intent that the click started.
 */
package com.allevo.roundtable.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.allevo.roundtable.AppTest;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.AboutUsActivity;
import com.allevo.roundtable.android.activity.ChangeLanguageActivity;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.MeSettingActivity;
import com.allevo.roundtable.android.activity.WebActivity;
import com.allevo.roundtable.android.activity.WelcomeActivity;
import com.allevo.roundtable.android.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import cn.jpush.android.api.e_2;

/** Settings rows and change language. */
public class SettingsTest extends AppTest {

    /** Opens settings as the user does: the Me tab, then its settings row. */
    static MeSettingActivity openSettings() {
        // Tab index 3 is the Me tab; idling runs the tab switch so mine_setting is in the view
        // tree before it is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_setting).performClick();
        // Checks the target class first, so a wrong row fails here and not later while building
        // the screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MeSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MeSettingActivity.class, next).setup().get();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null if the click started no activity; otherwise it takes that Intent off the
        // queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsShowAndClearTheCacheAndSwitchPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home tab's images go to a Glide disk cache outside the cache folder measured here.
        Glide.init(app, new GlideBuilder().setDiskCache(new DiskLruCacheFactory(app.getFilesDir().getPath(), "glide", 1 << 20)));
        // A 2048-byte file makes the cache folder 2048 / 1024 = 2.0 KB, which is the label
        // expected below.
        Files.write(new File(app.getCacheDir(), "page.html").toPath(), new byte[2048]);
        MeSettingActivity settings = openSettings();
        assertEquals("2.0KB", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());
        ShadowToast.reset();
        settings.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        // Clearing empties the cache folder and blanks the size label rather than showing zero.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals("", ((TextView) settings.findViewById(R.id.cache_size)).getText().toString());

        CheckBox push = settings.findViewById(R.id.push_msg_cb);
        // Push starts checked when no "isPush" value is stored.
        assertTrue(push.isChecked());
        push.performClick();
        // The default given to SPUtils.get is the opposite of the expected value, so the assertion
        // only passes if the value was really stored.
        assertEquals(false, SPUtils.get(app, "isPush", true));
        assertTrue(e_2.isStopped(app));
        // A second settings screen, built without an Intent, must read the saved false and show
        // the switch unchecked.
        settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        push = settings.findViewById(R.id.push_msg_cb);
        assertFalse(push.isChecked());
        push.performClick();
        assertEquals(true, SPUtils.get(app, "isPush", false));
        assertFalse(e_2.isStopped(app));
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        MeSettingActivity settings = openSettings();
        Intent about = tap(settings, R.id.about_us_layout);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("Roundtable 1.0.0", ((TextView) aboutUs.findViewById(R.id.about_version)).getText().toString());

        // Expected URL and title for each row, in the same order as rows below.
        String[][] pages = {
                {"file:///android_asset/accessibility_statement.html", "Accessibility statement"},
                {"https://www.vendor-site.example/privacy_policy.html", "Terms of use"}};
        int[] rows = {R.id.accessibility_statement, R.id.terms};
        for (int i = 0; i < rows.length; i++) {
            Intent web = tap(settings, rows[i]);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
            assertEquals(pages[i][0], shadowOf((android.webkit.WebView) page.findViewById(R.id.webv)).getLastLoadedUrl());
            assertEquals(pages[i][1], ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        }
    }

    @Test
    public void chosenLanguageIsAppliedAndKeptForTheNextStart() {
        MeSettingActivity settings = openSettings();
        Intent next = tap(settings, R.id.language_layout);
        assertEquals(ChangeLanguageActivity.class.getName(), next.getComponent().getClassName());
        ChangeLanguageActivity language = Robolectric.buildActivity(ChangeLanguageActivity.class, next).setup().get();
        // The three arrays line up by index: language row, the locale it must apply, and the Log
        // out label a new settings screen must then show.
        int[] rows = {R.id.language_zh, R.id.language_tw, R.id.language_en};
        Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH};
        String[] logOut = {"退出登录", "登出", "Log out"};
        for (int i = 0; i < rows.length; i++) {
            language.findViewById(rows[i]).performClick();
            assertEquals(locales[i], language.getResources().getConfiguration().locale);
            // the settings screen opened next shows that language
            assertEquals(logOut[i], text(Robolectric.buildActivity(MeSettingActivity.class).setup().get(), R.id.log_out));
        }

        language.findViewById(R.id.language_zh).performClick();
        // The device locale changes to US English before a new splash starts, so only the saved
        // choice can make it Simplified Chinese.
        RuntimeEnvironment.setQualifiers("en-rUS"); // the next start begins in the device language
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, welcome.getResources().getConfiguration().locale);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0's label checks that the main screen opened after the splash uses the saved
        // language too.
        TextView home = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).findViewById(R.id.tv_tab);
        assertEquals("首页", home.getText().toString());
    }
}
