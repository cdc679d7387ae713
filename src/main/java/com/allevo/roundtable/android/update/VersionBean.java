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
