/*
 * Shows a paged list of notifications fetched with an xUtils POST and rendered by a RecyclerView
 * whose adapter shares notiList. getNotificationData sends the page request, and when the reply
 * carries error code "1" its callback passes the body string to mHandler as message 1 (replace the
 * list) or message 2 (append to it). The handler parses the notificationList array into
 * NotificationBean objects and notifies the adapter. onCreate must run initView before the first
 * fetch, because the handler and the network callbacks use the views and adapter it sets up. Three
 * helpers switch among the progress, no-data and error panels.
 */
package com.allevo.roundtable.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.adapter.NotificationAdapter;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.NotificationBean;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseAppActivity {

    public Context context;
    private ImageView nav_back;
    private RecyclerView recyclerview;
    private SmartRefreshLayout refreshLayout;
    private NotificationAdapter mAdapter;
    // load result
    private LinearLayout nodata_layout;
    private ProgressBar load_progress;
    private LinearLayout load_result;
    private ImageView result_img;
    private TextView result_net_text;
    private TextView refresh_bt;

    /**
     * The adapter receives this same list in initView, so the handler only changes it in place
     * (clear and add) and never replaces it; a new list would leave the adapter showing stale
     * items.
     */
    private List<NotificationBean> notiList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Set once a page returns fewer than 10 items (the pageSize sent with each request) or, when
     * appending, an empty array.
     */
    private boolean noMoreData = false;

    /**
     * Created on the main thread with no Looper argument, so it binds to the main looper; the
     * network callbacks post parsed bodies here, and the views are then updated on the UI thread.
     * what 1 rebuilds the list and what 2 appends a page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The success path hides every status panel first; if the page turns out to be
                    // empty, setNoDataView below shows the no-data panel instead.
                    setLoadResultVisible(true);
                    refreshLayout.finishRefresh();
                    // msg.obj is the body string taken from PublicRequestResultBean.getBody by the
                    // request callback.
                    JSONObject jo1 = JSON.parseObject((String)msg.obj);
                    if(jo1.getJSONArray("notificationList")!=null) {
                        JSONArray jsonArraynoti =  jo1.getJSONArray("notificationList");
                        // The list is cleared only after a notificationList array has arrived, so
                        // a reply without that key keeps the items already shown.
                        notiList.clear();
                        if (jsonArraynoti.size() > 0) {
                            for (int j = 0; j < jsonArraynoti.size(); j++) {
                                NotificationBean notiBean = jsonArraynoti.getJSONObject(j).toJavaObject(NotificationBean.class);
                                notiList.add(notiBean);
                            }
                            // A short page means the server has nothing further: for example, 7
                            // items against a pageSize of 10 marks the end.
                            if (jsonArraynoti.size() < 10) {
                                noMoreData = true;
                            }
                        } else {
                            //display no news view
                            setNoDataView();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                // Appending: the status panels are left alone, and an empty array also marks the
                // end of the data.
                case 2:
                    JSONObject jo2 = JSON.parseObject((String)msg.obj);

                    if(jo2.getJSONArray("notificationList")!=null) {
                        JSONArray jsonArraynoti =  jo2.getJSONArray("notificationList");
                        if (jsonArraynoti.size() > 0) {
                            for (int j = 0; j < jsonArraynoti.size(); j++) {
                                NotificationBean notiBean = jsonArraynoti.getJSONObject(j).toJavaObject(NotificationBean.class);
                                notiList.add(notiBean);
                            }
                            if (jsonArraynoti.size() < 10) {
                                noMoreData = true;
                            }
                        } else {
                            noMoreData = true;
                        }
                    }
                    // The footer's loading state is ended whether or not any items arrived, before
                    // the adapter is told the list changed.
                    refreshLayout.finishLoadMore();
                    mAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * With isRefresh true the request always asks for page "1" and ignores pageNo; otherwise it
     * asks for pageNo+1, so the caller passes the last page it loaded (pageNo 2 requests "3"). The
     * same flag later picks handler message 1 or 2.
     */
    private void getNotificationData(boolean isRefresh, int pageNo){
        String url = "https://www.conference-app.example/f/rt/meeting/notificationList";
        RequestParams params = new RequestParams(url);
        if(isRefresh) {
            params.addBodyParameter("pageNo", "1");
        } else{
            params.addBodyParameter("pageNo", String.valueOf(pageNo+1));
        }
        params.addBodyParameter("pageSize", "10");
        // Only the first element of the parsed response list is read.
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse>  result) {
                BaiduResponse br = null;
                if(result.get(0)!=null){
                    br = result.get(0);
                    String data = br.toString();
                    System.out.println("获取返回来的数据......"+data);
                    // Blank bodies send no message, so the progress view stays as it was.
                    if(data !=null && !("").equals(data.trim())){
                        PublicRequestResultBean readtv = JSON.parseObject(data, PublicRequestResultBean.class);
                        if(readtv.getErrorCode() !=null){
                            // Only error code "1" counts as success; any other code sends no
                            // message and leaves the views unchanged.
                            if(readtv.getErrorCode().equals("1")){
                                if(isRefresh) {
                                    Message ms1 = new Message();
                                    ms1.what = 1;
                                    ms1.obj = readtv.getBody();
                                    mHandler.sendMessage(ms1);
                                } else{
                                    Message ms1 = new Message();
                                    ms1.what = 2;
                                    ms1.obj = readtv.getBody();
                                    mHandler.sendMessage(ms1);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request hides the progress and no-data panels and shows load_result,
                // which holds the refresh_bt retry button.
                setLoadResultVisible(false);
                //load data error
                Toast.makeText(x.app(), "Load fail", Toast.LENGTH_LONG).show();
                if(ex instanceof HttpException){
                    HttpException httpEx = (HttpException) ex;
                    int errorCode = httpEx.getCode();
                    String result = httpEx.getResult();
                    String errorMsg = httpEx.getMessage();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Binds the views, attaches the adapter to notiList, configures the refresh layout and wires
     * the retry and back buttons; it must run before any fetch because the handler and callbacks
     * use these fields.
     */
    private void initView(){
        nav_back = (ImageView) findViewById(R.id.nav_back);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        //列表布局
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotificationAdapter(NotificationActivity.this, notiList);
        recyclerview.setAdapter(mAdapter);

        // Pull-to-refresh is switched off, and load-more does not fire on its own when the list
        // reaches the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            }
        });
        nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
        load_progress = (ProgressBar) findViewById(R.id.load_progress);
        load_result = (LinearLayout) findViewById(R.id.load_result);
        // The error panel starts hidden, so only the progress view shows until the first reply
        // arrives.
        load_result.setVisibility(View.GONE);
        result_img = (ImageView) findViewById(R.id.result_img);
        result_net_text = (TextView) findViewById(R.id.result_net_text);
        refresh_bt = (TextView) findViewById(R.id.refresh_bt);

        // Retry puts the progress view back and fetches page 1 as a refresh, so a successful reply
        // replaces the whole list.
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRefreshView();
                getNotificationData(true, 1);
            }
        });

        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Both branches hide the progress bar and the no-data panel; true also hides the error panel,
     * while false shows it.
     */
    private void setLoadResultVisible(boolean isLoadSuccess){
        if(isLoadSuccess){
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
        } else{
            load_progress.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            load_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown only when a refresh returns an empty notificationList array.
     */
    private void setNoDataView(){
        load_progress.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
    }

    /**
     * Shows only the progress bar while a retry request is in flight.
     */
    private void setRefreshView(){
        load_progress.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }
    };

    /**
     * Order matters: set the layout, bind the views in initView, then fetch page 1 as a refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);

        initView();
        getNotificationData(true,1);
    }

}
