/*
 * Base for the app's activities: each one registers with MyActivityManager on create and
 * unregisters on destroy, reapplies the language saved under preference key "roundtable", and
 * reports pause and resume to the Umeng MobclickAgent analytics. switchLanguage both changes the
 * resource locale and saves the code, so the onCreate of any later activity picks up the same
 * language.
 */
package com.allevo.roundtable.android.Base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.allevo.roundtable.android.utils.MyActivityManager;
import com.allevo.roundtable.android.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public abstract class BaseAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.addActivity(this);
        // PreferenceUtil is initialised before the saved language is read; a null read means no
        // language was ever saved, and the current configuration is left alone.
        PreferenceUtil.init(this);
        String language = PreferenceUtil.getString("roundtable", null);
        if (language != null) {
            switchLanguage(language);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.removeActivity(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void switchLanguage(String language){
        //设置应用语言类型
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Only "en" and "zh" are matched by name; any other code, including "tw", falls through to
        // traditional Chinese.
        if(language.equals("en")){
            configuration.locale = Locale.ENGLISH;
        }else if(language.equals("zh")){
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        }else{
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        }
        resources.updateConfiguration(configuration, metrics);
        PreferenceUtil.commitString("roundtable", language);
    }

}
