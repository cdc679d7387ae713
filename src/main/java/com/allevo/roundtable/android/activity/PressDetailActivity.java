/*
 * Shows one press article whose id comes from the launching Intent. onCreate reads the extras,
 * binds the views and, if an id is present, posts the detail request; a reply with error code "1"
 * hands its body to mHandler, which parses it into pdb, fills the HTML title and content, sizes
 * the image at 3:2 and loads it with Glide. pdb is shared with the share button, which does
 * nothing until the detail has loaded and then downloads the share image as a file before opening
 * ShareDialog. onDestroy cancels the request and clears pending messages so a late reply cannot
 * touch the destroyed views.
 */
package com.allevo.roundtable.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.GlideApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PressDetailBean;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.utils.DeviceConfig;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import share.ShareDialog;
import share.ShareKt;

import java.io.File;
import java.util.List;

public class PressDetailActivity extends BaseAppActivity {



    private TextView press_detail_title;
    private TextView press_detail_author;
    private TextView press_detail_data;
    private TextView press_detail_content;
    private ImageView press_detail_image;
    private ImageView iv_back;
    private ImageView iv_share;
    private TextView iv_title;
    private String pressId;
    private String title;
    /**
     * Stays null until the handler has parsed a reply; the share click checks it before using it.
     */
    PressDetailBean pdb;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Callback.Cancelable detailRequest;


    /**
     * Every message is treated as a detail body because getPressDetail is its only sender, so
     * msg.what is never checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            JSON json = JSON.parseObject((String)msg.obj);
            pdb = json.toJavaObject(PressDetailBean.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //SDK在24以上
                press_detail_title.setText(Html.fromHtml(pdb.getTitle(),Html.FROM_HTML_MODE_LEGACY));
                press_detail_content.setText(Html.fromHtml(pdb.getContent(),Html.FROM_HTML_MODE_LEGACY));
            } else {
                //SDK在24以下
                press_detail_title.setText(Html.fromHtml(pdb.getTitle()));
                press_detail_content.setText(Html.fromHtml(pdb.getContent()));
            }
            press_detail_author.setText(pdb.getAuthor());
            press_detail_data.setText(pdb.getDate());

            // The cast applies to getDimension before doubling, so a padding is removed from each
            // side. For example, a 1080 px device with 32 px padding gives a width of 1016 and a
            // height of 1016*2/3 = 677 with integer division.
            int imageWidth = DeviceConfig.getDeviceWidth() - (int) getResources().getDimension(R.dimen.press_padding_medium)*2;
            // The image view's existing layout params are changed in place before Glide loads into
            // it.
            ViewGroup.LayoutParams params = press_detail_image.getLayoutParams();
            params.height = imageWidth*2/3;
            params.width = imageWidth;

            String imgUrl = pdb.getBigImg();
            // The placeholder shows until the image arrives; skipMemoryCache keeps this large
            // image out of Glide's memory cache while the disk cache strategy is still AUTOMATIC.
            GlideApp.with(PressDetailActivity.this)
                    .load(StringUrlUtil.checkReplaceImageUrl(imgUrl))
                    .centerCrop()
                    .placeholder(R.mipmap.big)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(press_detail_image);

        }
    };

    /**
     * Posts pressId and keeps the Cancelable in detailRequest for onDestroy.
     */
    private void getPressDetail(String pressId){
        String url = "https://www.conference-app.example/f/rt/meeting/pressDetaile";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("pressId", pressId);

        detailRequest = x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse>  result) {
                // Only the first parsed response is read, and only error code "1" with a non-blank
                // body reaches the handler.
                if(result.get(0)!=null){
                    String data = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+data);
                    if(data !=null && !("").equals(data.trim())){
                        PublicRequestResultBean readtv = JSON.parseObject(data, PublicRequestResultBean.class);
                        if(readtv.getErrorCode() !=null){
                            if(readtv.getErrorCode().equals("1")){
                                // what is left at its default because the handler does not inspect
                                // it.
                                Message ms = new Message();
                                ms.obj = readtv.getBody();
                                mHandler.sendMessage(ms);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //load data error
                Toast.makeText(x.app(), "load fail", Toast.LENGTH_LONG).show();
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
     * Binds the article and toolbar views and sets a fixed toolbar title; the share and back
     * actions are wired here.
     */
    private void iniView(){
        press_detail_title = (TextView) findViewById(R.id.press_detail_title);
        press_detail_author = (TextView) findViewById(R.id.press_detail_author);
        press_detail_data = (TextView) findViewById(R.id.press_detail_data);
        press_detail_content = (TextView) findViewById(R.id.press_detail_content);
        press_detail_image = (ImageView) findViewById(R.id.press_detail_image);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_title = (TextView) findViewById(R.id.iv_title);
        iv_title.setText("Press");

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing to share until the detail has been loaded
                if (pdb == null) {
                    return;
                }
                String sLinkUrl = pdb.getShareLinkUrl();
                String sImgUrl = pdb.getImage();
                String sTitle = pdb.getTitle();
                // The share description reuses the article title.
                String sDes = pdb.getTitle();
                // Glide downloads the share image as a File scaled to fit 160x90, with the app
                // logo as the error image; the dialog opens only from onResourceReady, so it waits
                // for that file.
                GlideApp.with(PressDetailActivity.this)
                        .asFile()
                        .load(sImgUrl)
                        .error(R.mipmap.app_logo)
                        .override(160,90).fitCenter()
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                    ShareDialog dialog = new ShareDialog(PressDetailActivity.this,
                                            sTitle,
                                            sDes,
                                            sImgUrl,
                                            resource,
                                            sLinkUrl
                                    );
                                    dialog.show();
                            }
                        });

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }




    /**
     * Every activity result is passed on to ShareKt so share flows started from the dialog can
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareKt.onShareActivityResult(this, requestCode, resultCode, data);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.press_detail_layout);
        // The title extra is read only when a pressId extra is present.
        if (getIntent().getStringExtra("pressId") != null){
            pressId = getIntent().getStringExtra("pressId");
            title = getIntent().getStringExtra("title");
        }
        iniView();
        // Without a pressId no request is made, and the screen keeps its empty fields.
        if(pressId != null){
            getPressDetail(pressId);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply arriving after this point must not fill (or load images into) a destroyed screen.
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        // A null token removes every pending message and callback, including a detail body already
        // queued before the cancel.
        mHandler.removeCallbacksAndMessages(null);
    }
}
