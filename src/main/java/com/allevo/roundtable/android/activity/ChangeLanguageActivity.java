/*
 * Language picker screen whose back arrow just finishes the activity.
 */
package com.allevo.roundtable.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;

/**
 * Each language row applies its code (the row's tag: "en", "zh" or "tw") through switchLanguage.
 */
public class ChangeLanguageActivity extends BaseAppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_layout);

        ImageView nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tag is cast to String, so each row needs a String tag; switchLanguage only updates
        // resources and saves the choice, and this screen neither recreates itself nor reloads its
        // views afterwards.
        View.OnClickListener choose = v -> switchLanguage((String) v.getTag());
        findViewById(R.id.language_en).setOnClickListener(choose);
        findViewById(R.id.language_zh).setOnClickListener(choose);
        findViewById(R.id.language_tw).setOnClickListener(choose);

    }
}
