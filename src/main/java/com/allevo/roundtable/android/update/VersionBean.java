package com.allevo.roundtable.android.update;

/**
 * Latest version info: version_name "x.y.z", version_descEn the change text, type "1" for a
 * forced update, version_path the APK download URL.
 */
public class VersionBean {

    private String version_name;
    private String version_descEn;
    private String type;
    private String version_path;

    /** Whether version name a ("x.y.z") is later than b, comparing part by part; a missing part counts as 0. */
    public static boolean isNewer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_descEn() {
        return version_descEn;
    }

    public void setVersion_descEn(String version_descEn) {
        this.version_descEn = version_descEn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion_path() {
        return version_path;
    }

    public void setVersion_path(String version_path) {
        this.version_path = version_path;
    }
}
