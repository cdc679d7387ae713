package com.allevo.roundtable.android.modelbean;

/**
 * A press release in full: the list fields plus author, large image and share link.
 */
public class PressDetailBean extends PressBean {

    private String author;
    private String bigImg;
    private String shareLinkUrl;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }
}
