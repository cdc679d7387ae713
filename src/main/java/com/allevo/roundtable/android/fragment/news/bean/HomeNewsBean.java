package com.allevo.roundtable.android.fragment.news.bean;

import java.io.Serializable;

/**
 * One news item of the list (resObject.dateList[]); passed to NewsDetailActivity as extra "bean".
 */
public class HomeNewsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String description;
    public String publishTime;
    public String subjectName;
    public String dataId;
    public String bigTitleImage;
    public String titleImage;
    public String murl;
    /** Publish time in milliseconds. */
    public long fullPublishTime;
    public String authorName;
}
