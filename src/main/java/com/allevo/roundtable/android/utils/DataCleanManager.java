/*
 * Reports and clears the app's internal and external cache directories. getFolderSize adds up file
 * lengths recursively and formatSize turns the byte count into text. deleteContents removes the
 * files and subfolders inside a directory and leaves the directory itself. A null or missing
 * directory counts as zero bytes and is skipped when clearing.
 */
package com.allevo.roundtable.android.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class DataCleanManager {

    /** Total size of the cache directories, e.g. "0.0KB", "1.2MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null, for example with no external storage; getFolderSize
        // then adds 0.
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes everything inside the cache directories. */
    public static void clearnCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be read, which counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder can only be deleted once it is empty, so its contents go first.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // 1,572,864 bytes is 1536.0 KB, which is at least 1024, so it becomes "1.5MB"; Locale.US
        // keeps the decimal point a dot.
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
