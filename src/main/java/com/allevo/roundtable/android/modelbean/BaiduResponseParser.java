package com.allevo.roundtable.android.modelbean;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * xUtils parser for BaiduResponse: the body is read as text and wrapped whole, in a one-item list
 * when the callback asks for a List.
 */
public class BaiduResponseParser implements ResponseParser<String> {

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        BaiduResponse response = new BaiduResponse(result);
        if (List.class.isAssignableFrom(resultClass)) {
            List<BaiduResponse> list = new ArrayList<BaiduResponse>();
            list.add(response);
            return list;
        }
        return response;
    }
}
