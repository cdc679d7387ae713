/*
 * Settings screen that shows and clears the cache size, keeps a push-message checkbox in step with
 * the stored isPush flag, checks for an app update on demand, opens the language, about,
 * accessibility and terms pages, and logs the user out. onCreate wires every row to onClick, then
 * hides the logout row when BaseApp holds no token and fills in the cache size. Logout wipes the
 * LoginInfo preferences and BaseApp's user state, broadcasts com.roundtable.user.broadcast with
 * login set to "2", and closes the screen.
 */
package com.allevo.roundtable.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.common.exception.DataException;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.update.TaskService;
import com.allevo.roundtable.android.update.UpdateDialog;
import com.allevo.roundtable.android.update.VersionBean;
import com.allevo.roundtable.android.utils.DataCleanManager;
import com.allevo.roundtable.android.utils.EncryptUtil;
import com.allevo.roundtable.android.utils.SPUtils;
import com.allevo.roundtable.android.utils.ToastUtil;

import java.util.List;

public class MeSettingActivity extends BaseAppActivity implements View.OnClickListener {
    private ImageView nav_back;
    private RelativeLayout language_layout;
    private RelativeLayout version_update_layout;
    private RelativeLayout about_us_layout;
    private RelativeLayout accessibility_statement;
    private RelativeLayout terms;
    private RelativeLayout clear_cache_layout;
    private TextView cache_size;
    private TextView log_out;
    private CheckBox push_msg_cb;

