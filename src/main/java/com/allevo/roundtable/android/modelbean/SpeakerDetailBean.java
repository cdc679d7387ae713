package com.allevo.roundtable.android.modelbean;

/**
 * A speaker in full: the list fields plus the detail text and share link.
 */
public class SpeakerDetailBean extends SpeakerBean {

    private String detail;
    private String shareLinkUrl;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }
}
