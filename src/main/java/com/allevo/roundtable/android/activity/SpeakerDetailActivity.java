/*
 * Shows one speaker's name, position, company, HTML detail text and photo, with a share button.
 * onCreate reads speakerId from the launching Intent and, when it is present, getSpeakerDetail
 * posts it and keeps the request handle in detailRequest. A reply with errorCode "1" has its body
 * string sent to mHandler, which parses it into pdb and fills the views. The share button reads
 * pdb, so it does nothing until that message has been handled; onDestroy cancels the request and
 * drops any queued message.
 */
package com.allevo.roundtable.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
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
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.SpeakerDetailBean;
import com.allevo.roundtable.android.utils.StringUrlUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;

import share.ShareDialog;
import share.ShareKt;

public class SpeakerDetailActivity extends BaseAppActivity {
    public ImageView speaker_image;
    public TextView speaker_name, speaker_position, speaker_company;
    private TextView speaker_detail,
            iv_title;
    private String speakerId,
            title; // 标题
    private ImageView iv_back, iv_share;
    /**
     * Null until mHandler handles a successful reply; the share click checks it before reading any
     * field.
     */
    private SpeakerDetailBean pdb;
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Callback.Cancelable detailRequest;

    /**
     * Posts speakerId as a form field; the reply is read from the first element of the response
     * list.
     */
    private void getSpeakerDetail(String speakerId) {
        RequestParams params =
                new RequestParams("https://www.cdroundtable.com/f/rt/meeting/speakerDetaile");
        params.addBodyParameter("speakerId", speakerId);

        detailRequest = x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> responses) {
                if (responses.get(0) != null) {
                    String result = responses.get(0).toString();
                    System.out.println("获取返回来的数据......" + result);
                    // A blank reply is dropped silently, leaving the layout's default content.
                    if (result != null && !"".equals(result.trim())) {
                        PublicRequestResultBean putData = JSON.parseObject(result, PublicRequestResultBean.class);
                        String errorcode = putData.getErrorCode();
                        // Only errorCode "1" counts as success; any other or missing code shows
                        // nothing and leaves pdb null. The message carries no what code, and the
                        // handler does not check one.
                        if (errorcode != null && errorcode.equals("1")) {
                            Message msg =new Message();
                            msg.obj = putData.getBody();
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Uses the application context from x.app() for the toast; the exception's code,
                // message and result are read into locals only.
                Toast.makeText(x.app(), "Load fail", Toast.LENGTH_LONG)
                        .show();
                if (arg0 instanceof HttpException) {
                    HttpException ex = (HttpException) arg0;
                    int errorCode = ex.getCode();
                    String errorMsg = ex.getMessage();
                    String result = ex.getResult();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }
        });
    }

    // 接收发送过来的消息，并进行处理;
    private Handler mHandler =
            new Handler() {

                @Override
                public void dispatchMessage(android.os.Message msg) {

                    // msg.obj is the body as a JSON string; it is parsed, then mapped onto
                    // SpeakerDetailBean and kept in pdb for the share button.
                    JSON mjson = JSON
                            .parseObject((String) msg.obj);
                    pdb = mjson
                            .toJavaObject(SpeakerDetailBean.class);

                    // From API 24 (N) the flag overload is called with legacy mode; older devices
                    // use the one-argument fromHtml. Either way the fields are shown with their
                    // HTML tags rendered as styled text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        speaker_name.setText(Html.fromHtml( pdb.getName(), Html.FROM_HTML_MODE_LEGACY));
                        speaker_company.setText(Html.fromHtml( pdb.getCompany(), Html.FROM_HTML_MODE_LEGACY));
                        speaker_detail.setText(Html.fromHtml(pdb.getDetail(), Html.FROM_HTML_MODE_LEGACY));
                        speaker_position.setText(Html.fromHtml(pdb.getPosition(), Html.FROM_HTML_MODE_LEGACY));

                    } else {
                        speaker_name.setText(Html.fromHtml( pdb.getName()));
                        speaker_company.setText(Html.fromHtml( pdb.getCompany()));
                        speaker_detail.setText(Html.fromHtml(pdb.getDetail()));
                        speaker_position.setText(Html.fromHtml(pdb.getPosition()));
                    }

                    // The image URL first goes through StringUrlUtil.checkReplaceImageUrl; the
                    // speaker placeholder shows while Glide loads it, and the photo is
                    // centre-cropped to the view.
                    String mPostsImage = pdb.getImage();
                    GlideApp.with(SpeakerDetailActivity.this)
                            .load(StringUrlUtil.checkReplaceImageUrl(mPostsImage))
                            .centerCrop()
                            .placeholder(R.mipmap.speaker)
                            .into(speaker_image);

                };
            };

    private void iniView() {
        speaker_name = (TextView)this.findViewById(R.id.speaker_name);
        speaker_position = (TextView)this.findViewById(R.id.speaker_position);
        speaker_company = (TextView)this.findViewById(R.id.speaker_company);
        speaker_detail = (TextView)this.findViewById(R.id.speaker_detail);
        speaker_image = (ImageView) this.findViewById(R.id.speaker_image);

        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_share = (ImageView) this.findViewById(R.id.iv_share);
        iv_title = (TextView) this.findViewById(R.id.iv_title);
        iv_title.setText("Speaker");
        iv_back.setOnClickListener(new View.OnClickListener() { // 点击返回

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() { // 点击分享

            @Override
            public void onClick(View arg0) {
                // These values come from pdb, which mHandler fills in once the detail request
                // succeeds; until then there is nothing to share.
                if (pdb == null) {
                    return;
                }
                final String getShareLinkUrl = pdb.getShareLinkUrl();
                final String iconUrl = pdb.getImage();
                final String name = pdb.getName();
                final String position = pdb.getPosition();

                // The icon is fetched as a local file (app_logo on error, sized to 160x90 with
                // fitCenter) because ShareDialog needs the file; the dialog opens only once Glide
                // delivers it, with the name, position, icon URL, file and share link.
                GlideApp.with(SpeakerDetailActivity.this).asFile().load(iconUrl)
                        .error(R.mipmap.app_logo)
                        .override(160, 90)
                        .fitCenter()
                        .into(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                ShareDialog shareDialog = new ShareDialog(
                                        SpeakerDetailActivity.this,
                                        name,
                                        position,
                                        iconUrl,
                                        resource,
                                        getShareLinkUrl);
                                shareDialog.show();
                            }
                        });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_detail_layout);

        // Both extras are read only when speakerId is present; without it no request is made and
        // the screen keeps its layout content.
        if (getIntent().getStringExtra("speakerId") != null) {
            speakerId = getIntent()
                    .getStringExtra("speakerId");
            title = getIntent().getStringExtra("title");
        }

        iniView();

        if (speakerId != null) {
            getSpeakerDetail(speakerId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share helper, so sharing started from ShareDialog can
        // finish after returning here.
        ShareKt.onShareActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply arriving after this point must not fill (or load images into) a destroyed screen.
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

}
