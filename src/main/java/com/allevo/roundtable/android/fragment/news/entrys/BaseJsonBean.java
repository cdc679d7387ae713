package com.allevo.roundtable.android.fragment.news.entrys;

/**
 * Carries the raw JSON text of a news response.
 */
public class BaseJsonBean {

    public String object;
}
