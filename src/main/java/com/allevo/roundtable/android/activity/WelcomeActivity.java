/*
 * Splash screen that gates start-up on two runtime permissions and then routes to the next screen.
 * onCreate asks for external-storage write and fine location together. When both are granted it
 * calls init, either at once or from onRequestPermissionsResult. init clears the first-launch flag
 * and posts a 2-second delayed message. The handler then reads the saved login JSON and opens
 * either the main screen or the login screen stacked above it, and the splash finishes itself. If
 * a permission is refused, a dialog offers Exit or, where the system still allows asking, Reset to
 * request both again. onDestroy drops any pending message.
 */
package com.allevo.roundtable.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseAppActivity {
    /**
     * Handler消息：延时后检查登录信息并跳转
     */
    private static final int GO_HOME = 1000;
    /**
     * Posted on the first launch instead of GO_HOME, but the handler treats both the same way.
     */
    private static final int GO_GUIDE = 1001;//引导页
    /**
     * Request code that ties the requestPermissions call to the branch in
     * onRequestPermissionsResult; any other code is passed to the superclass.
     */
    private static final int RP_WRITE = 2;
    /**
     * Delay before leaving the splash, in milliseconds (2000 ms = 2 s).
     */
    private static final int TIME = 2000;
    /**
     * Read in init from the "roundtable" preferences; true when the key has never been written.
     */
    private boolean isFirstIn = false;

    /**
     * Built with no Looper argument, so it uses the looper of the thread constructing the
     * activity, the main thread, and handleMessage can start activities directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both message codes end in the same login check, so the first-launch path differs
            // only in which code is posted.
            switch (msg.what) {
                case GO_HOME:
                    checkAutoLoginInfo();
                    break;
                case GO_GUIDE:
                    checkAutoLoginInfo();
                    break;
            }
        }
    };

    /**
     * 查询是否有登陆信息, 有的话跳转到首页, 否则到登陆页
     */
    private void checkAutoLoginInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginInfo", Activity.MODE_PRIVATE);
        // The default "" means a missing key reads as empty, so no saved login JSON sends the user
        // to the login screen.
        String userInfo = sharedPreferences.getString("LoginInfoJson", "");
        if (userInfo == null || userInfo.equals("")) {
            goLogin();
        } else {
            goHome();
        }
    }

    /**
     * 跳转到主页
     */
    private void goHome() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    /**
     * 跳转到登录页面
     */
    private void goLogin() {
        Intent intent = new Intent(WelcomeActivity.this, UserLoginActivity.class);
        // The main tabs go below the log-in screen, so closing it after a log-in ends on them.
        startActivities(new Intent[]{new Intent(WelcomeActivity.this, MainActivity.class), intent});
        // The splash is closed after both activities are launched, so only MainActivity and the
        // login screen stay in the task.
        finish();
    }

    private void init() {
        //判断SharedPreferences中是否有存储信息（用来判断是否第一次启动应用）
        SharedPreferences preferences = getSharedPreferences("roundtable", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install, or one whose preferences were cleared, counts as a
        // first launch.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        // 两种情况都在2秒后检查登录信息
        if (!isFirstIn) {
            // Handler发送消息
            myHandler.sendEmptyMessageDelayed(GO_HOME, TIME);
        } else {
            // The message is queued before the flag is written, so even the first launch waits the
            // same 2 seconds.
            myHandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);

            // 存入数据
            SharedPreferences.Editor editor = preferences.edit();
            // Clearing the flag makes every later launch take the GO_HOME branch; commit writes
            // synchronously before init returns.
            editor.putBoolean("isFirstIn", false);
            editor.commit();
        }
    }

    /**
     * 缺少读写权限的提示对话框
     **/
    private void showDialog(boolean isHave) {
        // isHave decides the buttons: true adds "Reset", which requests both permissions again,
        // and false leaves only "Exit", which closes the splash.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Don't have read and write permissions to SD card.")
                .setMessage("When initializing the application's basic data, the read and write permissions to SD card are" +
                        " needed. Otherwise, it would cause abnormal usage. Please reset the permission via " +
                        "'Settings'->'Applications'->'Permission Settings'.")
                .setNegativeButton("Exit ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        // The caller passes shouldShowRequestPermissionRationale here; after the user picks "don't
        // ask again" it is false, and another request would be refused at once, so only Exit is
        // offered.
        if (isHave) {
            builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toCheckPermission();
                }
            });
        }
        builder.create().show();
    }

    /**
     * Same dialog as showDialog, with the location permission's wording; Reset still requests both
     * permissions.
     */
    private void showDialog3(boolean isHave) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Don't have ACCESS_FINE_LOCATION permissions ")
                .setMessage("When initializing the application's basic data, the ACCESS_FINE_LOCATION permissions are " +
                        "needed. Otherwise, it would cause abnormal usage. Please reset the permission via " +
                        "'Settings'->'Applications'->'Permission Settings'.")
                .setNegativeButton("Exit ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        if (isHave) {
            builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    toCheckPermission();
                }
            });
        }
        builder.create().show();
    }

    /**
     * 检查权限
     **/
    private boolean toCheckPermission() {
        // The order matters: onRequestPermissionsResult reads results[0] as storage and results[1]
        // as location.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        int ret1 = ContextCompat.checkSelfPermission(this, permissions[0]);
        int ret3 = ContextCompat.checkSelfPermission(this, permissions[1]);
        // If either permission is missing, both are requested again. The false return tells
        // onCreate not to call init now; the result callback does that instead.
        if (ret1 != PackageManager.PERMISSION_GRANTED || ret3 != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions,
                    RP_WRITE);
            return false;
        }
        return true;
    }

    /**
     * 初始化
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws.
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        // When permissions are already granted, init runs immediately and no result callback
        // arrives.
        if (toCheckPermission()) {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        // A wait still pending when the splash closes (e.g. Back) must not open the next screen.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 查看权限返回结果
     **/
    @Override
    public void onRequestPermissionsResult(int reqCode, @NonNull String[] permissions, @NonNull int[] results) {
        // Only this activity's own request is handled here; any other code goes to the base class.
        if (RP_WRITE == reqCode) {
            // An interrupted request delivers empty arrays: it is treated as cancelled.
            if (results.length < 2) {
                return;
            }
            // The storage check comes first, so when both are refused only the storage dialog
            // shows. Its Reset then asks for both permissions again.
            if (results[0] == PackageManager.PERMISSION_GRANTED && results[1] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else if (results[0] != PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDialog(true);
                } else {
                    showDialog(false);
                }
            } else if (results[1] != PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showDialog3(true);
                } else {
                    showDialog3(false);
                }
            }
        } else {
            // Request codes other than RP_WRITE are left to the base activity.
            super.onRequestPermissionsResult(reqCode, permissions, results);
        }
    }
}
