/*
 * Base for fragments hosted in MainActivity: it keeps the host cast to MainActivity and reports
 * pause and resume to the Umeng analytics agent.
 */
package com.allevo.roundtable.android.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.allevo.roundtable.android.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppFragment extends Fragment {

    protected MainActivity activity;

    protected void intent2Activity(Class<? extends Activity> clazz) {
        startActivity(new Intent(activity, clazz));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity; intent2Activity
        // uses this field, so it only works after onCreate.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

}
