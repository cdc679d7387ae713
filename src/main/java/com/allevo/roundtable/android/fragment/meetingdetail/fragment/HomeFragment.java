/*
 * Shows the home page of one meeting inside RTMeetingDetailActivity, loading the meeting over HTTP
 * and filling the banner, title, map, agenda, sponsors and the favorite and register buttons from
 * the reply. onCreateView inflates the layout once, binds the views, registers a receiver and
 * posts the meeting request; a reply with errorCode "1" hands its body string through mHandler,
 * whose dispatchMessage parses it and fills the views. Any other reply, or a failed request, shows
 * the retry panel, whose button repeats the request. The favorite button posts to an add or delete
 * endpoint and flips the star on success; a "com.roundtable.registered" broadcast turns the
 * register button into its registered state.
 */
package com.allevo.roundtable.android.fragment.meetingdetail.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.activity.MapsActivity;
import com.allevo.roundtable.android.activity.RegisterMeetingTypeActivity;
import com.allevo.roundtable.android.activity.UserLoginActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.fragment.meetingdetail.RTMeetingDetailActivity;
import com.allevo.roundtable.android.fragment.meetingdetail.adapter.HomeListAgendaAdapter;
import com.allevo.roundtable.android.fragment.view.ExpandableTextView;
import com.allevo.roundtable.android.fragment.view.SponsorsViewControl;
import com.allevo.roundtable.android.modelbean.AgendaBean;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.utils.GpsUtil;
import com.allevo.roundtable.android.utils.MyListview;
import com.allevo.roundtable.android.utils.SPUtils;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.allevo.roundtable.android.utils.ToastUtil;
import com.allevo.roundtable.android.view.bannerView.BannerView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosted only by RTMeetingDetailActivity: getHomeData, setIsFavorite and the register click cast
 * getActivity() to it to read the meeting id and type.
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated once and kept, so a second onCreateView returns the same filled view instead of
     * loading again.
     */
    private View view;
    public Context context;

    private Handler mHandler;

    private ScrollView scrollView;
    private FrameLayout bottomLayout;
    ExpandableTextView expTv1;
    private BannerView mBanner;
    private TextView meeting_title;
    private TextView meeting_date;
    private TextView detail_address;
    private LinearLayout sp_layout;
    private LinearLayout collect_meeting;
    private LinearLayout register_meeting;
    private TextView register_text;
    private ImageView favorite_icon;
    /**
     * Filled once per successful reply from imgList, with each URL passed through
     * StringUrlUtil.checkReplaceImageUrl before the banner is built.
     */
    private List<String> bannerlist = new ArrayList<>();

    private com.google.android.gms.maps.GoogleMap mMap;
    private MyListview listView;
    private HomeListAgendaAdapter agendaAdapter;
    /**
     * The same list instance is given to agendaAdapter in initView, so entries added by the
     * handler show up after notifyDataSetChanged.
     */
    private List<AgendaBean> agendaList = new ArrayList<>();

    private ProgressBar load_progress;
    private LinearLayout load_result;
    private ImageView result_img;
    private TextView result_net_text;
    private TextView refresh_bt;

    private FrameLayout map_framelayout;
    private TextView map_conver;

    //判断是否收藏和是否报名
    private boolean isFavorite = false;
    private boolean isRegistered = false;
    private boolean isOpen = false;
    /**
     * Meeting type read from the activity in getHomeData before the request; "1" makes the handler
     * show the meeting as registered whatever isRegistered says.
     */
    private String type = "";

    private RegisterBroadcastReceiver localReceiver;
    /**
     * Kept so onDestroy can cancel the home request; the favorite requests are not kept.
     */
    private org.xutils.common.Callback.Cancelable homeRequest;

    /**
     * Only builds the handler; views do not exist yet, so everything the handler touches is bound
     * later in initView.
     */
    public HomeFragment() {

        // Created without a Looper argument, so it runs on the looper of the thread that built the
        // fragment. dispatchMessage is overridden, so every message sent here is treated as a
        // meeting body string.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                // The body arrives as the obj of the message sent from getHomeData's onSuccess.
                String jsobstr = (String) msg.obj;
                JSONObject jso = JSON.parseObject(jsobstr);

                //1.设置Banner图集合
                if(jso.getJSONArray("imgList") != null){
                    JSONArray imgArray = jso.getJSONArray("imgList");
                    // An empty imgList hides the banner just as a missing one does.
                    if(imgArray.size()>0){
                        for (int i = 0; i < imgArray.size(); i++) {
                            String img = (String) imgArray.get(i);
                            bannerlist.add(StringUrlUtil.checkReplaceImageUrl(img));
                        }
                        initBanner(bannerlist);
                    }else{
                        mBanner.setVisibility(View.GONE);
                    }
                }else {
                    mBanner.setVisibility(View.GONE);
                }


                //将分享的数据转成json字符串保存到SharedPreferences
                JSONObject shareJso = new JSONObject();
                // The four share fields are saved as one JSON string under the "share" key before
                // the views are filled.
                shareJso.put("title",jso.getString("title"));
                shareJso.put("introduction",jso.getString("introduction"));
                shareJso.put("shareImageUrl",jso.getString("shareImageUrl"));
                shareJso.put("shareLinkUrl",jso.getString("shareLinkUrl"));
                SPUtils.put(getActivity(),"share",shareJso.toJSONString());
                // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the one-argument
                // fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    meeting_title.setText(Html.fromHtml(jso.getString("title"),Html.FROM_HTML_MODE_LEGACY));
                    detail_address.setText(Html.fromHtml(jso.getString("location"),Html.FROM_HTML_MODE_LEGACY));
                } else {
                    meeting_title.setText(Html.fromHtml(jso.getString("title")));
                    detail_address.setText(Html.fromHtml(jso.getString("location")));
                }

                //2.设置会议信息 (如TextView的设置)
                meeting_date.setText(jso.getString("date"));
                // A null or empty introduction hides the whole description block rather than
                // showing an empty expandable text.
                if(jso.getString("introduction") !=null && !jso.getString("introduction").equals("")){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        expTv1.setText(Html.fromHtml(jso.getString("introduction"),Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        expTv1.setText(Html.fromHtml(jso.getString("introduction")));
                    }
                }else {
                    view.findViewById(R.id.meeting_description).setVisibility(View.GONE);
                }

                // Only the string "1" counts as favorited; it also sets isFavorite, which decides
                // which endpoint the star click calls.
                if(jso.getString("isFavorited").equals("1")){
                    isFavorite = true;
                    favorite_icon.setImageResource(R.mipmap.home_star_selected);
                }else{
                    isFavorite = false;
                    favorite_icon.setImageResource(R.mipmap.home_star);
                }

                if(jso.getInteger("isReg")==1){//isReg为1，显示是否报名
                    // Registered either by the reply or by a meeting type of "1"; both grey the
                    // button with #CFCFCF and make it unclickable.
                    if(jso.getString("isRegistered").equals("1") || type.equals("1")){
                        isRegistered = true;
                        register_meeting.setBackgroundColor(Color.parseColor("#CFCFCF"));
                        register_text.setText("Registered");
                        register_meeting.setClickable(false);
                    }else{
                        isRegistered = false;
                        register_meeting.setClickable(true);
                    }
                }else{//isReg不为1，不可报名
                    // isReg other than 1 keeps the "Register" label but greys and disables the
                    // button, so registration is closed.
                    register_meeting.setBackgroundColor(Color.parseColor("#CFCFCF"));
                    register_text.setText("Register");
                    register_meeting.setClickable(false);
                }

                //3.判断经纬度 判断地图道的显示 地图的跳转
                String latitude = jso.getString("latitude");
                String longitude= jso.getString("longitude");

                // A missing or empty coordinate leaves the map block as the layout defines it. A
                // value ending in "N" or "E" hides the map; anything else is passed on to setMap
                // and goToMap.
                if(latitude == null || latitude.equals("") || longitude==null || longitude.equals("")){
                    //不做处理
                }else if(latitude.endsWith("N") || latitude.endsWith("E") || longitude.endsWith("N") || longitude.endsWith("E")) {//如果经纬度不是数字，则关闭地图
                    map_framelayout.setVisibility(View.GONE);
                }else{
                    setMap(jso);//使用mapFragment显示地图
                    goToMap(jso);//点击地图覆盖层 跳转地图
                }

                //4.获取会议议程 (设置listView来显示)
                JSONArray agendaArray = jso.getJSONArray("agenda");
                // Agenda entries are appended to agendaList; an empty array hides the agenda
                // section instead.
                if(agendaArray.size()>0){
                    for (int i = 0; i < agendaArray.size(); i++) {
                        JSONObject agendaOb = (JSONObject) agendaArray.get(i);
                        // Each element is written back to JSON text and parsed again into an
                        // AgendaBean.
                        AgendaBean ab = JSON.parseObject(agendaOb.toJSONString(),AgendaBean.class);
                        agendaList.add(ab);
                    }
                    agendaAdapter.notifyDataSetChanged();
                }else{
                    view.findViewById(R.id.agenda_layout).setVisibility(View.GONE);
                }

                //5.获取组织机构 (显示数据)
                List sp = (List) jso.get("sponsors");
                // A non-empty sponsor list is turned into one view by SponsorsViewControl and
                // added to sp_layout; an empty one hides sp_layout.
                if(sp.size()>0){
                    SponsorsViewControl svc = new SponsorsViewControl(getActivity());
                    View sponsorsView = svc.setView(sp);
                    sp_layout.addView(sponsorsView);
                }else{
                    sp_layout.setVisibility(View.GONE);
                }

                // Posting runs the scroll after this message has been handled, so it acts on the
                // content just set; it brings the page back to its top.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                // Hides the progress bar and retry panel and shows the content, which stay hidden
                // until now.
                setLoadResultVisible(true);
            }
        };

    }

    //获取网络数据
    private void getHomeData() {
        // Reads the activity's meeting bean; type is set here so the handler can use it when the
        // reply arrives.
        RTMeetingDetailActivity r = (RTMeetingDetailActivity) getActivity();

        type = r.getRtb().getType();

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams( "https://api.meetings.example/f/rt/meeting/meetingHome" );

        params.addBodyParameter( "id", r.getRtb().getId());//(设置形参){接口需要的参数}
        // A logged-out user still gets the meeting, sent with empty userId and token.
        if(BaseApp.getUserBean() != null){
            params.addBodyParameter( "userId", BaseApp.getUserBean().getUserId());
            params.addBodyParameter( "token", BaseApp.getUserBean().getToken());
        }else{
            params.addBodyParameter( "userId", "");
            params.addBodyParameter( "token", "");
        }

        // The returned Cancelable is stored so onDestroy can stop a reply from arriving after the
        // fragment is gone.
        homeRequest = org.xutils.x.http().post( params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess( List<BaiduResponse> topicList ) {

                // Only the first element of the reply list is read; its toString is the JSON text
                // parsed below.
                if ( topicList.get( 0 ) != null ) {
                    String userinfojson = topicList.get( 0 ).toString();
                    System.out.println( "获取返回来的数据......" + userinfojson );
                    if ( userinfojson != null && !"".equals( userinfojson.trim() ) ) {
                        PublicRequestResultBean prrb = JSON.parseObject( userinfojson, PublicRequestResultBean.class );
                        // Only errorCode "1" forwards the body to the handler. Any other code
                        // shows the retry panel, as a failed request does.
                        if(prrb.getErrorCode() != null && prrb.getErrorCode().equals("1")){
                            // The body is passed as a String in obj, which the handler casts back
                            // and parses.
                            Message msg = new Message();
                            msg.obj = prrb.getBody();
                            mHandler.sendMessage(msg);//发送消息
                        }else{
                            setLoadResultVisible(false);
                        }

                    }
                }
            }

            @Override
            public void onError( Throwable ex, boolean isOnCallback ) {
                // Shows the retry panel (as does an error code above). Its refresh button hides the
                // panel again and repeats this request.
                setLoadResultVisible(false);
                if ( ex instanceof org.xutils.ex.HttpException ) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException)ex;
                    httpEx.getCode();         //错误代码
                    httpEx.getMessage();      //获取错误信息
                    httpEx.getResult();           //获取得到的数据
                }
            }

            @Override
            public void onCancelled( org.xutils.common.Callback.CancelledException cancelledException ) {

            }

            @Override
            public void onFinished() {

            }
        } );
    }

    /**
     * The overlay listener captures this JSON object, so the map activity gets the longitude,
     * latitude and location strings as received, before any conversion.
     */
    private void goToMap(final JSONObject jsonObject) {
        map_conver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MapsActivity.class);
                intent.putExtra("longitude",jsonObject.getString("longitude"));
                intent.putExtra("latitude",jsonObject.getString("latitude"));
                intent.putExtra("location",jsonObject.getString("location"));
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the banner when there is at least one URL and hides it otherwise.
     */
    private void initBanner(List<String> imgs) {
        if(imgs.size()>0){
            setBanner(imgs);
            mBanner.setVisibility(View.VISIBLE);
        }else{
            mBanner.setVisibility(View.GONE);
        }
    }

    //用于刷新报名按钮的显示
    private void initBroadcast() {
        //注册广播，收到报名成功的广播后刷新报名按钮
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered on the activity and unregistered in onDestroy; the two calls
        // must stay paired.
        intentFilter.addAction("com.roundtable.registered");
        localReceiver = new RegisterBroadcastReceiver();
        getActivity().registerReceiver(localReceiver,intentFilter);
    }

    /**
     * Must run after view is inflated, since every lookup goes through view; getHomeData and the
     * handler rely on the fields bound here.
     */
    private void initView() {

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        bottomLayout = (FrameLayout) view.findViewById(R.id.bottomLayout);
        expTv1 = (ExpandableTextView) view.findViewById(R.id.expand_text_view);

        mBanner = (BannerView) view.findViewById(R.id.bannerView);
        meeting_title = (TextView) view.findViewById(R.id.meeting_title);
        meeting_date = (TextView) view.findViewById(R.id.meeting_date);
        detail_address = (TextView) view.findViewById(R.id.detail_address);
        sp_layout = (LinearLayout) view.findViewById(R.id.sp_layout);
        collect_meeting = (LinearLayout) view.findViewById(R.id.collect_meeting);
        register_meeting = (LinearLayout) view.findViewById(R.id.register_meeting);
        register_text = (TextView) view.findViewById(R.id.register_text);
        favorite_icon = (ImageView) view.findViewById(R.id.favorite_icon);
        collect_meeting.setOnClickListener(this);
        register_meeting.setOnClickListener(this);

        listView = (MyListview)view.findViewById(R.id.listView);
        // The adapter shares agendaList, so the handler can add entries and only needs to notify
        // it.
        agendaAdapter = new HomeListAgendaAdapter(getActivity(),agendaList);
        listView.setAdapter(agendaAdapter);

        //是否显示加载结果
        load_progress = (ProgressBar) view.findViewById(R.id.load_progress);
        load_result = (LinearLayout) view.findViewById(R.id.load_result);
        // The retry panel starts hidden; setLoadResultVisible(false) is what shows it.
        load_result.setVisibility(View.GONE);

        result_img = (ImageView) view.findViewById(R.id.result_img);
        result_net_text = (TextView) view.findViewById(R.id.result_net_text);
        refresh_bt = (TextView) view.findViewById(R.id.refresh_bt);
        //点击重新刷新数据
        refresh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the progress bar and hides the panel before the request is sent again; the
                // content stays hidden until a good reply arrives.
                setRefreshView();
                getHomeData();
            }
        });

        //展开文字监听事件
        expTv1.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

            @Override
            public void onExpandStateChanged ( TextView textView, boolean isExpanded ) {

            }
        });

        //是否显示地图
        map_framelayout = (FrameLayout) view.findViewById(R.id.map_framelayout);
        map_conver = (TextView) view.findViewById(R.id.map_conver);
        // The title must be focusable in touch mode for requestFocus to take effect.
        meeting_title.setFocusable(true);
        meeting_title.setFocusableInTouchMode(true);
        meeting_title.requestFocus();//强制获得焦点

    }

    /**
     * The map is drawn by the SupportMapFragment declared in the layout with id map and found
     * through the child fragment manager.
     */
    private void setMap(final JSONObject jsonObject) {
        SupportMapFragment mapFragment =(SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {

            @Override
            public void onMapReady( com.google.android.gms.maps.GoogleMap googleMap ) {

                mMap = googleMap;
                String latitude = jsonObject.getString("latitude");
                String longitude= jsonObject.getString("longitude");
                String location = jsonObject.getString("location");
                try{
                    // Parsing happens inside onMapReady, so a value that is not a number is only
                    // found here; the catch then hides the map block.
                    double lat = Double.parseDouble(latitude);
                    double lng = Double.parseDouble(longitude);

                    //把百度坐标转换成gps坐标
                    double[] doubles = GpsUtil.bd09_To_gps84(lat,lng);

                    // The converted pair is read as latitude at index 0 and longitude at index 1,
                    // then used for both the camera and the marker.
                    LatLng sydney = new LatLng(doubles[0],doubles[1]);//设置经纬度进行定位
                    //对地图进行移动到某一位置，并设置缩放级别
                    mMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(sydney,15.0F));
                    //添加marker图标
                    mMap.addMarker(new MarkerOptions().snippet(location).draggable(false).position(sydney));
                }catch (NumberFormatException n){
                    // The map frame is hidden only for a parse failure; an empty map is not shown
                    // in its place.
                    map_framelayout.setVisibility(View.GONE);
                }

            }
        });
    }

    //根据是否获取到数据切换显示
    private void setLoadResultVisible(boolean hasNetWork){
        // true hides progress and retry panel and shows content and bottom bar; false hides
        // progress, content and bottom bar and shows the retry panel.
        if(hasNetWork){
            load_progress.setVisibility(View.GONE);
            load_result.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            load_progress.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            load_result.setVisibility(View.VISIBLE);
        }
    }
    //重新刷新
    private void setRefreshView(){
        // Only the progress bar and retry panel change here; the page becomes visible again
        // through setLoadResultVisible(true).
        load_progress.setVisibility(View.VISIBLE);
        load_result.setVisibility(View.GONE);
    }

    /**
     * Wraps each URL in a BannerItem in list order, then gives the banner its factory and data
     * before starting it.
     */
    private void setBanner(List<String> imgs){

        List<BannerItem> dataList = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            BannerItem item = new BannerItem();
            item.imageUrl = imgs.get(i);
            dataList.add(item);
        }

        mBanner.setViewFactory(new BannerViewFactory());
        mBanner.setDataList(dataList);
        mBanner.start();
    }

    /**
     * The star click needs a user bean and the register click needs a non-empty token; without
     * them both open UserLoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_meeting:
                if(BaseApp.getUserBean() != null){
                    //如果已经收藏 做取消事件 反之如果未收藏 做收藏事件
                    if(isFavorite){
                        // The current isFavorite picks the endpoint: true sends deleteFavorite,
                        // false sends favorite, and the same flag tells setIsFavorite which way to
                        // flip.
                        setIsFavorite(true,"https://api.meetings.example/f/rt/meeting/deleteFavorite");
                    }else{
                        setIsFavorite(false,"https://api.meetings.example/f/rt/meeting/favorite");
                    }
                }else{
                    Intent it = new Intent(getActivity(), UserLoginActivity.class);
                    getActivity().startActivity(it);
                }

                break;
            case R.id.register_meeting:
                //判断有没有登陆，已经登陆了开启报名页面 否则跳到登录页面
                if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
                    // The registration screen gets only the meeting id from the activity's bean.
                    RTMeetingDetailActivity r = (RTMeetingDetailActivity) getActivity();
                    Intent it1 = new Intent(getActivity(), RegisterMeetingTypeActivity.class);
                    it1.putExtra("meetingId",r.getRtb().getId());
                    getActivity().startActivity(it1);
                }else{
                    Intent it = new Intent(getActivity(), UserLoginActivity.class);
                    getActivity().startActivity(it);
                }
                break;
        }
    }

    /**
     * Called only after onClick has found a user bean, which is read here for account and token.
     * wasFav is the state before the call: on errorCode "1" the star and isFavorite are flipped
     * and a message is shown. Any other code or a failed request leaves both unchanged.
     */
    private void setIsFavorite(final boolean wasFav, String url) {
        RTMeetingDetailActivity r = (RTMeetingDetailActivity) getActivity();

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams( url );

        params.addBodyParameter( "meetingId", r.getRtb().getId());//(设置形参){接口需要的参数}
        params.addBodyParameter( "account", BaseApp.getUserBean().getAccount());
        params.addBodyParameter( "token", BaseApp.getUserBean().getToken());

        org.xutils.x.http().post( params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess( List<BaiduResponse> topicList ) {

                if ( topicList.get( 0 ) != null ) {
                    String userinfojson = topicList.get( 0 ).toString();
                    System.out.println( "获取返回来的数据......" + userinfojson );
                    if ( userinfojson != null && !"".equals( userinfojson.trim() ) ) {
                        PublicRequestResultBean prrb = JSON.parseObject( userinfojson, PublicRequestResultBean.class );
                        if(prrb.getErrorCode() != null && prrb.getErrorCode().equals("1")){
                            // wasFav true means the delete endpoint was called, so success clears
                            // the star; false means it was added.
                            if(wasFav){
                                isFavorite = false;
                                favorite_icon.setImageResource(R.mipmap.home_star);
                                ToastUtil.show("取消收藏");
                            }else{
                                isFavorite = true;
                                favorite_icon.setImageResource(R.mipmap.home_star_selected);
                                ToastUtil.show("收藏成功");
                            }
                        }

                    }
                }
            }
            @Override
            public void onError( Throwable ex, boolean isOnCallback ) {
                if ( ex instanceof org.xutils.ex.HttpException ) {
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException)ex;
                    httpEx.getCode();         //错误代码
                    httpEx.getMessage();      //获取错误信息
                    httpEx.getResult();           //获取得到的数据
                }
            }

            @Override
            public void onCancelled( org.xutils.common.Callback.CancelledException cancelledException ) {

            }

            @Override
            public void onFinished() {

            }
        } );

    }

    /**
     * 轮播图的数据项
     */
    public static class BannerItem {
        public String imageUrl;

        /**
         * Returns the image URL, so printing an item shows its address.
         */
        @Override
        public String toString() {
            return imageUrl;
        }
    }


    /**
     * Inner rather than static, since it needs getActivity() to give Glide its context.
     */
    public class BannerViewFactory implements BannerView.ViewFactory<BannerItem> {
        @Override
        public View create(BannerItem item, int position, ViewGroup container) {
            // A new ImageView is made for each item and position; nothing is reused here.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The URL goes through checkReplaceImageUrl again before loading; the mipmap big image
            // is shown while loading and on error.
            GlideApp.with(getActivity())
                    .load(StringUrlUtil.checkReplaceImageUrl(item.imageUrl))
                    .placeholder(R.mipmap.big)
                    .error(R.mipmap.big)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
            return imageView;
        }
    }

    //只在第一次创建时加载布局和数据，之后复用已有的view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, view binding, receiver registration and the first request happen only while
        // view is null, so they run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.rtm_detail_homefragment, container, false);
            initView();
            initBroadcast();
            getHomeData();
        }
        // A view can have only one parent; a kept view still attached to an old container is
        // detached before it is returned for the new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initBroadcast registered on the same activity.
        getActivity().unregisterReceiver(localReceiver);
        // A reply arriving after this point must not reach the handler, which needs the activity.
        if (homeRequest != null) {
            homeRequest.cancel();
        }
        // Passing null removes every pending message and callback, so a body queued before destroy
        // is never handled.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The register button is marked "Registered", greyed with #f2f2f2 and made unclickable; the
     * button can change its look before any page data has loaded.
     */
    public class RegisterBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //显示已报名
            register_meeting.setBackgroundColor(Color.parseColor("#f2f2f2"));
            register_text.setText("Registered");
            register_meeting.setClickable(false);
        }
    }
}
