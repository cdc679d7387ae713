/*
 * Lists the meetings the logged-in user has registered for, fetched ten at a time from the
 * myMeeting endpoint with the user's account and token. requestData posts the request, and on an
 * errorCode of "1" it passes the body text to mHandler as message 1 (first page, replacing the
 * list) or message 2 (next page, appended). The pageNo field counts pages already shown, and
 * requestData adds one to it for load-more. A broadcast with action
 * "com.roundtable.new.registered" reloads page 1; its receiver is registered when the view is
 * first built and unregistered in onDestroy. Three state views, progress, no-data and retry, are
 * switched by the small visibility helpers.
 */
package com.allevo.roundtable.android.fragment.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppFragment;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.adapter.SearchAdapter;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RegisteredFragment extends BaseAppFragment {

    public Context context;
    private View view;

    private RecyclerView recyclerview;
    private SearchAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;

    //获取数据
    private List<RTMeetingBean> meetinglist = new ArrayList<RTMeetingBean>();
    private int pageSize = 20;
    private int currentPage = 1;//当前页
    private boolean refreshFlag = false;//判断是否为刷新操作
    private boolean isFirstCome = true;//是否是进入页面的数据加载
    private boolean noMoreData = false;//没有更多数据了
    private LinearLayout nodata_layout;
    private ProgressBar load_progress;
    private LinearLayout load_result;
    private ImageView result_img;
    private TextView nodata_tv;
    private TextView result_net_text;
    private TextView refresh_bt;
    /**
     * Pages already in the list: case 1 sets it to 1 and case 2 adds one per non-empty page, while
     * requestData(false, pageNo) asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Bound to the looper of the thread that builds the fragment. msg.obj must be the reply body
     * as JSON text, since both cases cast it to String and parse it.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                //首次加载或刷新
                case 1:
                    // Hiding all state views first leaves the no-data view below as the only one
                    // shown when the page is empty.
                    setLoadResultVisible(true);
                    refreshLayout.finishRefresh();
                    JSONObject mData = JSON.parseObject((String) msg.obj);
                    meetinglist.clear();
                    // A refresh restarts paging, so the next load-more asks for page 2.
                    pageNo = 1;
                    if (mData.getJSONArray("meetingList") != null) {
                        JSONArray list = mData.getJSONArray("meetingList");
                        int listSize = list.size();
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                RTMeetingBean meetingBean = list.getJSONObject(i).toJavaObject(RTMeetingBean.class);
                                meetinglist.add(meetingBean);
                            }
                            //这里要加一个判断小于10，下一页就无数据了
                            if (listSize < 10) {
                                noMoreData = true;
                            }
                        } else {
                            setNoDataView();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                //上拉加载更多
                case 2:
                    // Rows are appended after the existing ones; only the load-more indicator is
                    // finished here, not the refresh.
                    JSONObject mData2 = JSON.parseObject((String) msg.obj);

                    if (mData2.getJSONArray("meetingList") != null) {
                        JSONArray list = mData2.getJSONArray("meetingList");
                        int listSize = list.size();
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                RTMeetingBean meetingBean = list.getJSONObject(i).toJavaObject(RTMeetingBean.class);
                                meetinglist.add(meetingBean);
                            }
                            //记录已加载的页数
                            pageNo++;
                            //这里要加一个判断小于10，下一页就无数据了
                            if (listSize < 10) {
                                noMoreData = true;
                            }
                        } else {
                            // An empty page leaves pageNo unchanged and switches the footer to its
                            // no-more-data state.
                            noMoreData = true;
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Runs for a full, short or empty page alike, so the load-more indicator stops
                    // in each case.
                    refreshLayout.finishLoadMore();
                    //更新adapter中展示的数据
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As on the home screen, the view is cached, so setup, the broadcast registration and the
        // first request run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.meetting_registered_layout, null);
            initView();
            initBroadcast();
            // With a user bean present page 1 is requested; otherwise the no-data view shows "No
            // data" and the login screen opens.
            if (BaseApp.getUserBean() != null && !BaseApp.getUserBean().equals("")) {
                requestData(true, currentPage);
            } else {
                //跳转到登录界面
                setNoDataView();
                nodata_tv.setText("No data");
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            }
        }
        // 缓存的view需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个view已经存在的异常。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Refresh and the retry button both restart from page 1, while load-more passes the
        // current pageNo for requestData to add one to.
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchAdapter(getActivity(), meetinglist);
        recyclerview.setAdapter(mAdapter);
        // With auto load-more off, the next page is fetched only when the user pulls up at the end
        // of the list.
        refreshLayout.setEnableAutoLoadMore(false);//关闭下拉加载
        //下拉刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                requestData(true, 1);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                requestData(false, pageNo);
            }
        });
        //没数据的时候布局的处理
        nodata_layout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        //刚进页面加载的样式，正在加载中
        load_progress = (ProgressBar) view.findViewById(R.id.load_progress);
        //没有数据或者加载失败的时候
        load_result = (LinearLayout) view.findViewById(R.id.load_result);
        // The retry view starts hidden, so only the progress bar shows until the first reply.
        load_result.setVisibility(View.GONE);
        nodata_tv = (TextView) view.findViewById(R.id.nodata_tv);
        //没数据或都加载失败的时候 图片
        result_img = (ImageView) view.findViewById(R.id.result_img);
        //没数据或都加载失败的时候 提示语
        result_net_text = (TextView) view.findViewById(R.id.result_net_text);
        refresh_bt = (TextView) view.findViewById(R.id.refresh_bt);
        
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefreshView();
                requestData(true, 1);
            }
        });

    }

    /**
     * true hides all three state views; false shows only the retry view.
     */
    private void setLoadResultVisible(boolean isSuccess) {
        if (isSuccess) {
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
        } else {
            load_progress.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            load_result.setVisibility(View.VISIBLE);
        }
    }

    private void setNoDataView() {
        load_progress.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
    }

    /**
     * Shows only the progress bar, used just before a retry request.
     */
    private void setRefreshView() {
        load_progress.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * The pageNo parameter shadows the field. isFirst sends page 1 whatever pageNo holds, and
     * otherwise sends pageNo + 1: with one page shown, pageNo is 1 and page 2 is requested.
     * pageSize is sent as "10", the figure the handler compares short pages against.
     */
    private void requestData(boolean isFirst, int pageNo) {
        if (BaseApp.getUserBean() == null) {
            // Not logged in (or logged out since): nothing to ask for.
            setNoDataView();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams("https://meetings.example/f/rt/meeting/myMeeting");
        requestParams.addBodyParameter("account", BaseApp.getUserBean().getAccount());
        requestParams.addBodyParameter("token", BaseApp.getUserBean().getToken());
        if (isFirst) {
            requestParams.addBodyParameter("pageNo", "1");
        } else {
            requestParams.addBodyParameter("pageNo", String.valueOf(pageNo + 1));
        }
        requestParams.addBodyParameter("pageSize", "10");
        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if (result.get(0) != null) {
                    String msg = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + msg);
                    if (msg != null && !"".equals(msg.trim())) {
                        PublicRequestResultBean prr = JSON.parseObject(msg, PublicRequestResultBean.class);
                        // Only errorCode "1" reaches the handler; other codes, including null and
                        // a stale token, fail like a request error.
                        if (prr.getErrorCode() != null && prr.getErrorCode().equals("1")) {
                            //获取数据并填充
                            //首次进入页面加载
                            if (isFirst) {
                                // isFirst alone picks the message: 1 replaces the list and 2
                                // appends to it.
                                Message msg1 = new Message();
                                msg1.what = 1;
                                msg1.obj = prr.getBody();
                                mHandler.sendMessage(msg1);
                            } else {//上拉加载
                                Message msg1 = new Message();
                                msg1.what = 2;
                                msg1.obj = prr.getBody();
                                mHandler.sendMessage(msg1);
                            }
                        } else {
                            onError(null, false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request error shows the retry view and stops the refresh or load-more.
                setLoadResultVisible(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private NewRegisterBroadcastReceiver localReceiver;

    //初始化广播
    private void initBroadcast() {
        // Registered on the host activity, so every broadcast with this action is delivered until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.roundtable.new.registered");
        localReceiver = new NewRegisterBroadcastReceiver();
        getActivity().registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Any matching broadcast, whatever its extras, restarts the list from page 1, the same as a
     * pull-to-refresh.
     */
    public class NewRegisterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestData(true, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initBroadcast, which runs only when the view is first built, so each fragment
        // instance registers and unregisters once.
        getActivity().unregisterReceiver(localReceiver);
    }
}
