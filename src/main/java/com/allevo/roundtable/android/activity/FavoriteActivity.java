/*
 * Lists the user's favorite meetings and lets each one be removed or opened. getFavoriteData posts
 * a single request, and a successful reply's body goes through the handler, which rebuilds vocList
 * from body.meetingList and refreshes SlideAdapter. Each row is a SlideView that can be swiped
 * open to reveal a delete control. The activity is that control's click listener, and
 * delFavoriteData drops the row once the server returns code "1". Tapping a row copies the
 * favorite into an RTMeetingBean and opens the meeting detail screen, while three helpers switch
 * among the progress, retry and empty views.
 */
package com.allevo.roundtable.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.FavoRTMeetingBean;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.RTMeetingBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.utils.list.ListViewCompat;
import com.allevo.roundtable.android.utils.list.SlideView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseAppActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * This single adapter reads vocList directly, so every change to vocList must be followed by
     * notifyDataSetChanged.
     */
    private SlideAdapter slideAdapter;
    private ListViewCompat mListView;
    /**
     * Row most recently reported open by onSlide; it is closed when a different row starts
     * sliding.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Backing data for the list, changed by the handler on each load and by delFavoriteData after
     * a confirmed delete.
     */
    private List<FavoRTMeetingBean> vocList = new ArrayList<FavoRTMeetingBean>();
    private ImageView iv_back;
    private TextView tv_title;
    private FrameLayout noDataView;

    /**
     * State views: a progress bar while loading, load_result with a retry button for a failed
     * load, and nodata_layout for an empty list. The helpers below leave exactly one of them, or
     * none, visible.
     */
    private LinearLayout nodata_layout;
    private ProgressBar load_progress;
    private LinearLayout load_result;
    private ImageView  result_img;
    private TextView result_net_text;
    private TextView refresh_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        noDataView = (FrameLayout) findViewById(R.id.noDataView);
        mListView = (ListViewCompat) findViewById(R.id.voc_listview);
        // initView must run before getFavoriteData, because the reply handlers use slideAdapter
        // and the state views that it assigns.
        initView();
        getFavoriteData();
    }

    private void initView() {
        tv_title.setText("Favorites");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        slideAdapter = new SlideAdapter();
        mListView.setAdapter(slideAdapter);
        mListView.setOnItemClickListener(this);

        nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
        load_progress = (ProgressBar) findViewById(R.id.load_progress);
        load_result = (LinearLayout) findViewById(R.id.load_result);
        // Starts hidden; only a failed load shows it.
        load_result.setVisibility(View.GONE);
        result_img = (ImageView) findViewById(R.id.result_img);
        result_net_text = (TextView) findViewById(R.id.result_net_text);
        refresh_bt = (TextView) findViewById(R.id.refresh_bt);
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress view before reloading; a successful reply or a failure then
                // swaps it for the list, the empty view or the retry view.
                setRefreshView();
                getFavoriteData();
            }
        });
    }

    // Favorite 数据处理
    private void getFavoriteData() {
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams("https://www.meetings.example/f/rt/meeting/favoriteList");
        requestParams.addBodyParameter("account", BaseApp.getUserBean().getAccount());
        requestParams.addBodyParameter("token", BaseApp.getUserBean().getToken());
        // Only page 1 with a page size of 100 is requested; no later page is ever fetched.
        requestParams.addBodyParameter("pageNo", "1");
        requestParams.addBodyParameter("pageSize", "100");
        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if(result.get(0) != null) {
                    String threaResult = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+threaResult);
                    // A reply whose success flag is false changes no view, so whatever state view
                    // was showing stays.
                    JSONObject json_res = JSON.parseObject(threaResult.toString());

                    if(json_res.getBoolean("success")){
                        JSONObject body_object = json_res.getJSONObject("body");

                        // The body is handed to handler rather than processed here. handler is
                        // built as a field initialiser with no Looper argument, so it is bound to
                        // the looper of the thread that created the activity, and the list work
                        // runs there.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = body_object;
                        handler.sendMessage(msg);
                    }
                }
            }

            // Any request failure shows the retry view, with the progress and empty views hidden.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 网络错误
                setLoadResultVisible(false);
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
     * Removes one meeting from favorites by id; its row goes once the reply carries error code "1".
     */
    private void delFavoriteData(FavoRTMeetingBean vb){
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams("https://www.meetings.example/f/rt/meeting/deleteFavorite");
        // The server identifies the favorite by meeting id, account and token; vb itself is kept
        // so the matching row can be removed locally.
        requestParams.addBodyParameter("meetingId", vb.getId());
        requestParams.addBodyParameter("account", BaseApp.getUserBean().getAccount());
        requestParams.addBodyParameter("token", BaseApp.getUserBean().getToken());
        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                if(result.get(0) != null) {
                    String threaResult = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+threaResult);
                    if (threaResult != null && !"".equals(threaResult.trim())) {
                        // 返回结果为JSON字符串
                        PublicRequestResultBean pub_res = JSON.parseObject(threaResult,PublicRequestResultBean.class);
                        // 返回结果成功
                        if (pub_res.getErrorCode() != null && pub_res.getErrorCode().equals("1")) {
                            // List.remove(Object) drops the first element equal to vb; vb comes
                            // from the delete button's tag, which getView sets to that row's own
                            // list element.
                            vocList.remove(vb);
                            slideAdapter.notifyDataSetChanged();
                            // Setting the same adapter again makes the list rebuild its rows, and
                            // getView shrinks each one back to closed.
                            mListView.setAdapter(slideAdapter);
                            if(vocList.size()==0){
                                mListView.setVisibility(View.GONE);
                                setNoDataView();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed delete leaves the row and vocList untouched; only a toast reports it.
                ToastUtil.show(getString(R.string.net_error));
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
     * true hides all three state views so the list shows through; false shows only the retry view.
     * Both hide the progress bar.
     */
    private void setLoadResultVisible(boolean result_flag){
        if(result_flag){
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
        }else{
            load_progress.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.GONE);
            load_result.setVisibility(View.VISIBLE);
        }
    }

    private void setNoDataView(){
        load_progress.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
    }

    private void setRefreshView(){
        load_progress.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
        nodata_layout.setVisibility(View.GONE);
    }

    /**
     * Only messages with what == 1 are acted on, and their obj must then be the reply's body
     * JSONObject.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(android.os.Message msg) {

            if(msg.what == 1) {

                // The state views are cleared before parsing, so an empty result below can still
                // switch to the no-data view.
                setLoadResultVisible(true);

                JSONObject contentObj = (JSONObject)msg.obj;
                JSONArray meetingList_object = contentObj.getJSONArray("meetingList");

                // Clearing on every load makes a refresh replace the list rather than append to
                // it.
                vocList.clear();

                if(meetingList_object.size() > 0){
                    // 结果处理
                    List<FavoRTMeetingBean> main_data_list = new ArrayList<>();
                    for (int i = 0; i < meetingList_object.size(); i++) {
                        JSONObject myjObject = (JSONObject) meetingList_object.get(i);
                        // Each element is serialised back to text and parsed into
                        // FavoRTMeetingBean, so field mapping follows fastjson's bean rules.
                        FavoRTMeetingBean mmb = JSON.parseObject(myjObject.toJSONString(), FavoRTMeetingBean.class);
                        main_data_list.add(mmb);
                    }

                    // Items are added in one call only after all of them parse, so a parse error
                    // partway leaves vocList empty rather than half filled.
                    vocList.addAll(main_data_list);

                }else{
                    mListView.setVisibility(View.GONE);
                    setNoDataView();
                }

                // Runs for empty and non-empty results alike, so the adapter always sees the
                // cleared or refilled list.
                slideAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the delete button inside a row is handled; it acts on the favorite its tag holds.
        if (id == R.id.holder) {
            deleteItemVoc((FavoRTMeetingBean) v.getTag());
        }
    }

    /**
     * Forwards to delFavoriteData; nothing changes locally until that reply arrives.
     */
    private void deleteItemVoc(FavoRTMeetingBean vb) {
        delFavoriteData(vb);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is used directly as an index into vocList.
        FavoRTMeetingBean vb = vocList.get(position);
        // Only these seven fields are copied into the RTMeetingBean passed as extra "rtmb";
        // nothing else from the favorite is forwarded.
        RTMeetingBean  rtmb = new RTMeetingBean();
        rtmb.setContent(vb.getContent());
        rtmb.setDate(vb.getDate());
        rtmb.setTitle(vb.getTitle());
        rtmb.setId(vb.getId());
        rtmb.setImage(vb.getImage());
        rtmb.setLocation(vb.getLocation());
        rtmb.setType(vb.getType());

        Intent intent = new Intent(FavoriteActivity.this, RTMeetingDetailActivity.class);
        intent.putExtra("rtmb",rtmb);
        startActivity(intent);
    }

    /**
     * Adapter over vocList whose rows are SlideViews wrapping the favorite_meeting layout; as the
     * slide listener of every row it keeps at most one row open.
     */
    private class SlideAdapter extends BaseAdapter implements
            SlideView.OnSlideListener {
        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return vocList.size();
        }

        @Override
        public Object getItem(int position) {
            System.out.println("getItem=="+position);
            return vocList.get(position);
        }

        @Override
        public long getItemId(int id) {
            System.out.println("getItemId=="+id);
            // Returns the position itself as the id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are always SlideViews built here, so the cast holds. A new row wraps
            // the inflated layout and stores its ViewHolder as its tag.
            SlideView slideView = (SlideView) convertView;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.favorite_meeting,
                        null);

                slideView = new SlideView(FavoriteActivity.this);
                slideView.setContentView(itemView);
                ViewHolder holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(this);
                slideView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) slideView.getTag();
            FavoRTMeetingBean item = vocList.get(position);
            // Linking the item to its current SlideView and shrinking it makes every bound row
            // start closed, including a recycled view that was left open.
            item.slideView = slideView;
            item.slideView.shrink();

            holder.meeting_title.setText(item.getTitle());
            holder.meeting_location.setText(item.getLocation());
            String date_str = item.getDate();
            // type selects the styling: "1" gives a grey date with no badge, "2" a blue date with
            // the upcoming badge, and "3" a blue date with the current badge. Other values update
            // neither the date texts nor the badge, and getType() must not be null.
            if(item.getType().equals("1")){
                holder.meeting_type.setVisibility(View.GONE);
                holder.meeting_date.setTextColor(Color.parseColor("#707070"));
                holder.meeting_date_year.setTextColor(Color.parseColor("#707070"));
                // The date splits four characters from the end: for an 11-character string,
                // characters 0 to 6 go to meeting_date and the last four go to meeting_date_year.
                // A string shorter than four characters makes substring throw.
                holder.meeting_date.setText(date_str.substring(0,date_str.length()-4));
                holder.meeting_date_year.setText(date_str.substring(date_str.length()-4,date_str.length()));
            }else if(item.getType().equals("2")){
                holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
                holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));
                holder.meeting_date.setText(date_str.substring(0,date_str.length()-4));
                holder.meeting_date_year.setText(date_str.substring(date_str.length()-4,date_str.length()));
                holder.meeting_type.setVisibility(View.VISIBLE);
                holder.meeting_type.setImageResource(R.mipmap.tab_upcoming);
            }else if(item.getType().equals("3")){
                holder.meeting_date.setTextColor(Color.parseColor("#195AA6"));
                holder.meeting_date_year.setTextColor(Color.parseColor("#195AA6"));
                holder.meeting_date.setText(date_str.substring(0,date_str.length()-4));
                holder.meeting_date_year.setText(date_str.substring(date_str.length()-4,date_str.length()));
                holder.meeting_type.setVisibility(View.VISIBLE);
                holder.meeting_type.setImageResource(R.mipmap.tab_current);
            }
            // The image URL goes through StringUrlUtil.checkReplaceImageUrl first; the placeholder
            // shows until Glide finishes loading.
            GlideApp.with(FavoriteActivity.this)
                    .load(StringUrlUtil.checkReplaceImageUrl(item.getImage()))
                    .centerCrop()
                    .placeholder(R.mipmap.small)
                    .into(holder.meeting_image);

            // Every row shares the activity as click listener; onClick tells rows apart by the
            // favorite in the delete button's tag.
            holder.deleteHolder.setTag(item);
            holder.deleteHolder.setOnClickListener(FavoriteActivity.this);
            return slideView;
        }

        @Override
        public void onSlide(View view, int status) {
            // When a different row starts sliding, the row last opened is closed, so at most one
            // row stays open; the same row sliding again is left alone.
            if (mLastSlideViewWithStatusOn != null
                    && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // Only an open status is remembered; any other status keeps the previous reference.
            if (status == SlideView.SLIDE_STATUS_ON) {
                mLastSlideViewWithStatusOn = (SlideView) view;
            }
        }
    }

    /**
     * Caches a row's child views, looked up once per SlideView when getView creates it.
     */
    private static class ViewHolder {
        public TextView meeting_location;
        public ViewGroup deleteHolder;
        public ImageView meeting_image;
        public ImageView meeting_type;
        public TextView meeting_title;
        public TextView meeting_date;
        public TextView meeting_date_year;

        ViewHolder(View view) {
            meeting_image = (ImageView) view.findViewById(R.id.meeting_image);
            meeting_type = (ImageView) view.findViewById(R.id.meeting_type);
            meeting_title = (TextView) view.findViewById(R.id.meeting_title);
            meeting_date = (TextView) view.findViewById(R.id.meeting_date);
            meeting_date_year = (TextView) view.findViewById(R.id.meeting_date_year);
            meeting_location = (TextView) view.findViewById(R.id.meeting_location);

            // Looked up on the whole SlideView by R.id.holder, the same id that onClick checks.
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

}
