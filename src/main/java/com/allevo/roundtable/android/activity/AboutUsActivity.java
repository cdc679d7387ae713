/*
 * Screen that shows the application label followed by the installed versionName, read from the
 * PackageManager, and closes when the back icon is tapped.
 */
package com.allevo.roundtable.android.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;

/**
 * Shows the app name, the installed version and a short description.
 */
public class AboutUsActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        ImageView nav_back = (ImageView) findViewById(R.id.nav_back);
        nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView about_version = (TextView) findViewById(R.id.about_version);
        // Starts empty so that when the package lookup fails the label still shows, followed by a
        // trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label and version are joined with a space; a null versionName would print as the
        // text null.
        about_version.setText(getApplicationInfo().loadLabel(getPackageManager()) + " " + version);
    }
}
