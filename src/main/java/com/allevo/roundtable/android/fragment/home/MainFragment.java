/*
 * Shows the home list of meetings with pull-to-refresh and pull-up paging, and falls back to a
 * locally cached copy when a request fails. Requests are posted with xUtils. Each success callback
 * parses the reply with fastjson and hands its "body" object to mNewHandler, which rebuilds or
 * extends meetinglist and redraws MainAdapter, the adapter built over that same list object. First
 * pages are stored under the "rt_home" preference key, and showCache reads that key back on error.
 * The pageNo field ties the refresh, load-more and retry paths together, so every path that resets
 * or advances it changes which page the next request fetches.
 */
package com.allevo.roundtable.android.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.allevo.roundtable.android.activity.NotificationActivity;
import com.allevo.roundtable.android.activity.SearchMeetingActivity;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.fragment.adapter.MainAdapter;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.SPUtils;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.view.bannerView.BannerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainFragment extends BaseAppFragment {

    public Context context;
    private View view;
    private View emptyView;

    private TextView titleText;
    private ImageView im_notification;
    private ImageView im_search;
    private ProgressBar load_progress;
    private LinearLayout load_result;

    private RecyclerView recyclerview;
    private MainAdapter mainAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Replaced wholesale by the "bannerImages" array of a home body or of the cache, so it becomes
     * null when that key is absent.
     */
    private List<String> bannerlist = new ArrayList<String>();
    /**
     * This is the exact list handed to MainAdapter, so it is only cleared and appended to, never
     * reassigned; a new list here would leave the adapter drawing the old one.
     */
    private List<RTMeetingBean> meetinglist = new ArrayList<RTMeetingBean>();

    private View adView;
    private BannerView mBanner;

    /**
     * Next page to request from meetingList. It starts at 1, pull-to-refresh resets it to 1, and
     * case 5 advances it after each handled page; showing the cached page 1 sets it to 2.
     */
    private int pageNo = 1;

    private void getMeetingHome() {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://meetings.example/f/rt/meeting/meetingListHome");
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {

                if (result.get(0) != null) {
                    String msg = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + msg);

                    JSONObject jb = JSON.parseObject(msg.toString());
                    if (jb.getBoolean("success")) {
                        JSONObject j = jb.getJSONObject("body");
                        Message message = new Message();
                        message.what = 4;
                        message.obj = j;
                        mNewHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                refreshLayout.finishRefresh();
                showCache();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }
        });

    }

    /**
     * Posts one page request with a fixed pageSize of 10. On success, only a reply whose "success"
     * flag is true is forwarded to the handler as message 5.
     */
    private void getMoreMeeting(final int page) {
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://meetings.example/f/rt/meeting/meetingList");
        params.addBodyParameter("pageNo", String.valueOf(page));
        params.addBodyParameter("pageSize", "10");
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {

                if (result.get(0) != null) {
                    String msg = result.get(0).toString();
                    System.out.println("获取返回来的数据......" + msg);

                    JSONObject jb = JSON.parseObject(msg.toString());
                    if (jb.getBoolean("success")) {
                        JSONObject j = jb.getJSONObject("body");
                        Message message = new Message();
                        message.what = 5;
                        message.obj = j;
                        mNewHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request stops both indicators, then showCache puts the cached page 1
                // back in the list. For example, after a failed load-more of page 3 with meetings
                // in the cache, the list shows the cached first page again and pageNo returns to
                // 2.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showCache();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Created during field initialisation, this Handler is bound to the looper of the thread that
     * constructs the fragment, so the list and view updates below run on that thread whatever
     * thread sends the message.
     */
    private Handler mNewHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are dropped here, since
            // SPUtils.put below is given getActivity() as its context.
            if (getActivity() == null) {
                return; // the screen is gone
            }
            switch (msg.what) {
                // Message 4 carries a home body with both bannerImages and meetingList. It
                // replaces the list with that page and caches the whole body, banners included,
                // under "rt_home".
                case 4:
                    refreshLayout.finishRefresh();
                    JSONObject reslut = (JSONObject) msg.obj;
                    bannerlist = (List<String>) reslut.get("bannerImages");
                    JSONArray mJsonArray = reslut.getJSONArray("meetingList");
                    meetinglist.clear();
                    if (mJsonArray.size() > 0) {
                        for (int i = 0; i < mJsonArray.size(); i++) {
                            JSONObject mdata = (JSONObject) mJsonArray.get(i);
                            RTMeetingBean mitem = JSON.parseObject(mdata.toJSONString(), RTMeetingBean.class);
                            meetinglist.add(mitem);
                        }

                    }
                    SPUtils.put(getActivity(), "rt_home", reslut.toJSONString().toString());
                    mainAdapter.notifyDataSetChanged();
                    isLoadSuccess(true);
                    break;
                // Message 5 carries one meetingList page: on page 1 the old rows are cleared and
                // this body is cached, and later pages are appended. Example: after a refresh
                // pageNo is 1, so a 10-row reply clears, caches and sets pageNo to 2; the next
                // load-more then fetches page 2 and appends it, giving 20 rows.
                case 5:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    JSONObject reslut2 = (JSONObject) msg.obj;
                    JSONArray mJsonArray2 = reslut2.getJSONArray("meetingList");
                    if (pageNo == 1) {
                        meetinglist.clear();
                        SPUtils.put(getActivity(), "rt_home", reslut2.toJSONString().toString());
                    }
                    // pageNo advances even for an empty page, the same reply that turns load-more
                    // off below.
                    pageNo++;
                    if (mJsonArray2.size() > 0) {
                        List<RTMeetingBean> meetinglist2 = new ArrayList<RTMeetingBean>();
                        for (int i = 0; i < mJsonArray2.size(); i++) {
                            JSONObject mdata = (JSONObject) mJsonArray2.get(i);
                            RTMeetingBean mitem = JSON.parseObject(mdata.toJSONString(), RTMeetingBean.class);
                            meetinglist2.add(mitem);
                        }
                        meetinglist.addAll(meetinglist2);
                    } else {
                        // An empty page turns load-more off. Pull-to-refresh and the retry tap
                        // turn it back on with setEnableLoadMore(true).
                        refreshLayout.setEnableLoadMore(false);
                    }
                    isLoadSuccess(true);
                    mainAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initBanner(List<String> mbannerlist) {
        if (mbannerlist.size() > 0) {
            setBanner(mbannerlist);
            mBanner.setVisibility(View.VISIBLE);
        } else {
            mainAdapter.removeAllHeaderView();
        }
    }

    /**
     * Positions index meetinglist directly because the adapter draws that same list; the chosen
     * bean is passed to RTMeetingDetailActivity as the "rtmb" extra.
     */
    com.chad.library.adapter.base.listener.OnItemClickListener itemClickListener = new com.chad.library.adapter.base.listener.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            RTMeetingBean rtmb = meetinglist.get(position);
            // 进入会议详情
            Intent intent = new Intent(getActivity(), RTMeetingDetailActivity.class);
            intent.putExtra("rtmb", rtmb);
            getActivity().startActivity(intent);

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflating, wiring listeners and the first page
        // request happen once per fragment instance; later calls hand back the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.main_fragment, null);
            initView(inflater);
            setListener();

            // The first load goes through the paged meetingList endpoint with pageNo 1, so its
            // reply is cached as page 1 by message 5.
            getMoreMeeting(pageNo);
        }
        // 缓存的view需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个view已经存在的异常。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Rebuilds the list from the "rt_home" preference, which holds either a home body from message
     * 4 or a first page from message 5, and then always shows the failure toast. Example: with
     * nothing cached the retry view appears; with three cached meetings those three are shown,
     * pageNo becomes 2 and the retry view stays hidden.
     */
    protected void showCache() {
        String cacheStr = (String) SPUtils.get(getActivity(), "rt_home", "");
        if (TextUtils.isEmpty(cacheStr)) {
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.VISIBLE);
        } else {
            JSONObject reslut = JSON.parseObject(cacheStr);
            bannerlist = (List<String>) reslut.get("bannerImages");
            JSONArray mJsonArray = reslut.getJSONArray("meetingList");

            meetinglist.clear();
            if (mJsonArray.size() > 0) {
                for (int i = 0; i < mJsonArray.size(); i++) {
                    JSONObject mdata = (JSONObject) mJsonArray.get(i);
                    RTMeetingBean mitem = JSON.parseObject(mdata.toJSONString(), RTMeetingBean.class);
                    meetinglist.add(mitem);
                }
                // The list now holds the cached page 1, so the next load-more asks for page 2.
                pageNo = 2;
            }
            mainAdapter.notifyDataSetChanged();
            // The retry view stays hidden if either banners or meetings were cached; a cached
            // meetingList body has no banners.
            if ((bannerlist != null && bannerlist.size() > 0) || mJsonArray.size() > 0) {
                load_progress.setVisibility(View.GONE);
                load_result.setVisibility(View.GONE);
            } else {
                load_progress.setVisibility(View.GONE);
                load_result.setVisibility(View.VISIBLE);
            }
        }
        setLoadMoreFail();

    }

    /**
     * Wraps one banner image URL for BannerView; toString yields the raw URL.
     */
    public static class BannerItem {
        public String imageUrl;

        @Override
        public String toString() {
            return this.imageUrl;
        }
    }

    /**
     * Finds the views, builds MainAdapter over meetinglist and installs the refresh, load-more and
     * retry handlers, so the view field must already hold the inflated layout. The banner header
     * is inflated against the RecyclerView's parent for its layout params without being attached
     * to it.
     */
    private void initView(LayoutInflater inflater) {

        titleText = (TextView) (view.findViewById(R.id.iv_title));
        titleText.setText(getActivity().getResources().getText(R.string.Roundtable));
        titleText.setContentDescription(getActivity().getResources().getText(R.string.Roundtable));
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

        adView = inflater.inflate(R.layout.header_public_view, (ViewGroup) recyclerview.getParent(), false);
        mBanner = (BannerView) adView.findViewById(R.id.bannerView);
        mainAdapter = new MainAdapter(meetinglist);
        recyclerview.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(itemClickListener);
        // With auto load-more off, the next page is fetched only when the user pulls up at the end
        // of the list, not as soon as the end scrolls into view.
        refreshLayout.setEnableAutoLoadMore(false);// 关闭下拉加载
        // 下拉刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                layout.setEnableLoadMore(true);// 设置上拉加载更多是否可用
                // Resetting pageNo to 1 makes message 5 clear the list and rewrite the cache
                // instead of appending.
                pageNo = 1;
                getMoreMeeting(pageNo);
            }
        });
        // 上拉加载
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // pageNo already points at the page after the last one shown, so it is passed
                // unchanged.
                getMoreMeeting(pageNo);
            }
        });

        im_search = (ImageView) view.findViewById(R.id.im_search);
        im_notification = (ImageView) view.findViewById(R.id.im_notification);

        emptyView = view.findViewById(R.id.empty_view);

        load_progress = (ProgressBar) view.findViewById(R.id.load_progress);
        load_result = (LinearLayout) view.findViewById(R.id.load_result);
        // The retry reuses the current pageNo, so after a failed first load it asks for page 1
        // again; it shows the progress bar and hides itself while the request runs.
        load_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefreshView();
                refreshLayout.setEnableLoadMore(true);
                getMoreMeeting(pageNo);
            }
        });

    }

    /**
     * Only shows a fixed toast; the list and the indicators are left to the caller.
     */
    private void setLoadMoreFail() {
        ToastUtil.show("Network suck");
    }

    private void setRefreshView() {
        load_progress.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
    }

    /**
     * true hides both the progress bar and the retry view; false hides the progress bar and shows
     * the retry view.
     */
    private void isLoadSuccess(boolean isSuccess) {
        if (isSuccess) {
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.GONE);
        } else {
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.VISIBLE);
        }
    }

    // 设置banner
    private void setBanner(List<String> imgstrlist) {
        // Wraps each URL in a BannerItem in list order, then installs a new factory and the data
        // on the banner and starts it.
        List<BannerItem> imgCheckList = new ArrayList<BannerItem>();
        for (int i = 0; i < imgstrlist.size(); i++) {
            BannerItem data = new BannerItem();
            data.imageUrl = imgstrlist.get(i);
            imgCheckList.add(data);
        }
        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(imgCheckList);
        mBanner.start();
    }

    /**
     * Builds one ImageView per banner item. Glide loads the URL after
     * StringUrlUtil.checkReplaceImageUrl has processed it, shows R.mipmap.big while loading and on
     * failure, and with dontAnimate the image appears without a transition.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {

        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            ImageView bannerImg = new ImageView(container.getContext());
            bannerImg.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideApp.with(getActivity())
                    .load(StringUrlUtil.checkReplaceImageUrl(item.imageUrl))
                    .placeholder(R.mipmap.big)
                    .error(R.mipmap.big)
                    .centerCrop()
                    .dontAnimate()
                    .into(bannerImg);
            return bannerImg;
        }
    }

    /**
     * The search and notification icons each open their screen with no extras.
     */
    private void setListener() {
        im_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeetingActivity.class));
            }
        });
        im_notification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotificationActivity.class));
            }
        });

    }

}
