/*
 * Shows one news article inside a WebView. The activity reads a serialized news bean from its
 * intent, requests the article body by the bean's data id, and renders that body inside a fixed
 * HTML page template. The network callback passes its result to a main-thread Handler as message 1
 * (success, carrying the "resObject" JSON) or message 2 (failure). On success the body is rendered
 * and cached in SPUtils under the article's data id. On failure a cached body is rendered if one
 * exists; otherwise an error layout with a retry button is shown. The bean stored by logic() is
 * shared state that the failure path, the retry button and the page header all read later, so
 * logic() must run before any of them.
 */
package com.allevo.roundtable.android.fragment.news.newsdetail;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.common.Commrequest;
import com.allevo.roundtable.android.fragment.news.bean.HomeNewsBean;
import com.allevo.roundtable.android.fragment.news.bean.ResObject;
import com.allevo.roundtable.android.fragment.news.entrys.BaseJsonBean;
import com.allevo.roundtable.android.fragment.news.https.ResponseListener;
import com.allevo.roundtable.android.utils.NetWorkUtil;
import com.allevo.roundtable.android.utils.SPUtils;
import com.allevo.roundtable.android.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Hosts the article page and forwards the activity's resume, pause and destroy callbacks to the
 * WebView, so the page's scripts and media follow the activity's lifecycle.
 */
