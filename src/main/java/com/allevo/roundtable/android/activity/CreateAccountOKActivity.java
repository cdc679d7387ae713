/*
 * Screen whose single button and the back key both lead to MainActivity: each one starts it, calls
 * MyActivityManager.finishAllActivity and then finishes this activity.
 */
package com.allevo.roundtable.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;
import com.allevo.roundtable.android.utils.MyActivityManager;

public class CreateAccountOKActivity extends BaseAppActivity {
    private TextView togo_home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_account_ok);
        MyActivityManager.addActivity(this);
        togo_home = (TextView) findViewById(R.id.togo_home);
        togo_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateAccountOKActivity.this, MainActivity.class);
                startActivity(intent);
                // startActivity comes first, so MainActivity is launched before finishAllActivity
                // runs.
                MyActivityManager.finishAllActivity();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The statements after super.onBackPressed still run, so the back key ends on the same
        // path as the button.
        super.onBackPressed();

        Intent intent = new Intent(CreateAccountOKActivity.this, MainActivity.class);
        startActivity(intent);
        MyActivityManager.finishAllActivity();
        finish();
    }
}
