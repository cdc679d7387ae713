package com.allevo.roundtable.android.fragment.news.bean;

/**
 * The article of a news detail response (resObject): its HTML text and its id.
 */
public class ResObject {

    public String text;
    public String dataId;
}
