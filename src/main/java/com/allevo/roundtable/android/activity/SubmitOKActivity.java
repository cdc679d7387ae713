/*
 * A confirmation screen shown after a registration form is submitted: the "type" extra picks the
 * notice text, and the home button or the back key closes it.
 */
package com.allevo.roundtable.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;

public class SubmitOKActivity extends BaseAppActivity {
  private String type ; // 类型
  private TextView togo_home, ok_notice;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  private void initView() {
    togo_home = (TextView) this.findViewById(R.id.togo_home);
    ok_notice = (TextView) this.findViewById(R.id.ok_notice);

    // "1" selects the delegate message and "2" the media message; a missing or other type leaves
    // the layout's default text.
    if (type != null) {
      if (type.equals("1")) { // 参会注册
        ok_notice.setText(getResources().getString(R.string.delegate_register_ok));
      } else if (type.equals("2")) { // 媒体注册
        ok_notice.setText(getResources().getString(R.string.media_register_ok));
      }
    }


    togo_home.setOnClickListener(new View.OnClickListener() { // 点击返回首页

      @Override
      public void onClick(View arg0) {
        finish();
      }
    });

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.submit_ok_layout);
    type = getIntent().getStringExtra("type");
    initView();
  }
}
