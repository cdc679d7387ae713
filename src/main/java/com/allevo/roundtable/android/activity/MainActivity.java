/*
 * Hosts the app's four-tab home screen and runs the start-up work: it restores a saved login into
 * BaseApp, posts an encrypted version query that may end in an update dialog, resets the launcher
 * badge count to zero, and listens for a local message broadcast. initTabData must fill
 * tabItemList before initTabHost reads it and before onTabChanged walks it. During initTabHost
 * each TabItem inflates its indicator through getView, so setChecked can recolor it later. Update
 * downloads go to TaskService through startServiceTask. A second back press within two seconds
 * ends the process.
 */
package com.allevo.roundtable.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.application.BaseApp;
import com.allevo.roundtable.android.common.exception.DataException;
import com.allevo.roundtable.android.fragment.home.LeadersFragment;
import com.allevo.roundtable.android.fragment.home.MainFragment;
import com.allevo.roundtable.android.fragment.home.MineFragment;
import com.allevo.roundtable.android.fragment.home.RegisteredFragment;
import com.allevo.roundtable.android.jpush.ExampleUtil;
import com.allevo.roundtable.android.modelbean.BaiduResponse;
import com.allevo.roundtable.android.modelbean.UserBean;
import com.allevo.roundtable.android.update.TaskService;
import com.allevo.roundtable.android.update.UpdateDialog;
import com.allevo.roundtable.android.update.VersionBean;
import com.allevo.roundtable.android.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseAppActivity implements TabHost.OnTabChangeListener {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at zero,
     * so the first press always shows the toast.
     */
    private long exitTime = 0;
    /**
     * One entry per bottom tab in display order; the index here matches the tab widget's child
     * index used in initTabHost.
     */
    private List<TabItem> tabItemList;

    /** 用于自动登录*/
    private void checkAutoLogin()
    {
        // Reads the JSON saved under LoginInfoJson in the private LoginInfo preferences, the same
        // file MeSettingActivity wipes on logout, so an empty value means logged out.
        SharedPreferences preferences =getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        String loginJson = preferences.getString("LoginInfoJson","");
        // With no stored login, both token and user in BaseApp are cleared so the rest of the app
        // sees a logged-out state.
        if (loginJson == null || loginJson.equals("")) {
            BaseApp.setToken(null);
            BaseApp.setUserBean(null);
        }else{
            // Otherwise the stored JSON becomes a UserBean, and its token is copied into BaseApp
            // next to the bean.
            UserBean userBean =  JSON.parseObject(loginJson, UserBean.class);
            BaseApp.setUserBean(userBean);
            BaseApp.setToken(userBean.getToken());
        }
    }

    /** 檢查版本號*/
    private void checkVersion() throws DataException {
        // Builds a POST to the version endpoint whose body is a single form field, data, holding
        // the encrypted JSON built below.
        org.xutils.http.RequestParams paramsRefresh =new org.xutils.http.RequestParams("https://api.vendor.example/vdoapi/common/version");

        // Plain request JSON naming the package and platform; it is serialized and encrypted as a
        // whole by EncryptUtil before sending.
        JSONObject data = new JSONObject();
        data.put("version_package", "com.allevo.roundtable");
        data.put("encryptKey", "<ENCRYPT_KEY>");
        data.put("deviceType", "Android");
        data.put("operatingSystemType", "Android");
        String encryptedData = EncryptUtil.getEncodeData(data.toJSONString(), "<ENCRYPT_KEY>");
        paramsRefresh.addBodyParameter("data", encryptedData);
        // The post runs asynchronously through xUtils, so checkVersion returns at once and
        // compareVersion runs later from onSuccess; the callback is typed to receive a list of
        // BaiduResponse.
        org.xutils.x.http().post(paramsRefresh, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
            public void onSuccess(List<BaiduResponse> result) {
                // Only the first element is read; its string form is parsed as JSON and the
                // version data is taken from resBody.resultObject.
                if (result.get(0) != null) {
                    String jsonStr = result.get(0).toString();
                    System.out.println("获取返回来的数据......"+ jsonStr);

                    com.alibaba.fastjson.JSONObject resBodyJson = JSON.parseObject(jsonStr.toString()).getJSONObject("resBody");
                    com.alibaba.fastjson.JSONObject versionJson =resBodyJson.getJSONObject("resultObject");
                    // A missing resultObject leaves the screen unchanged, with no dialog and no
                    // message.
                    if(versionJson != null) {
                        VersionBean versionBean = JSON.parseObject(versionJson.toJSONString(),VersionBean.class);
                        compareVersion(versionBean);
                    }
                }
            }

            // Errors are inspected for HTTP details and then dropped, so a failed check is silent
            // on this screen, while the settings screen shows a toast.
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof org.xutils.ex.HttpException) { //网络请求的错误信息类
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                //取消任务或任务异常
            }

            public void onFinished() {
                //结束任务
            }

        });
    }
    /**
     * Shows UpdateDialog only when VersionBean.isNewer reports the server's version_name newer
     * than the installed versionName; type "1" is handled as a forced update, in which both
     * buttons start the download.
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
            PackageManager manager = MainActivity.this.getPackageManager();
            // Installed version comes from PackageManager for this package; a
            // NameNotFoundException is caught below and ends the check with no dialog.
            PackageInfo info = manager.getPackageInfo(MainActivity.this.getPackageName(), 0);
            String version = info.versionName;

            if (VersionBean.isNewer(version_name, version))
            {
                UpdateDialog dialog = new UpdateDialog(MainActivity.this);
                dialog.setContent(version_descEn);
                // Example: type "1" labels the left button Update and makes it download; any other
                // type labels it Cancel and it only closes the dialog.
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
                // The right button always starts the download, whatever the type.
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startServiceTask(downloadUrl);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the tabs in order for MainFragment, RegisteredFragment, LeadersFragment and
     * MineFragment; each holds a normal and a checked icon, a title string resource and the
     * fragment class the tab host creates.
     */
    private void initTabData() {
        tabItemList = new ArrayList<>();
        tabItemList.add(new TabItem(R.mipmap.toolbar_home_ico_default,R.mipmap.toolbar_home_ico_checked, R.string.main_essence_text, MainFragment.class));

        tabItemList.add(new TabItem(R.mipmap.toolbar_register_ico_default,R.mipmap.toolbar_register_ico_checked,R.string.main_newpost_text, RegisteredFragment.class));
        tabItemList.add(new TabItem(R.mipmap.toolbar_news_ico_default,R.mipmap.toolbar_news_ico_checked, R.string.main_attention_text, LeadersFragment.class));
        tabItemList.add(new TabItem(R.mipmap.toolbar_me_ico_default, R.mipmap.toolbar_me_ico_checked, R.string.main_mine_text, MineFragment.class));
    }

    /**
     * Binds the FragmentTabHost to the support fragment manager with android.R.id.tabcontent as
     * container, so the layout must provide both standard ids.
     */
    private void initTabHost() {
        final FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Removes the separators drawn between tab buttons.
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            // The localized title serves as the tab tag that onTabChanged matches later, so each
            // tab needs a distinct title to be found.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabItem.getTitleString());
            // The first getView call inflates the indicator and keeps the ImageView and TextView
            // references that setChecked needs.
            tabSpec.setIndicator(tabItem.getView());
            tabHost.addTab(tabSpec, tabItem.getFragmentClass(), tabItem.getBundle());
            // 设置Tab按钮的背景
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.main_bottom_bg));
            tabHost.setOnTabChangedListener(this);
            // Only the first tab starts highlighted, matching the tab the host shows first.
            if (i == 0) {
                tabItem.setChecked(true);
            }
        }
    }

    public static boolean isForeground = false;
    /**
     * MessageReceiver listens for this action, and KEY_MESSAGE and KEY_EXTRAS name the string
     * extras it reads; KEY_TITLE is also used by TabItem.getBundle to pass each tab's title to its
     * fragment.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Created in registerMessageReceiver during onCreate and unregistered in onDestroy.
     */
    private MessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 启动推送
        cn.jpush.android.api.e_2.f(getApplicationContext());

        setContentView(R.layout.activity_main_new);
        initTabData();
        initTabHost();

        // Restores the saved login into BaseApp for later screens.
        checkAutoLogin();

        // 檢查更新
        try {
            // Starts the asynchronous version check; the catch covers only a DataException thrown
            // while building the request.
            checkVersion();
        } catch (DataException e) {
            e.printStackTrace();
        }

        // The string returned by e_2.d is logged only when it is non-empty.
        String regId =  cn.jpush.android.api.e_2.d(getApplicationContext());
        if (!regId.isEmpty())
        {
            Log.e("MainActivity",regId);
        }

        //角標數量清除
        me.leolin.shortcutbadger.ShortcutBadger.applyCount(MainActivity.this,0);

        // Registered last in onCreate; onDestroy removes it, pairing one registration with one
        // removal.
        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onTabChanged(String tabTitle) {
        for (int i = 0; i < tabItemList.size(); i++) {
            TabItem tabItem = tabItemList.get(i);
            if (tabTitle.equals(tabItem.getTitleString())) {
                tabItem.setChecked(true);
            } else {
                tabItem.setChecked(false);
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the two-press check in ExitApp.
        ExitApp();
    }

    // 退出应用
    public void ExitApp() {
        // Example: after a press at 9,000 ms sets exitTime, a press at 10,000 ms is 1,000 ms
        // later, so the app finishes and exits; a press at 12,500 ms would be 3,500 ms later, so
        // it only shows the toast again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Uses the highest filter priority, and this action is the only one matched.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds the toast text from the message extra, plus the extras extra when
            // ExampleUtil.isEmpty rejects it; for example, message "hi" and extras "{}" give the
            // lines "message : hi" and "extras : {}".
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    private void setCostomMsg(String msg){

        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * 描述：启动异步任务下载更新
     * @param url 下载地址
     */
    public void startServiceTask(String url) {
        // Passes the download address to TaskService under the download_url extra.
        final Intent updateIntent = new Intent(MainActivity.this, TaskService.class);
        updateIntent.putExtra("download_url", url);
        startService(updateIntent);
    }

    /**
     * 底部按钮对象
     */
    class TabItem {
        /**
         * 图片资源正常状态id
         */
        private int imageNormal;

        /**
         * 图片资源按下时id
         */
        private int imagePress;

        /**
         * 标题id
         */
        private int title;

        /**
         * Localized title cached on the first getTitleString call.
         */
        private String titleString;

        /**
         * TabWidget View对象
         */
        private View view;

        /**
         * 图片资源
         */
        private ImageView imageView;

        /**
         * 标题资源
         */
        private TextView textView;

        /**
         * Fragment class the tab host instantiates for this tab.
         */
        private Class<? extends Fragment> fragmentClass;

        /**
         * Created lazily by getBundle and reused afterwards.
         */
        private Bundle bundle;

        /**
         * Stores only resource ids and the fragment class; views are made later by getView.
         */
        public TabItem(int imageNormal, int imagePress, int title, Class<? extends Fragment> fragmentClass) {
            this.imageNormal = imageNormal;
            this.imagePress = imagePress;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Reuses one Bundle per tab and rewrites the title under KEY_TITLE on each call, so the
         * fragment's arguments carry the current title.
         */
        public Bundle getBundle() {
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putString(KEY_TITLE, getTitleString());
            return bundle;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public int getImageNormal() {
            return imageNormal;
        }

        public int getImagePress() {
            return imagePress;
        }

        public int getTitle() {
            return title;
        }

        public String getTitleString() {
            // A title id of 0 means no title and yields the empty string; any other id is resolved
            // through the activity's getString and cached.
            if (this.title == 0) {
                return "";
            }
            if (TextUtils.isEmpty(titleString)) {
                titleString = getString(title);
            }
            return titleString;
        }

        /**
         * 获取子TAB对象
         *
         * @return
         */
        public View getView() {
            // Inflates the indicator once; later calls return the same view, so the tab host and
            // setChecked work on the same ImageView and TextView.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
                imageView = (ImageView) view.findViewById(R.id.iv_tab);
                textView = (TextView) view.findViewById(R.id.tv_tab);
                // With no title the text is hidden, and setChecked then leaves its color alone.
                if (title == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getTitleString());
                }
                imageView.setImageResource(imageNormal);
            }
            return view;
        }

        /**
         * 设置选中状态
         *
         * @param checked true为选中状态，false为未选择状态
         */
        public void setChecked(boolean checked) {
            // Views not yet inflated are skipped; checked switches to the pressed icon and theme
            // color, unchecked returns to the normal icon and normal text color.
            if (imageView != null) {
                if (checked) {
                    imageView.setImageResource(imagePress);
                } else {
                    imageView.setImageResource(imageNormal);
                }
            }
            if (textView != null && title != 0) {
                if (checked) {
                    textView.setTextColor(getResources().getColor(R.color.app_theme_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.app_homepage_tab_text_normal));
                }
            }
        }
    }

}
