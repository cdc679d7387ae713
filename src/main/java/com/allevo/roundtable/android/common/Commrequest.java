package com.allevo.roundtable.android.common;

import android.content.Context;

import com.allevo.roundtable.android.fragment.news.entrys.BaseJsonBean;
import com.allevo.roundtable.android.fragment.news.https.ResponseListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.HttpURLConnection;

/**
 * News requests. Each one is a form POST to the news API (HttpConstants.NEWS); the answer is
 * JSON text with a "resObject". Results arrive on the main thread: the body text goes into
 * BaseJsonBean.object for onResponse(bean, HTTP_OK); any error calls onFailure with its message.
 */
public class Commrequest {

    private static final String NEWS_LIST = HttpConstants.NEWS + "api/news/list";
    private static final String NEWS_GOOD_COUNT = HttpConstants.NEWS + "api/news/goodCount";
    private static final String NEWS_DETAIL = HttpConstants.NEWS + "api/news/detail";
    private static final int PAGE_SIZE = 10;

    /** Like count of one article: resObject.count. */
    public static void getGoodCount(Context context, String dataId, ResponseListener listener) {
        RequestParams params = new RequestParams(NEWS_GOOD_COUNT);
        params.addBodyParameter("dataId", dataId);
        post(params, listener);
    }

    /** One page (from 1) of the list for a column code: resObject.dateList and totalCount. */
    public static void getDataList(Context context, String code, int page, ResponseListener listener) {
        RequestParams params = new RequestParams(NEWS_LIST);
        params.addBodyParameter("code", code);
        params.addBodyParameter("pageNo", String.valueOf(page));
        params.addBodyParameter("pageSize", String.valueOf(PAGE_SIZE));
        post(params, listener);
    }

    /** One article: resObject {text, dataId}. */
    public static void getNewsDetail(Context context, String dataId, ResponseListener listener) {
        RequestParams params = new RequestParams(NEWS_DETAIL);
        params.addBodyParameter("dataId", dataId);
        post(params, listener);
    }

    private static void post(RequestParams params, final ResponseListener listener) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseJsonBean bean = new BaseJsonBean();
                bean.object = result;
                listener.onResponse(bean, HttpURLConnection.HTTP_OK);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailure(new BaseJsonBean(), ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
