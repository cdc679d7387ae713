/*
 * Drives the app's update flow under Robolectric against the local server. Each case builds an
 * activity and waits for the asynchronous version check to end in an update dialog or a toast,
 * then clicks a dialog button. A download click makes the activity start TaskService, which
 * runDownload runs before returning the file it wrote. serverData edits the server's live data
 * through reflection, and checkFromSettings keeps the built activity in a field for the service
 * check that follows.
 */
package com.allevo.roundtable.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.AppTest;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MainActivity;
import com.allevo.roundtable.android.activity.MeSettingActivity;
import com.allevo.roundtable.android.update.TaskService;
import com.allevo.roundtable.android.update.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Version check at start-up and from the settings row, the update dialog and the download. */
public class UpdateTest extends AppTest {

    /** The local server's stored data (its version info and news), for cases the data file does not hold. */
    static JSONObject serverData() {
        try {
            // Backend and its data field are not public, so they are found by name; the object
            // returned is the one version() answers from, not a copy.
            java.lang.reflect.Field data = Class.forName("localserver.Backend").getDeclaredField("data");
            data.setAccessible(true);
            return (JSONObject) data.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(UpdateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the service the activity started and returns the file it downloaded. */
    static File runDownload(Activity activity) throws Exception {
        // getNextStartedService removes the intent it returns, so each call sees the next start,
        // and null once none is left.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(TaskService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://api.vendor.example/files/app-update.apk", service.getStringExtra("download_url"));
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk");
        // Deleted first so that a file found afterwards can only come from this run.
        apk.delete();
        TaskService task = Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of the download.
        waitFor(() -> shadowOf(task).isStoppedBySelf());
        return apk;
    }

    @Test
    public void startUpOffersTheNewVersionAndRightNowDownloadsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog shows only after the version call returns, so it is awaited rather than read
        // right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 9.9.9: bug fixes and a new news tab.", text(dialog, R.id.update_content));
        assertEquals("Cancel", text(dialog, R.id.update_left_btn));
        assertEquals("Right Now", text(dialog, R.id.update_right_btn));
        dialog.findViewById(R.id.update_right_btn).performClick();
        assertFalse(dialog.isShowing());
        File apk = runDownload(main);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app-update.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    private MeSettingActivity settings;

    /** Sets the installed version, taps the settings row and returns the dialog, or null after the toast. */
    private UpdateDialog checkFromSettings(String installed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
        // Without this reset, the previous check's dialog would end the wait at once and be
        // returned again.
        ShadowDialog.reset();
        settings = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
        settings.findViewById(R.id.version_update_layout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null || "Current is the latest".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next call's wait is not ended by this call's toast.
        ShadowToast.reset();
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void versionsCompareByTheirPartsAndForcedUpdatesDownloadFromTheLeftButton() throws Exception {
        // The server offers 9.9.9; 10.0 and 9.10 are not older part by part (10 > 9), though as
        // strings both sort below it, so no dialog shows.
        assertNull(checkFromSettings("9.9.9"));
        assertNull(checkFromSettings("10.0"));
        assertNull(checkFromSettings("9.10"));
        // 9.9 matches the leading parts of 9.9.9 but is shorter, so it counts as older.
        UpdateDialog dialog = checkFromSettings("9.9");
        dialog.findViewById(R.id.update_left_btn).performClick(); // Cancel
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedService());

        // This change stays in the server's static data until Backend.load runs again.
        serverData().getJSONObject("version").put("type", "1");
        dialog = checkFromSettings("1.0.0");
        assertEquals("Update", text(dialog, R.id.update_left_btn));
        dialog.findViewById(R.id.update_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(runDownload(settings).isFile());
    }
}
