/*
 * Password-reset screen: the back icon closes it, and the submit button posts the typed email as
 * the "account" body parameter through xUtils. The reply's first element is parsed with fastjson
 * into PublicRequestResultBean, and its error code picks the toast, closing the screen only on
 * success. A transport error shows the same failure toast as an unrecognised code.
 */
package com.allevo.roundtable.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.common.LocalConstants;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * Sends the typed email to the forgotPassword endpoint, which mails the account a new password.
 */
public class ForgetPswActivity extends BaseAppActivity {
    private ImageView go_back;
    private EditText forget_email;
    private TextView forget_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_psw_layout);
        initView();
    }

    private void initView() {
        go_back = (ImageView) findViewById(R.id.go_back);
        forget_email = (EditText) findViewById(R.id.forget_email);
        forget_submit = (TextView) findViewById(R.id.forget_submit);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        forget_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = forget_email.getText().toString();
                // Only the exact empty string is rejected; whitespace-only input is still
                // submitted.
                if (email.equals("")) {
                    ToastUtil.show("Please input Email");
                } else {
                    submit(email);
                }
            }
        });
    }

    private void submit(String email) {
        RequestParams params = new RequestParams(LocalConstants.FORGOTPASSWORD);
        params.addBodyParameter("account", email);
        // The reply arrives as a List of BaiduResponse, and only the first element's toString text
        // is read as JSON.
        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // A null first element, or text that is blank after trimming, ends the callback
                // with no toast and the screen open.
                if (result.get(0) != null) {
                    String json = result.get(0).toString();
                    if (json != null && !"".equals(json.trim())) {
                        PublicRequestResultBean pub_res = JSON.parseObject(json, PublicRequestResultBean.class);
                        // "1" means the mail was sent, "1003" an unknown account.
                        if ("1".equals(pub_res.getErrorCode())) {
                            ToastUtil.show("Email has been sent");
                            finish();
                        } else if ("1003".equals(pub_res.getErrorCode())) {
                            ToastUtil.show("Email does not exist");
                        } else {
                            // Any other code, including a null one, gets the generic failure
                            // toast.
                            ToastUtil.show("Submit fail");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show("Submit fail");
            }

            // Cancellation and completion need no handling; the screen simply stays open.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
