/*
 * Shows the speakers of one meeting in a pull-to-refresh list, fetched ten per page from the
 * meeting speaker endpoint. getSpeakerData sends the meeting id with a page number, and its
 * callback accepts only errorCode "1". It then forwards the body string to mHandler, as message 1
 * for a page-1 load or message 2 for the next page. The handler reads the "speakerList" array into
 * speakerList, which the adapter displays, keeps pageNo and noMoreData in step, and ends the pull
 * gesture. The views set up in initView are needed before the first request; tapping a speaker
 * opens the speaker detail screen.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.SpeakerDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.adapter.SpeakerAdapter;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.SpeakerBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SpeakerFragmentNew extends Fragment {

    private View view;
    private RecyclerView recyclerview;
    /**
     * Shared with mAdapter as the same list object, so rows are added or cleared here in place and
     * the adapter is told with notifyDataSetChanged.
     */
    private List<SpeakerBean> speakerList = new ArrayList<>();
    private SpeakerAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private int pageSize = 20;
    private LinearLayout nodata_layout, load_result;
    private ProgressBar load_progress;
    private TextView refresh_bt;
    private ImageView result_img;
    private TextView result_net_text;
    private int currentPage = 1;
    private boolean refreshFlag = false;
    private boolean isFirstCome = true;
    private int mType = 0;
    public static final int LOADING_DURATION = 1000;
    private String mTitle;
    /**
     * Highest page already in speakerList: reset to 1 by a refresh and raised by one after each
     * non-empty load-more page.
     */
    private int pageNo = 1;
    /**
     * Becomes true when a load-more page holds no items or fewer than 10; a successful refresh
     * (message 1) resets it to false.
     */
    private boolean noMoreData = false;

    public SpeakerFragmentNew() {}

    public Context context;

    /**
     * The isFirstCome parameter hides the field of the same name. true always requests page 1
     * whatever pageNo holds; false requests pageNo + 1. Example: with pageNo at 3, a load more
     * sends pageNo=4.
     */
    private void getSpeakerData(boolean isFirstCome, int pageNo){
        // Requires RTMeetingDetailActivity as the host, since the meeting id in the request body
        // is read from it.
        RTMeetingDetailActivity activity = (RTMeetingDetailActivity) getActivity();
        org.xutils.http.RequestParams pamasl = new org.xutils.http.RequestParams("https://api.meetings.example/f/rt/meeting/meetingSpeaker");
        pamasl.addBodyParameter("meetingId", activity.getRtb().getId());
        if(isFirstCome == true){
            pamasl.addBodyParameter("pageNo","1");
        }else{
            pamasl.addBodyParameter("pageNo",String.valueOf(pageNo+1));
        }
        // Ten per page, the same count the handler compares against to decide that the last page
        // has arrived.
        pamasl.addBodyParameter("pageSize","10");
        org.xutils.x.http().post(pamasl, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>(){
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Reads just the first element of the result list and parses its string form as
                // the JSON envelope.
                if(result.get(0) != null){
                    String response = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+response);
                    if(response != null && (!"".equals(response.trim()))){
                        PublicRequestResultBean requestResult = com.alibaba.fastjson.JSON.parseObject(response, PublicRequestResultBean.class);
                        // Only errorCode "1" leads to an update. Any other code is handled as a
                        // failed request.
                        if(requestResult.getErrorCode() != null && requestResult.getErrorCode().equals("1")){
                            // Which message is sent depends only on isFirstCome; the handler does
                            // the parsing and view updates.
                            if(isFirstCome == true){
                                //首次刷新成功
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = requestResult.getBody();
                                mHandler.sendMessage(msg);
                            }else{
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = requestResult.getBody();
                                mHandler.sendMessage(msg);
                            }
                        }else{
                            onError(null, false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows load_result and ends the pull that started it.
                // refresh_bt then restarts from page 1.
                setLoadResultVisible(false);
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout has to supply all the ids that initView looks up.
        view = inflater.inflate(R.layout.meetting_detail_speaker, container, false);
        // Must come before getSpeakerData, because the request's callbacks touch refreshLayout and
        // the status panels that initView assigns.
        initView();
        getSpeakerData(true,1);
        return view;
    }


    private void initView(){
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SpeakerAdapter(getActivity(),speakerList);
        recyclerview.setAdapter(mAdapter);
        // 初始状态"加载更多"不可见
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // A pull-down always reloads from page 1, so message 1 replaces the list rather
                // than appending.
                getSpeakerData(true , 1 );
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Passes the last loaded page. The +1 is added inside getSpeakerData.
                getSpeakerData(false , pageNo );
            }
        });

        // itemClickListener is set up as a field when the fragment is built, so it is ready here.
        mAdapter.setOnItemClickListener(itemClickListener);

        nodata_layout = (LinearLayout) view.findViewById(R.id.nodata_layout);
        load_progress = (ProgressBar) view.findViewById(R.id.load_progress);
        load_result = (LinearLayout) view.findViewById(R.id.load_result);
        // Hidden at start; onError is the only place that shows it.
        load_result.setVisibility(View.GONE);
        result_img = (ImageView) view.findViewById(R.id.result_img);
        result_net_text = (TextView) view.findViewById(R.id.result_net_text);
        refresh_bt = (TextView) view.findViewById(R.id.refresh_bt);
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts up the spinner and hides the other panels before requesting page 1 again.
                setRefreshView();
                getSpeakerData(true,1);
            }
        });
    }

    /**
     * 根据请求结果切换加载状态视图
     * @param isSuccess 请求是否成功
     */
    private void setLoadResultVisible(boolean isSuccess) {
        // Either way the spinner and empty view are hidden; success also hides load_result,
        // failure shows it.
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


    /**
     * Leaves only the empty-state panel visible, for a refresh whose "speakerList" array is empty.
     */
    private void setNoDataView(){
        load_progress.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
    }

    /**
     * 点击数据刷新时
     */
    private void setRefreshView() {
        load_progress.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(int type) {
        mType = type;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //首次刷新
                    setLoadResultVisible(true);
                    refreshLayout.finishRefresh();
                    pageNo = 1;
                    noMoreData = false;
                    // The cast needs msg.obj to be the body as a JSON string containing a
                    // "speakerList" array.
                    JSONObject jsonob1 = com.alibaba.fastjson.JSON.parseObject((String) msg.obj);
                    // When the key is absent nothing is cleared, the previous rows stay, and no
                    // empty view appears.
                    if(jsonob1.getJSONArray("speakerList") != null){
                        JSONArray registArray = jsonob1.getJSONArray("speakerList");
                        // The old speakers are removed only after the new array has been found.
                        speakerList.clear();
                        if(registArray.size() > 0){
                            for (int i = 0; i < registArray.size(); i++){
                                SpeakerBean bean = registArray.getJSONObject(i).toJavaObject(SpeakerBean.class);
                                speakerList.add(bean);
                            }
                        }else{
                            // Called after setLoadResultVisible(true), which would otherwise hide
                            // the empty panel again.
                            setNoDataView();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Load-more speakers go onto the end of speakerList, after those already
                    // shown.
                    JSONObject jsonob2 = com.alibaba.fastjson.JSON.parseObject((String) msg.obj);

                    if(jsonob2.getJSONArray("speakerList") != null){
                        JSONArray registArray = jsonob2.getJSONArray("speakerList");
                        // pageNo grows only for a non-empty page; an empty or short page is the
                        // last, and loading more stops until the next refresh.
                        if(registArray.size() > 0){
                            for (int i = 0; i < registArray.size(); i++){
                                SpeakerBean bean = registArray.getJSONObject(i).toJavaObject(SpeakerBean.class);
                                speakerList.add(bean);
                            }
                            // 记录已加载的页码
                            pageNo++;
                            // Example: a page of 10 leaves loading open; a page of 3 adds those 3
                            // rows, advances pageNo to that page, and sets noMoreData.
                            if(registArray.size() < 10){
                                noMoreData = true;
                            }
                        }else{
                            noMoreData = true;
                        }
                    }
                    // After the last page the footer says so and further pulls load nothing.
                    if (noMoreData) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * position indexes speakerList directly, since the adapter displays that same list. The detail
     * screen gets the speaker id as "speakerId" and the speaker's name under the "title" key.
     */
    SpeakerAdapter.OnItemClickListener itemClickListener = new SpeakerAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            Intent intent = new Intent(getActivity(), SpeakerDetailActivity.class);
            intent.putExtra("speakerId",speakerList.get(position).getId());
            intent.putExtra("title",speakerList.get(position).getName());
            getActivity().startActivity(intent);
        }
    };


}
