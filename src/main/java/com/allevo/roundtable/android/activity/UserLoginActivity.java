/*
 * Email and password login screen. The login button runs checkFormal, then goToLogin posts the
 * credentials; errorCode 1003 or 1005 in the reply gives a toast, and 1004 sends the body string
 * to mHandler. The handler parses it into a UserBean, stores the bean and its token on BaseApp,
 * replaces the saved login JSON in the preferences file, sends a login broadcast and a registered
 * broadcast, then closes the screen. preferences is assigned in onCreate and read only by the
 * handler.
 */
package com.allevo.roundtable.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.PublicRequestResultBean;
import com.allevo.roundtable.android.modelbean.UserBean;
import com.allevo.roundtable.android.utils.ActivityTaskManager;
import com.allevo.roundtable.android.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserLoginActivity extends BaseAppActivity {
    private ImageView go_back;
    private EditText user_account, user_psw;
    private TextView forget_psw, login_btn, create_account;
    private SharedPreferences preferences;
    /**
     * Name of the preferences file that holds the saved login, and the key under which the user
     * JSON is stored; public so other screens can read it back.
     */
    public static final String RT_LOGININFO = "LoginInfo";
    public static final String RT_LOGININFO_FILED = "LoginInfoJson";

    /**
     * Sends the field text exactly as typed, without trimming; the reply is read from the first
     * element of the response list.
     */
    private void goToLogin(EditText loginName, EditText loginPas) {
        RequestParams params = new RequestParams("https://www.cdroundtable.com/f/rt/member/login");
        params.addBodyParameter("account", loginName.getText().toString());
        params.addBodyParameter("password", loginPas.getText().toString());

        x.http().post(params, new Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> responses) {
                if (responses.get(0) != null) {
                    String result = responses.get(0).toString();
                    if (result != null && !"".equals(result.trim())) {
                        PublicRequestResultBean pbb =  JSON.parseObject(result, PublicRequestResultBean.class);
                        String errorcode = pbb.getErrorCode();
                        // Any code other than 1003, 1004 or 1005, or a missing code, ends here
                        // with no message to the user.
                        if (errorcode != null && errorcode.equals("1003")) {
                            // 返回1003 你不是注册用户
                            ToastUtil.show("Email does not exist");
                        } else if (errorcode != null && errorcode.equals("1004")) {
                            // 返回1004 登录成功
                            Message msg =new Message();
                            msg.obj = pbb.getBody();
                            mHandler.sendMessage(msg);
                        } else if (errorcode != null && errorcode.equals("1005")) {
                            // 返回1005 密码或者用户名错误
                            ToastUtil.show("Incorrect email or password");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Network and HTTP failures give one generic toast; the exception's code, message
                // and result are read into locals only.
                Toast.makeText(x.app(), "Login failed", Toast.LENGTH_LONG)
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

    private Handler mHandler =
            new Handler() {// 接收发送过来的消息，并进行处理;

                @Override
                public void dispatchMessage(android.os.Message msg) {

                    // The body string is parsed, and its re-serialised text is both mapped to
                    // UserBean and written to preferences, so the stored JSON matches what was
                    // parsed.
                    JSON json = JSON.parseObject((String) msg.obj);
                    final UserBean userInfo = JSON.parseObject(json.toJSONString(), UserBean.class);

                    // 保存token
                    BaseApp.setUserBean(userInfo);
                    BaseApp.setToken(userInfo.getToken());

                    // Clearing before writing leaves only the latest login in the file; commit
                    // writes synchronously, so the data is saved before the broadcasts go out.
                    preferences.edit().clear().commit();
                    preferences.edit().putString(RT_LOGININFO_FILED, json.toJSONString()).commit();

                    // 发送登陆广播
                    sendLoginBroad();

                    // Register发送广播
                    sendRegisteredReceiver();

                    finish();
                }

                ;
            };

    //发送登陆广播
    private void sendLoginBroad() {
        // Receivers of this action get the extra "login" set to "1".
        Intent intent = new Intent("com.roundtable.user.broadcast");
        intent.putExtra("login", "1");
        sendBroadcast(intent);
    }

    // Register成功发送广播
    private void sendRegisteredReceiver () {
        Intent intent = new Intent("com.roundtable.new.registered");
        sendBroadcast(intent);
    }

    private void setEvent() { // 设置点击事件
        go_back.setOnClickListener(new View.OnClickListener() { // 点击返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forget_psw.setOnClickListener(new View.OnClickListener() { // 点击忘记密码
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserLoginActivity.this, ForgetPswActivity.class));
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() { // 点击登录
            @Override
            public void onClick(View v) {
                if (checkFormal(user_account, user_psw)) {
                    goToLogin(user_account, user_psw);
                }
            }
        });

        create_account.setOnClickListener(new View.OnClickListener() { // 点击注册
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserLoginActivity.this, UserRegisterActivity.class));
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
     * Checks run in order (email present, email format, password present); the first failure shows
     * its toast and returns false, so at most one message appears. Password spaces are not
     * trimmed, so a password of only spaces is accepted.
     */
    private boolean checkFormal(EditText user_account, EditText user_psw) {
        boolean is = false;
        String user_account_str = user_account.getText().toString();
        String user_psw_str = user_psw.getText().toString();
        if (user_account_str != null && !user_account_str.equals("")) {
            if (isEmail(user_account_str)) {
                if (user_psw_str != null && !user_psw_str.equals("")) {
                    is = true;
                } else {
                    ToastUtil.show("Please input Password");
                }
            } else {
                ToastUtil.show("Please input correct Email");
            }
        } else {
            ToastUtil.show("Please input Email");
        }
        return is;
    }

    private void initView() {
        go_back = (ImageView) this.findViewById(R.id.go_back);
        user_account = (EditText) this.findViewById(R.id.user_account);
        user_psw = (EditText) this.findViewById(R.id.user_psw);
        forget_psw = (TextView) this.findViewById(R.id.forget_psw);
        login_btn = (TextView) this.findViewById(R.id.login_btn);
        create_account = (TextView) this.findViewById(R.id.create_account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activiy);
        // Registers this screen with ActivityTaskManager under the key "userlogin".
        ActivityTaskManager.getInstance().putActivity("userlogin", this);

        if (getIntent() != null) {
            // Must be set before any login reply arrives, because the handler writes to it.
            preferences = getSharedPreferences(RT_LOGININFO, Context.MODE_PRIVATE);
        }
        // initView must run before setEvent, which attaches listeners to the fields it fills.
        initView();
        setEvent();
    }
}
