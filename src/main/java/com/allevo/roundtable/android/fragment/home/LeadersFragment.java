/*
 * Shows a paged list of news items for the "leaders" category in a pull-to-refresh list, and opens
 * a detail screen when an item that has a link is tapped. getData asks Commrequest for one page,
 * and its callback turns the outcome into a handler message. The handler then updates tbList, the
 * adapter and the refresh controls. The page field holds the next page to request: reLoad resets
 * it to 1, and each live or cached page that loads advances it. A first page that loads is stored
 * under the "leaders" key and shown from there when a later first-page request fails.
 */
package com.allevo.roundtable.android.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppFragment;
import com.allevo.roundtable.android.common.Commrequest;
import com.allevo.roundtable.android.fragment.adapter.LeadersAdapter;
import com.allevo.roundtable.android.fragment.news.bean.HomeNewsBean;
import com.allevo.roundtable.android.fragment.news.entrys.BaseJsonBean;
import com.allevo.roundtable.android.fragment.news.https.ResponseListener;
import com.allevo.roundtable.android.fragment.news.newsdetail.NewsDetailActivity;
import com.allevo.roundtable.android.utils.FileHelper;
import com.allevo.roundtable.android.utils.NetWorkUtil;
import com.allevo.roundtable.android.utils.SPUtils;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.allevo.roundtable.android.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LeadersFragment extends BaseAppFragment {
    /**
     * Category code sent with every list request.
     */
    public static  final  String CODE="leaders";
    private View view;
    private FrameLayout loading;
    private ProgressBar loading_progress;
    private TextView refresh;
    private LinearLayout result_view;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private LeadersAdapter newsAdapter;
    /**
     * Backing list that the adapter shares by reference, so it is changed in place and never
     * reassigned, and the adapter must be notified after each change.
     */
    private List<HomeNewsBean> tbList = new ArrayList<HomeNewsBean>();
    /**
     * On a refresh, its items are placed ahead of the newly loaded first page.
     */
    private List<HomeNewsBean> focusList = new ArrayList<HomeNewsBean>();
    /**
     * Next page to request, starting at 1. The handler raises it when a page loads, not when the
     * request is sent, so a later page that fails is requested again with the same number.
     */
    private int page = 1;
    /**
     * Total item count from the latest response; load-more reports no more data once tbList
     * reaches it.
     */
    private long totalCount = 0;
    /**
     * Created on the thread that builds the fragment, so list and view updates run on that looper
     * however the network callbacks are delivered. Codes: 1 refresh loaded, 2 first page failed
     * with no cache, 3 first page failed and the cache was used, 4 a later page failed, 5 next
     * page loaded. Messages that come after the fragment has left its activity are dropped.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg) {
            if (getActivity() == null) {
                return; // the screen is gone
            }
            switch (msg.what) {
                case 1:
                    refreshLayout.finishRefresh();
                    // After page 1 loads, page becomes 2, so the next load-more asks for page 2.
                    page++;
                    JSONArray array = (JSONArray) msg.obj;
                    // The new first page replaces the list here, where the adapter is told, even
                    // when it is empty.
                    tbList.clear();
                    if (array.size() > 0) {
                        tbList.addAll(focusList);
                        for(int i=0;i<array.size();i++){
                            // Each entry is turned back into JSON text and bound to HomeNewsBean
                            // one at a time.
                            HomeNewsBean bean=JSON.parseObject(array.getJSONObject(i).toJSONString(),HomeNewsBean.class);
                            tbList.add(bean);
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    loading.setVisibility(View.GONE);
                    break;
                case 2:
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        ToastUtils.showShort(getActivity(),getResources().getString(R.string.load_fail));
                    }else{
                        ToastUtils.showShort(getActivity(),getResources().getString(R.string.net_error));
                    }


                    // Network availability only selects which toast is shown; in both cases the
                    // refresh spinner stops and the retry view is shown.
                    refreshLayout.finishRefresh();
                    setLoadingStatus();
                    break;
                case 3:
                    // The cached page counts as page 1, so the next load-more requests page 2,
                    // just as after a live refresh.
                    page++;
                    JSONArray caches= (JSONArray) msg.obj;
                    // Unlike case 1, the cached list is shown without the focusList items.
                    tbList.clear();
                    if (caches.size() > 0) {
                        for(int i=0;i<caches.size();i++){
                            HomeNewsBean bean=JSON.parseObject(caches.getJSONObject(i).toJSONString(),HomeNewsBean.class);
                            tbList.add(bean);
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    loading.setVisibility(View.GONE);
                    // The cached items stay on screen, but the user is still told that the live
                    // load failed.
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        ToastUtils.showShort(getActivity(),getResources().getString(R.string.load_fail));
                    }else{
                        ToastUtils.showShort(getActivity(),getResources().getString(R.string.net_error));
                    }
                    break;
                case 4:
                    if(NetWorkUtil.isNetworkAvailable(getActivity())){
                        ToastUtils.showShort(getActivity(),getResources().getString(R.string.load_fail));
                    }else{
                        ToastUtils.showShort(getActivity(),getResources().getString(R.string.net_error));
                    }


                    // page is left unchanged here, so pulling up again requests the same page.
                    refreshLayout.finishLoadMore();

                    break;

                case 5:
                    // For example, after page 2 appends its items, page becomes 3.
                    page++;
                    JSONArray array2 = (JSONArray) msg.obj;
                    if (array2.size() > 0) {
                        for (int i = 0; i < array2.size(); i++) {
                            HomeNewsBean bean = JSON.parseObject(array2.getJSONObject(i).toJSONString(), HomeNewsBean.class);
                            tbList.add(bean);
                        }
                    }
                    newsAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    // Example: with totalCount 30 and pages of 10, the third page brings the size
                    // to 30 and the footer switches to no more data; the test needs an exact
                    // match.
                    if (tbList.size() == totalCount) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        noMore = true;
                    }
                    break;

            }
        }

    };
    /**
     * Set once the list reaches totalCount; reLoad clears it.
     */
    private boolean noMore=false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle saveInstanceStat){
        super.onCreateView(inflater,container,saveInstanceStat);

        // The inflated view is kept across view recreation, so inflation, setup and the first
        // fetch happen only once per fragment instance.
        if(view==null){
            view = inflater.inflate(R.layout.news_fragment,null);
            initView(view);
            getData(page,true);
        }
        // A View can have only one parent, so the retained view is detached from its old container
        // before it is returned again.
        ViewGroup parent=(ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view);
        }
        return view;

    }

    private void initView(View view){
        loading = (FrameLayout) view.findViewById(R.id.loading);
        result_view = (LinearLayout) view.findViewById(R.id.result_view);
        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        refresh = (TextView) view.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new LeadersAdapter(getActivity(), tbList);
        mRecyclerView.setAdapter(newsAdapter);
        // With auto load disabled, the next page is requested only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reLoad();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();

            }

        });
        newsAdapter.setOnItemClickListener(itemClickListener);
    }

    private void reLoad() {
        // Starting again from page 1 also clears the no-more-data flag.
        page = 1;
        if (noMore) {
            noMore = false;
        }
        getData(page, true);
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // Uses the page field, which the last successful load has already advanced.
        getData(page,false);
    }

    /**
     * The parameter page hides the field, so the callback judges each result by the page it asked
     * for, even if the field has changed since.
     */
    private void getData(int page,final boolean isRefresh) {
        Commrequest.getDataList(getActivity(), CODE, page, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String errorMsg) {
                // Only the first page falls back to the cache; a later page just reports failure
                // with code 4.
                if (page == 1) {
                    String leaders= (String) SPUtils.get(getActivity(), "leaders", "");
                    // An empty default means nothing has been cached yet.
                    if (leaders==null||leaders.equals("")) {
                        handler.sendEmptyMessage(2);
                    } else {
                        // The cache holds the whole response object, so it is read along the same
                        // resObject and dateList path as a live response.
                        JSONObject object = JSON.parseObject(leaders);
                        JSONObject resObject=object.getJSONObject("resObject");
                        JSONArray array = resObject.getJSONArray("dateList");
                        Message message = new Message();
                        message.obj = array;
                        message.what = 3;
                        handler.sendMessage(message);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int responseCode) {
                JSONObject object = JSON.parseObject(baseJsonBean.object);
                if (page == 1) {

                    // Only page 1 is cached, replacing any earlier copy, and the same text is also
                    // written through FileHelper under "focus" and "leaders".
                    SPUtils.put(getActivity(), "leaders", object.toJSONString());
                    FileHelper.writeConfigToSDCard("focus","leaders",object.toJSONString());
                }
                JSONObject resObject = object.getJSONObject("resObject");
                JSONArray array = resObject.getJSONArray("dateList");
                // totalCount is taken from every page response, not only the first.
                totalCount = resObject.getLong("totalCount");
                Message message = new Message();
                message.obj = array;
                // isRefresh, not the page number, picks the message: 1 replaces the list, while 5
                // appends to it.
                if (isRefresh) {
                    message.what = 1;
                } else {
                    message.what = 5;
                }

                handler.sendMessage(message);

            }
        });
    }

    /**
     * 加载失败时显示重新加载
     */
    private void setLoadingStatus() {
        // Hides the spinner and shows the result area with its retry label.
        loading_progress.setVisibility(View.GONE);
        result_view.setVisibility(View.VISIBLE);
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading_progress.setVisibility(View.VISIBLE);
                result_view.setVisibility(View.GONE);
                // A retry goes to reLoad only when the network is available; otherwise the failure
                // view is restored and the network error toast is shown.
                if (NetWorkUtil.isNetworkAvailable(getActivity())) {
                    reLoad();
                }else{
                    loading_progress.setVisibility(View.GONE);
                    result_view.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(getActivity(),getResources().getString(R.string.net_error));
                }
            }
        });
    }

    /**
     * Starts activity class c with the url, the bean and a listType extra of "1".
     */
    private void Goto(String url, HomeNewsBean bean, Class c) {
        Intent intent = new Intent(getActivity(), c);
        intent.putExtra("url", url);
        intent.putExtra("bean", bean);
        intent.putExtra("listType", "1");
        getActivity().startActivity(intent);
    }

    LeadersAdapter.OnItemClickListener itemClickListener = new LeadersAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(View view, int position) {
            // position indexes tbList directly, the same list the adapter displays.
            HomeNewsBean bean=tbList.get(position);
            String url = bean.murl;
            // Items with a null or empty murl ignore taps.
            if (url != null && !url.equals("")) {

                // The relative murl is passed through StringUrlUtil.checkSeparator and appended to
                // a fixed site base.
                String stringUrl = "https://www.news-site.example/" + StringUrlUtil.checkSeparator(bean.murl) ;
                Goto(stringUrl, bean, NewsDetailActivity.class);
            }
        }

        @Override
        public void OnItemLongClick(View view, int position) {
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume starts, using the same page name.
        com.umeng.analytics.MobclickAgent.onPageEnd("toutiao");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing each time the fragment becomes visible.
        com.umeng.analytics.MobclickAgent.onPageStart("toutiao");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
