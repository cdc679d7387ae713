package com.allevo.roundtable.android.utils;

import com.allevo.roundtable.android.application.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes text files under the app's external files directory.
 */
public class FileHelper {

    /** Writes content (UTF-8) to &lt;external files dir&gt;/dir/name; false if it could not. */
    public static boolean writeConfigToSDCard(String dir, String name, String content) {
        File base = BaseApp.getAppContext().getExternalFilesDir(null);
        if (base == null) {
            return false;
        }
        File folder = new File(base, dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
