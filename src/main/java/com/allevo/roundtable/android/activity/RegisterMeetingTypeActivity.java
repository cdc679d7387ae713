/*
 * Lets the user pick which kind of registration to make for a meeting and opens the matching form.
 * onCreate reads the meeting id from the intent. onClick forwards the id to
 * RegisterDelegateActivity or RegisterMediaActivity and finishes this screen, so back from the
 * form skips it.
 */
package com.allevo.roundtable.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;

@SuppressLint("NewApi")
public class RegisterMeetingTypeActivity extends BaseAppActivity implements View.OnClickListener {

    private TextView meeting_type1;
    private TextView meeting_type2;
    private ImageView nav_back;
    /**
     * Taken from the "meetingId" extra and passed on unchanged, under the same extra name, to
     * whichever form is chosen.
     */
    private String meetingId;

    private void initView() {
        nav_back = (ImageView) findViewById(R.id.nav_back);
        meeting_type1 = (TextView) findViewById(R.id.meeting_type1);
        meeting_type2 = (TextView) findViewById(R.id.meeting_type2);
        meeting_type1.setOnClickListener(this);
        meeting_type2.setOnClickListener(this);
        nav_back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_type_layout);
        Intent intent = getIntent();
        meetingId = intent.getStringExtra("meetingId");
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.meeting_type1:
                Intent intent = new Intent(RegisterMeetingTypeActivity.this,RegisterDelegateActivity.class);
                intent.putExtra("meetingId",meetingId);

                startActivity(intent);
                finish();
                break;
            case R.id.meeting_type2:

                Intent intent2 =new Intent(RegisterMeetingTypeActivity.this,RegisterMediaActivity.class);
                intent2.putExtra("meetingId", meetingId);
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }

}
