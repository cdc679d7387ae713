package com.allevo.roundtable.android.utils;

/**
 * Tidies image URLs and paths from the server.
 */
public class StringUrlUtil {

    /**
     * A loadable URL: null becomes "", backslashes become "/", spaces are escaped and a
     * scheme-relative "//host/..." gets "https:". Other relative paths are left as they are.
     */
    public static String checkReplaceImageUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim().replace("\\", "/").replace(" ", "%20");
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        return url;
    }

    /**
     * A path to append after a host prefix that ends in "/": backslashes become "/" and leading
     * slashes are removed. null becomes "".
     */
    public static String checkSeparator(String path) {
        if (path == null) {
            return "";
        }
        path = path.trim().replace("\\", "/");
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }
}