    // 检查最新版本
    private void checkVersion() throws DataException {


        // Same encrypted version request as the start-up check in MainActivity, run here only when
        // the version row is tapped.
        org.xutils.http.RequestParams paramsRefresh =new org.xutils.http.RequestParams("https://api.vendor.example/vdoapi/common/version");

        JSONObject data = new JSONObject();
        data.put("version_package", "com.allevo.roundtable");
        data.put("encryptKey", "<ENCRYPT_KEY>");
        data.put("deviceType", "Android");
        data.put("operatingSystemType", "Android");
        String encryptedData = EncryptUtil.getEncodeData(data.toJSONString(), "<ENCRYPT_KEY>");
        paramsRefresh.addBodyParameter("data", encryptedData);
        // The post is asynchronous; compareVersion runs later from onSuccess.
        org.xutils.x.http().post(paramsRefresh, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {

            @Override
            public void onSuccess(List<BaiduResponse> result) {
                // Reads resBody.resultObject from the first response element; a missing
                // resultObject ends the check with no message.
                if (result.get(0) != null) {
                    String jsonStr = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+ jsonStr);

                    com.alibaba.fastjson.JSONObject resBodyJson = JSON.parseObject(jsonStr.toString()).getJSONObject("resBody");
                    com.alibaba.fastjson.JSONObject versionJson =resBodyJson.getJSONObject("resultObject");
                    if(versionJson != null) {
                        VersionBean versionBean = JSON.parseObject(versionJson.toJSONString(),VersionBean.class);
                        compareVersion(versionBean);
                    }

                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure shows the load_fail toast, so the user sees that the manual check
                // did not complete.
                ToastUtil.show(getResources().getString(R.string.load_fail));
                if (ex instanceof org.xutils.ex.HttpException) { //网络请求的错误信息类
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                //取消任务或任务异常
            }

            @Override
            public void onFinished() {
                //结束任务
            }

        });
    }

    /**
     * Matches the start-up comparison in MainActivity except for the else branch: when the server
     * version is not newer, a toast says the app is current.
     */
    private void compareVersion( VersionBean vb) {
        try {
            //版本号
            String version_name = vb.getVersion_name();
            //版本更新描述
            String version_descEn = vb.getVersion_descEn();
            //更新类型
            final String force = vb.getType();
            //下载地址
            final String downloadUrl = vb.getVersion_path();
            //與本地版本號比較
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;

            if (VersionBean.isNewer(version_name, version))
            {
                UpdateDialog dialog = new UpdateDialog(this);
                dialog.setContent(version_descEn);
                // Type "1" makes the left button start the download too; otherwise it only closes
                // the dialog.
                if(force.equals("1")){
                    dialog.setLeftBtnText("Update");
                }else{
                    dialog.setLeftBtnText("Cancel");
                }
                dialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(force.equals("1")){
                            startServiceTask(downloadUrl);
                            dialog.dismiss();
                        }else{
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setRightBtnText("Right Now");
                // The right button always starts the download.
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startServiceTask(downloadUrl);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            else
            {
                ToastUtil.show("Current is the latest");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 获取缓存的大小
    private void getCacheSize() {
        try {
            // If measuring throws, the exception is printed and the cache label stays as it was.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(MeSettingActivity.this);
            cache_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        language_layout = (RelativeLayout) findViewById(R.id.language_layout);
        clear_cache_layout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        version_update_layout = (RelativeLayout) findViewById(R.id.version_update_layout);
        about_us_layout = (RelativeLayout) findViewById(R.id.about_us_layout);
        accessibility_statement = (RelativeLayout) findViewById(R.id.accessibility_statement);
        terms = (RelativeLayout) findViewById(R.id.terms);
        log_out = (TextView) findViewById(R.id.log_out);
        cache_size= (TextView) findViewById(R.id.cache_size);
        nav_back= (ImageView) findViewById(R.id.nav_back);

        nav_back.setOnClickListener(this);
        language_layout.setOnClickListener(this);
        clear_cache_layout.setOnClickListener(this);
        version_update_layout.setOnClickListener(this);
        accessibility_statement.setOnClickListener(this);
        about_us_layout.setOnClickListener(this);
        terms.setOnClickListener(this);
        log_out.setOnClickListener(this);

        // The checkbox starts from isPush, read with true as the fallback argument.
        push_msg_cb= (CheckBox) findViewById(R.id.push_msg_cb);
        boolean isPush= (boolean) SPUtils.get(this,"isPush",true);
        if(isPush){
            push_msg_cb.setChecked(true);
        }else{
            push_msg_cb.setChecked(false);
        }
        // The initial state is set before this listener is attached, so restoring it triggers
        // neither the push calls nor a write.
        push_msg_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // A change calls e_2.m when checked or e_2.o when unchecked, then replaces the
                    // stored flag by removing and re-putting it.
                    cn.jpush.android.api.e_2.m(getApplicationContext());
                    SPUtils.remove(MeSettingActivity.this,"isPush");
                    SPUtils.put(MeSettingActivity.this,"isPush",true);
                }else{
                    cn.jpush.android.api.e_2.o(getApplicationContext());
                    SPUtils.remove(MeSettingActivity.this,"isPush");
                    SPUtils.put(MeSettingActivity.this,"isPush",false);
                }
            }
        });
    }

    /**
     * Starts the given activity class with no extras.
     */
    private void intentTo(Class cl) {
        Intent intent = new Intent(this, cl);
        startActivity(intent);
    }

    /**
     * 描述：启动异步任务下载更新
     * @param url 下载地址
     */
    public void startServiceTask(String url) {
        // Same download hand-off as in MainActivity, under the download_url extra.
        final Intent updateIntent = new Intent(this, TaskService.class);
        updateIntent.putExtra("download_url", url);
        startService(updateIntent);
    }

    private void setLogout() {
        // Clears the whole LoginInfo file that MainActivity.checkAutoLogin reads, so the next
        // launch starts logged out; commit writes synchronously before the broadcast is sent.
        SharedPreferences preferences = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        //清除BaseApp用户信息
        BaseApp.setUserBean(null);
        BaseApp.setToken(null);
        // Sends this action with login set to "2" after the stored and in-memory login are gone.
        Intent intent = new Intent("com.roundtable.user.broadcast" );
        intent.putExtra("login", "2");
        sendBroadcast(intent);
        finish();
    }

    private void clearCache(){
        // Clears through DataCleanManager and blanks the size label rather than measuring it
        // again.
        DataCleanManager.clearnCache(MeSettingActivity.this);
        cache_size.setText("");
        Toast.makeText(MeSettingActivity.this, "Cache cleared", Toast.LENGTH_SHORT).show();
    }

    /** 設置退出按鈕的顯示或隱藏*/
    private void setLogoutView()
    {
        // Hides logout when the token is null or empty; this check runs only from onCreate.
        if(BaseApp.getToken() == null||BaseApp.getToken().equals("") ){
            log_out.setVisibility(View.GONE);
        }else{
            log_out.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_layout);
        // initView must run first because setLogoutView and getCacheSize use the views it looks
        // up.
        initView();
        setLogoutView();
        getCacheSize();
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; a DataException from the version check is only printed.
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.language_layout:
                Intent intent = new Intent(MeSettingActivity.this, ChangeLanguageActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cache_layout:
                clearCache();
                break;
            case R.id.version_update_layout:
                try {
                    checkVersion();
                } catch (DataException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.about_us_layout:
                intentTo(AboutUsActivity.class);
                break;
            case R.id.accessibility_statement:
                // Accessibility text comes from a bundled asset page and terms from a remote page,
                // both opened through WebActivity with a localized title.
                WebActivity.openWebWindowByContent(this,"file:///android_asset/accessibility_statement.html",getResources().getString(R.string.accessibility_statement));
                break;
            case R.id.terms:
                WebActivity.openWebWindowByContent(this,"https://www.vendor-site.example/privacy_policy.html",getResources().getString(R.string.terms_of_use));

                break;
            case R.id.log_out:
                setLogout();
                break;
            default:
                break;
        }
    }
}
