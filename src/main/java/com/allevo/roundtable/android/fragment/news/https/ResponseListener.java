package com.allevo.roundtable.android.fragment.news.https;

import com.allevo.roundtable.android.fragment.news.entrys.BaseJsonBean;

/**
 * Result of a news request, delivered on the main thread.
 */
public interface ResponseListener {

    /** bean.object holds the response body text; code is the HTTP status. */
    void onResponse(BaseJsonBean bean, int code);

    void onFailure(BaseJsonBean bean, String errMsg);
}