public class NewsDetailActivity extends BaseAppActivity {
    private WebView wv_show;
    private ImageView iv_back;
    private FrameLayout load_framelayout_detail;
    private FrameLayout detail_progress_framelayou;
    private LinearLayout detail_nonet_layout;
    private TextView text_and_image;
    private TextView detail_refresh_button;
    private ImageView detail_nonet_image;
    /**
     * Set once in logic() from the intent extra and null before that. Handler case 2, the retry
     * button and the page header in setWebData all read it, so none of them may run before
     * logic().
     */
    private HomeNewsBean homeNewsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_layout);
        // initView must come before logic(), because the request started in logic() ends in
        // handler code that touches the views found in initView.
        initView();
        logic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released after the activity's own teardown. No call on wv_show is valid
        // after this point.
        wv_show.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView's timers and media that onPause stopped.
        wv_show.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's extra processing while the activity is not in the foreground.
        wv_show.onPause();
    }

    /**
     * The cast is unchecked, so T is inferred from the caller's target type. A view of a different
     * class throws ClassCastException at the assignment, not here.
     */
    private <T extends View> T find(int id) {
        return (T) this.getWindow().findViewById(id);
    }


    /**
     * On API 19 and above, sets the height of the R.id.text view to the status bar height. Below
     * that level the view keeps its layout height.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TextView view = (TextView) this.findViewById(R.id.text);
            view.setHeight(getStatusBarHeight());
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimen by name. getIdentifier returns 0 when
        // no such resource exists, so the method then returns 0 instead of throwing.
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            // Converts the dimen to whole pixels for the current screen density.
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        wv_show = (WebView) findViewById(R.id.wv_show);
        load_framelayout_detail = (FrameLayout) findViewById(R.id.load_framelayout_detail);
        detail_progress_framelayou = (FrameLayout) findViewById(R.id.detail_progress_framelayou);
        detail_nonet_layout = (LinearLayout) findViewById(R.id.detail_nonet_layout);
        text_and_image = (TextView) findViewById(R.id.text_and_image);
        detail_refresh_button = (TextView) findViewById(R.id.detail_refresh_button);
        detail_nonet_image = (ImageView) findViewById(R.id.detail_nonet_image);
        // JavaScript must be enabled for the template's inline scripts (analytics tags and the
        // jQuery video-player setup) and for the portal scripts loaded by the page to run. DOM
        // storage is turned on for those scripts as well.
        WebSettings wsSettings = wv_show.getSettings();
        wsSettings.setJavaScriptEnabled(true);
        wsSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wsSettings.setAllowFileAccess(true);
        wsSettings.setSupportZoom(false);
        wsSettings.setBuiltInZoomControls(true);
        wsSettings.setDomStorageEnabled(true);
        wv_show.setVisibility(View.VISIBLE);
        // A custom client keeps link navigation inside this WebView. Without a client, a tapped
        // link is handed to another app.
        wv_show.setWebViewClient(new WebViewClient() {
            /*防止加载网页时调起系统浏览器*/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links to the newsroom mail address are swallowed
                if (url.endsWith("@newsdesk.example")) {
                    // Returning true cancels the navigation, so tapping such a link leaves the
                    // current page unchanged.
                    return true;
                } else {
                    // The default implementation returns false, which lets this WebView load the
                    // URL itself.
                    return super.shouldOverrideUrlLoading(view, url);

                }
            }

        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logic() {
        // The launching intent must carry a HomeNewsBean under "bean". A missing extra leaves the
        // bean null, and reading dataId on the next line then throws NullPointerException.
        homeNewsBean = (HomeNewsBean) getIntent().getSerializableExtra("bean");
        getNewsDetail(homeNewsBean.dataId);
    }

    private void getNewsDetail(String dataId) {
        // The listener's callbacks only post messages. All view work happens in the handler, so it
        // runs on the thread that owns the handler's looper.
        Commrequest.getNewsDetail(this, dataId, new ResponseListener() {
            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String ErrorMsg) {
                // No payload is sent. Case 2 takes the cache key from the stored bean instead.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(BaseJsonBean baseJsonBean, int flag) {
                // The response's object field is parsed as a JSON string. The article must sit
                // under the "resObject" key, because case 1 dereferences whatever this lookup
                // returns.
                JSONObject object = JSON.parseObject(baseJsonBean.object);
                JSONObject resobject = object.getJSONObject("resObject");
                // Message 1 carries the parsed JSONObject in obj for case 1 to convert.
                Message msg = new Message();
                msg.obj = resobject;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is
     * initialised while the activity is constructed on the main thread, so every case below runs
     * on the UI thread. Overriding dispatchMessage directly means handleMessage and any Message
     * callback are never consulted.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the WebView and hides both the progress and the load/error overlays
                    // before rendering.
                    wv_show.setVisibility(View.VISIBLE);
                    detail_progress_framelayou.setVisibility(View.GONE);
                    load_framelayout_detail.setVisibility(View.GONE);
                    // The JSONObject is re-serialized and parsed again so fastjson can map it onto
                    // the typed ResObject bean.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String jsonString = jsonObject.toJSONString();
                    ResObject resObject = JSON.parseObject(jsonString, ResObject.class);
                    setWebData(resObject.text);
                    // The body is cached under resObject.dataId, while case 2 reads the key
                    // homeNewsBean.dataId. The fallback finds this entry only when the two ids are
                    // equal. Each successful load overwrites the earlier value for that id.
                    SPUtils.put(NewsDetailActivity.this, resObject.dataId, resObject.text);
                    break;
                case 2:
                    // request failed: fall back to the cached article, if any
                    String value = (String) SPUtils.get(NewsDetailActivity.this, homeNewsBean.dataId, "");
                    if (!value.equals("")) {
                        wv_show.setVisibility(View.VISIBLE);
                        detail_progress_framelayou.setVisibility(View.GONE);
                        load_framelayout_detail.setVisibility(View.GONE);
                        setWebData(value);
                    } else {
                        loadFail();
                    }
                    break;
            }
        }
    };

    /**
     * Switches to the error state: hides the progress overlay and the WebView, and shows the
     * overlay with the no-network image, the text and the retry button.
     */
    private void loadFail() {
        detail_progress_framelayou.setVisibility(View.GONE);
        load_framelayout_detail.setVisibility(View.VISIBLE);
        detail_nonet_layout.setVisibility(View.VISIBLE);
        text_and_image.setVisibility(View.VISIBLE);
        detail_nonet_image.setVisibility(View.VISIBLE);
        detail_refresh_button.setVisibility(View.VISIBLE);
        // A new listener replaces the previous one on every failure. A retry repeats the same
        // request without showing the progress overlay again, and if that request also fails with
        // nothing cached, this method runs again.
        detail_refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewsDetail(homeNewsBean.dataId);
            }
        });
        wv_show.setVisibility(View.GONE);
        // The toast is shown only when a network is available. With no network, the no-network
        // layout alone tells the user why loading failed.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a complete HTML document around the article body: a fixed head and article header,
     * then the body, then a fixed footer of scripts. The result is loaded into the WebView.
     */
    private void setWebData(String text) {
        String UrlPre = "https://www.newsportal.example";
        // Rewrites every server-relative image path to an absolute one. For example,
        // src="/attachments/image/a.jpg" becomes UrlPre followed by "/attachments/image/a.jpg".
        // This is needed because the page is loaded with no base URL, so relative paths would not
        // reach the portal.
        text = text.replace("/attachments/image/", UrlPre + "/attachments/image/");
        // The head holds analytics tags, the portal's stylesheets and scripts, and a viewport meta
        // that turns off user scaling. The header fills in the publish time in two formats, one
        // for wide and one for small layouts; H gives the 24-hour hour without padding, so nine in
        // the evening shows as 21. Title and author are HTML-escaped, and String.valueOf turns a
        // null field into the literal text "null".
        StringBuilder topString = new StringBuilder("<html>\n" +
                "<head lang=\"en\">\n" +
                "    <script>(function(w,d,s,l,i){w[l]=w[l]||[];w[l].push({'gtm.start':\n" +
                "                new Date().getTime(),event:'gtm.js'});var f=d.getElementsByTagName(s)[0],\n" +
                "            j=d.createElement(s),dl=l!='dataLayer'?'&l='+l:'';j.async=true;j.src=\n" +
                "            'https://www.googletagmanager.com/gtm.js?id='+i+dl;f.parentNode.insertBefore(j,f);\n" +
                "    })(window,document,'script','dataLayer','GTM-XXXXXXX');</script>\n" +
                "\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/>\n" +
                "    <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, initial-scale=1,maximum-scale=1.0, user-scalable=0,user-scalable=no\">\n" +
                "    <title>Cosby accuser tells jury she was drugged, sexually assaulted | Life & Art | Harbor Gazette</title>\n" +
                "\n" +
                "    <link rel=\"shortcut icon\" href=\"https://www.newsportal.example/public_resource/public/images/icon.ico\"/>\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/css/amazeui.css\"/>\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/css/swiper.min.css\"/>\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/css/style.css\"/>\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/css/home.css\"/>\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/css/img.css\"/>\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/css/nep.min.css\">\n" +
                "    <link rel=\"stylesheet\" href=\"https://www.newsportal.example/public_resource/public/js/need-more-share2-master/dist/needsharebutton.min.css\">\n" +
                "    <script src=\"https://www.newsportal.example/public_resource/public/js/jquery.min.js\"></script>\n" +
                "    <script src=\"https://www.newsportal.example/public_resource/public/js/public_method.js\"></script>\n" +
                "    <script src=\"https://www.newsportal.example/public_resource/public/js/base.js\"></script>\n" +
                "\n" +
                "    <style>\n" +
                "        @media (max-width: 799px){\n" +
                "            .main {\n" +
                "                margin:10px auto 30px;\n" +
                "\n" +
                "                max-width:1280px;\n" +
                "\n" +
                "            }\n" +
                "        }\n" +
                "    </style>\n" +
                "\n" +
                "\n" +
                "    <script async src=\"https://www.googletagmanager.com/gtag/js?id=UA-XXXXXXXX-1\"></script>\n" +
                "    <script>\n" +
                "        window.dataLayer = window.dataLayer || [];\n" +
                "        function gtag(){dataLayer.push(arguments);}\n" +
                "        gtag('js', new Date());\n" +
                "        gtag('config', 'UA-XXXXXXXX-1');\n" +
                "    </script>\n" +
                "    <script async src=\"https://www.googletagmanager.com/gtag/js?id=UA-XXXXXXXX-8\"></script>\n" +
                "    <script>\n" +
                "        window.dataLayer = window.dataLayer || [];\n" +
                "        function gtag(){dataLayer.push(arguments);}\n" +
                "        gtag('js', new Date());\n" +
                "\n" +
                "        gtag('config', 'UA-XXXXXXXX-8');\n" +
                "    </script>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "\n" +
                "<noscript><iframe src=\"https://www.googletagmanager.com/ns.html?id=GTM-XXXXXXX\"\n" +
                "                  height=\"0\" width=\"0\" style=\"display:none;visibility:hidden\"></iframe></noscript>\n" +
                "<div class=\"am-g main\">\n" +
                "\n" +
                "    <div class=\"am-u-sm-12 am-u-md-12 am-u-lg-12 newsbox\">\n" +
                "        <!-- 内容头部开始 -->\n" +
                "        <div class=\"news-hd\">\n" +
                "            <div class=\"news-time am-hide-sm-only\">"

                + TimeUtils.millis2String(homeNewsBean.fullPublishTime, new SimpleDateFormat("EEEE, LLLL d, yyyy,H:mm", Locale.US)) + "\n" +
                "            </div>\n" +
                "            <h5>" + TextUtils.htmlEncode(String.valueOf(homeNewsBean.title)) + "</h5>\n" +
                "            <div class=\"am-g am-show-lg-only\">\n" +
                "                <div class=\"news-edit am-u-sm-12 am-u-md-12 am-u-lg-12\">" + "By " + TextUtils.htmlEncode(String.valueOf(homeNewsBean.authorName)) + "</div>\n" +
                "            </div>\n" +
                "            <div class=\"news-info cl am-hide-lg-only\">\n" +
                "                <span class=\"news-date time\">" + TimeUtils.millis2String(homeNewsBean.fullPublishTime,new SimpleDateFormat("EEEE LLLL d, yyyy H:mm", Locale.US)) + "</span>\n" +
                "                <span class=\"news-edit-p\"> By " + TextUtils.htmlEncode(String.valueOf(homeNewsBean.authorName)) + "</span>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "        <div class=\"news-cut\">");
        // The footer closes the containers opened at the end of the header and loads the page
        // scripts. Its inline script checks the visitor's location through a map service when a
        // key is set, and marks the visitor as inner when the reported address contains "CN". It
        // then picks the inner or the outer video source, falling back to the local source.
        // Clicking the video box builds a player, either a plain video tag or an iframe chosen by
        // the source type.
        StringBuilder buttomString = new StringBuilder("</div>\n" +
                "\n" +
                "    </div>\n" +
                "\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "<script src=\"https://libs.baidu.com/jquery/1.11.1/jquery.min.js\"></script>\n" +
                "<script src=\"https://cdn.staticfile.org/modernizr/2.8.3/modernizr.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/amazeui.ie8polyfill.min.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/need-more-share2-master/dist/needsharebutton.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/swiper.min.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/amazeui.min.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/modernizr.custom.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/classie.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/uisearch.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/style.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/ejs.js\"></script>\n" +
                "<script src=\"https://www.newsportal.example/public_resource/public/js/page.js\"></script>\n" +
                "\n" +
                "<script>\n" +
                "    var ak = \"YOUR_BAIDU_MAP_AK\";\n" +
                "    var app_id = \"YOUR_QCLOUD_APP_ID\";\n" +
                "</script>\n" +
                "\n" +
                "<script>\n" +
                "    (function ($) {\n" +
                "\n" +
                "        var $player = $(\".web_video_box\"),\n" +
                "                $dataTagA = $player.find(\"a:first\");\n" +
                "\n" +
                "        var isCheckNetwork = false,\n" +
                "                isInner = false;\n" +
                "\n" +
                "        function checkNetwork(cb) {\n" +
                "            if (ak && !isCheckNetwork) {\n" +
                "                var ipServerUrl = \"//api.map.baidu.com/location/ip?ak=\";\n" +
                "                ipServerUrl += ak;\n" +
                "                $.ajax({url: ipServerUrl, dataType: \"jsonp\", success: cb, error: cb});\n" +
                "            } else {\n" +
                "                cb && cb();\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        function checkSrc(obj) {\n" +
                "            return (obj && obj.src) ? obj : null;\n" +
                "        }\n" +
                "\n" +
                "\n" +
                "        function setSrcData(item, cb) {\n" +
                "            var $self = $(item),\n" +
                "                    innerObj = {src: $self.attr(\"inner-src\"), type: $self.attr(\"inner-type\")},\n" +
                "                    outerObj = {src: $self.attr(\"outer-src\"), type: $self.attr(\"outer-type\")},\n" +
                "                    localObj = {src: $self.attr(\"local-src\"), type: $self.attr(\"local-type\")};\n" +
                "\n" +
                "            var urlReg = /^http|https/gi,\n" +
                "                    videoObj;\n" +
                "\n" +
                "            videoObj = (isInner ? checkSrc(innerObj) : checkSrc(outerObj)) || checkSrc(localObj);\n" +
                "\n" +
                "            if (videoObj) {\n" +
                "                if (urlReg.test(videoObj.src)) {\n" +
                "                    $self.attr(\"real-src\", videoObj.src).removeAttr(\"inner-src outer-src local-src inner-type outer-type local-type\");\n" +
                "                } else {\n" +
                "                    $self.attr({\n" +
                "                        \"real-id\": videoObj.src,\n" +
                "                        \"real-type\": videoObj.type\n" +
                "                    }).removeAttr(\"inner-src outer-src local-src inner-type outer-type local-type\");\n" +
                "                }\n" +
                "            }\n" +
                "            cb && cb(item);\n" +
                "        }\n" +
                "\n" +
                "        function showPlayer(item) {\n" +
                "            var $self = $(item),\n" +
                "                    realSrc = $self.attr(\"real-src\"),\n" +
                "                    realId = $self.attr(\"real-id\"),\n" +
                "                    realType = $self.attr(\"real-type\"),\n" +
                "                    src;\n" +
                "\n" +
                "            if (realSrc) {\n" +
                "                src = $self.attr(\"real-src\");\n" +
                "                $player.html(\n" +
                "                        '<video class=\"video-js vjs-default-skin vjs-fluid vjs-big-play-centered\" ' +\n" +
                "                        'controls preload=\"none\" autoplay=\"autoplay\" width=\"800\" height=\"400\" poster=\"images/1483691335411_26.jpg\" data-setup=\"{}\">' +\n" +
                "                        '<source src=\"' + src + '\" type=\"video/mp4\">' +\n" +
                "                        '</video>');\n" +
                "            } else {\n" +
                "                switch (realType) {\n" +
                "                    case \"ytb\":\n" +
                "                        src = '//www.youtube.com/embed/' + realId + '?enablejsapi=1&&autoplay=1&origin=http://example.com&rel=0';\n" +
                "                        $player.html(\n" +
                "                                '<iframe type=\"text/html\" ' +\n" +
                "                                'src=\"' + src + '\" ' +\n" +
                "                                'frameborder=\"0\" width=\"930\" height=\"523\" scrolling=\"no\"></iframe>'\n" +
                "                        );\n" +
                "                        break;\n" +
                "                    case \"tx\":\n" +
                "                        var file_id = realId;\n" +
                "                        src = '//playvideo.qcloud.com/vod/' + file_id + '/iplayer.html?appid=' + app_id + '&fileid=' + file_id + '&autoplay=1&sw=930&sh=523';\n" +
                "                        /*var app_id = \"YOUR_QCLOUD_APP_ID\";*/\n" +
                "\n" +
                "                        $player.html(\n" +
                "                                '<iframe src=\"' + src + '\" frameborder=\"0\" width=\"930\" height=\"523\" scrolling=\"no\"></iframe>' +\n" +
                "                                '<script src=\"//imgcache.qq.com/open/qcloud/video/h5/fixifmheight.js\" charset=\"utf-8\"><\\/script>')\n" +
                "                        break;\n" +
                "                    default:\n" +
                "                        $player.html('<video controls=\"controls\" src=\"' + src + '\" poster=\"\" width=\"930\" height=\"523\">' +\n" +
                "                                '<img alt=\"Your browser does not support the video.\" src=\"images/vdoerror1.jpg\"/></video>');\n" +
                "                        break;\n" +
                "                }\n" +
                "            }\n" +
                "\n" +
                "        }\n" +
                "\n" +
                "        $player.on('click', function (e) {\n" +
                "            showPlayer($dataTagA);\n" +
                "        });\n" +
                "\n" +
                "        checkNetwork(function (data) {\n" +
                "\n" +
                "            if (!isCheckNetwork) {\n" +
                "                isInner = (data && data.address && data.address.indexOf(\"CN\") >= 0) || false;\n" +
                "                isCheckNetwork = true;\n" +
                "            }\n" +
                "\n" +
                "            setSrcData($dataTagA);\n" +
                "        });\n" +
                "\n" +
                "    }(jQuery));\n" +
                "</script>\n" +
                "\n" +
                "</html>");
        // Template head, article body and footer are joined in that order. With a null base URL
        // the document loads as about:blank, so only absolute URLs inside it can fetch resources.
        // Passing null as the history URL leaves no entry to return to.
        wv_show.loadDataWithBaseURL(null, topString.append(text).append(buttomString).toString(), "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        // The default back handling already closes the activity. The explicit finish() that
        // follows does the same again.
        super.onBackPressed();
        finish();
    }
}
