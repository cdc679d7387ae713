/*
 * Runs one download per start request. onStartCommand checks the download_url extra, hands the
 * trimmed URL to download on a new thread, then stops with that request's startId. download picks
 * the folder and file name, streams the body to disk, and deletes the file on an I/O error.
 * START_NOT_STICKY means a killed service is not restarted to redo a download.
 */
package com.allevo.roundtable.android.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file named by the "download_url" extra (the new APK) on a background thread into
 * the app's external Downloads dir (the cache dir when there is none), then stops itself.
 */
public class TaskService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("download_url");
        if (url == null || url.trim().isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // onStartCommand runs on the main thread, where network access is not allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url.trim());
                // stopSelf(startId) ends the service only if no later start has arrived, so a
                // finished download does not stop a newer one that is still running.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        File file = new File(dir, name);

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 answer returns before the file is opened, so any earlier file with that
            // name is left untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // A broken download is not kept.
            file.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
