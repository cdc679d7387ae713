package com.allevo.roundtable.android.modelbean;

import org.xutils.http.annotation.HttpResponse;

/**
 * Result entity of the xUtils requests: wraps the whole response body, which toString() returns
 * unchanged. Callbacks typed List&lt;BaiduResponse&gt; get a list holding this one item.
 */
@HttpResponse(parser = BaiduResponseParser.class)
public class BaiduResponse {

    private final String body;

    public BaiduResponse(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body;
    }
}
