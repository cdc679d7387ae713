/*
 * Password-change screen with three fields and a submit button. On submit it checks the new
 * password against its confirmation, then posts the old and new passwords to the editPassword
 * endpoint. The first element of the reply list is parsed as a PublicRequestResultBean, and its
 * error code decides the outcome: "1" closes the screen, while some other codes and any request
 * failure show a toast.
 */
package com.allevo.roundtable.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePswActivity extends BaseAppActivity {
    /**
     * These fields are bound once in initView; changePSW reads their text each time submit is
     * tapped.
     */
    private EditText psw,new_psw,confirm_psw;
    private TextView submit_psw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_psw_layout);
        initView();
    }

    private void initView() {
        psw = (EditText) findViewById(R.id.psw);
        new_psw = (EditText) findViewById(R.id.new_psw);
        confirm_psw = (EditText) findViewById(R.id.confirm_psw);
        submit_psw = (TextView) findViewById(R.id.submit_psw);
        submit_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePSW();
            }
        });
    }

    public boolean isEmail(String strEmail) {
        String strPattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * Account and token come from BaseApp.getUserBean(); the request is asynchronous and this
     * method returns before any reply. A new password that differs from its confirmation is not
     * sent.
     */
    private void changePSW(){
        String userPsw = psw.getText().toString();
        String userNewPsw = new_psw.getText().toString();
        // The comparison is exact and case-sensitive; an empty new password with an empty
        // confirmation passes and is sent.
        if (!userNewPsw.equals(confirm_psw.getText().toString())) {
            Toast.makeText(org.xutils.x.app(), "Passwords don’t match", Toast.LENGTH_LONG).show();
            return;
        }
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams("https://www.meetings.example/f/rt/member/editPassword");
        requestParams.addBodyParameter("account", BaseApp.getUserBean().getAccount());
        requestParams.addBodyParameter("token", BaseApp.getUserBean().getToken());
        requestParams.addBodyParameter("oldPassword", userPsw);
        requestParams.addBodyParameter("newPassword", userNewPsw);
        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first element of the reply list is read, and its toString() output is
                // what gets parsed as JSON.
                if(result.get(0) != null) {
                    String threaResult = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+threaResult);
                    if (threaResult != null && !"".equals(threaResult.trim())) {
                        // 返回结果为JSON字符串
                        PublicRequestResultBean pub_res = JSON.parseObject(threaResult,PublicRequestResultBean.class);
                        // A null or empty error code leads to the generic toast below; a non-empty
                        // code other than "1", "0" or "1006" ends here with no feedback.
                        if (pub_res.getErrorCode() != null && !pub_res.getErrorCode().isEmpty()) {
                            // 返回结果成功
                            if (pub_res.getErrorCode().equals("1")) {
                                // Closing the screen is the only feedback on success.
                                finish();
                            }
                            //token 错误等需处理
                            else if(pub_res.getErrorCode().equals("0")){
                                Toast.makeText(org.xutils.x.app(), "token error", Toast.LENGTH_LONG).show();
                            }else if(pub_res.getErrorCode().equals("1006")){
                                Toast.makeText(org.xutils.x.app(), "原密码错误", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            // 未知错误处理
                            Toast.makeText(org.xutils.x.app(), "ErrorCode返回码错误", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            // Every request failure shows the same fixed toast; ex is not inspected.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 网络错误
                Toast.makeText(org.xutils.x.app(), "submit fail", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
