/*
 * Shows a remote page or an HTML string in a WebView, under a title bar with a back button. The
 * static openers pack the extras: url when the content is a valid URL, otherwise type "content"
 * plus htmldata. onCreate checks url first, then type, and otherwise loads a placeholder string
 * resource. Link taps stay inside the WebView, and a progress strip shows only early in each load.
 */
package com.allevo.roundtable.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allevo.roundtable.R;
import com.allevo.roundtable.android.Base.BaseAppActivity;

public class WebActivity extends BaseAppActivity {
	private ImageView nav_back;
	private TextView web_title;
	protected WebView webview;
	private LinearLayout lineProgress;
	/**
	 * Back closes the activity without stepping back through the WebView's page history.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		web_title = (TextView) findViewById(R.id.web_title);
		nav_back = (ImageView) findViewById(R.id.nav_back);
		nav_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// init progress
		lineProgress = (LinearLayout) findViewById(R.id.lineprogress);

		webview = (WebView) findViewById(R.id.webv);
		webview.setWebChromeClient(new MyWebChromeClient());
		webview.getSettings().setJavaScriptEnabled(true);

		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setLoadWithOverviewMode(true);

		// 得到请求url地址，可以是一个文档，也可以是一个web页面

		Intent intent = getIntent();

		// The title bar keeps its layout text unless a non-empty titleName is supplied.
		CharSequence titleName = intent.getCharSequenceExtra("titleName");
		if (!TextUtils.isEmpty(titleName)) {
			web_title.setText(titleName);
		}

		final String url = intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// 没有url，但是有传值过来
			// 根据type判断内容来源
			String type = intent.getStringExtra("type");
			if (type != null && type.equals("content")) {
				final String htmldata = intent.getStringExtra("htmldata");
				webview.loadDataWithBaseURL(null, htmldata,
						"text/html", "utf-8", null);

			} else {
				webview.loadDataWithBaseURL(null, getResources().getString(R.string.web_no_data),
						"text/html", "utf-8", null);
			}
		} else {
			webview.loadUrl(url);
		}
		// Installed after loading starts; from then on, link taps go through MyWebViewClient.
		webview.setWebViewClient(new MyWebViewClient());
	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle so the WebView pauses with the activity and resumes in onResume.
		webview.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every link returns true, so no outside browser is opened; URLs ending in this suffix
			// are dropped and the others load in place.
			if (!url.endsWith("@newsdesk.example")) {
				view.loadUrl(url);
			}
			return true;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Visible only for progress 1 to 39; it is hidden at 0 and from 40 on, so it
			// disappears well before the page finishes.
			if (progress > 0 && progress < 40) {
				lineProgress.setVisibility(View.VISIBLE);
			} else {
				lineProgress.setVisibility(View.GONE);
			}

			super.onProgressChanged(view, progress);
		}
	}

	public static void openWebWindow(Context context, String type) {
		openWebWindow(context, type, null);
	}
	/**
	 * Sends only type and an optional title, no url or htmldata; NEW_TASK lets a non-activity
	 * context start it.
	 */
	public static void openWebWindow(Context context, String type, String titleName) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("type", type);
		if(titleName != null && titleName.length() > 0)
			intent.putExtra("titleName", titleName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		}
	
	/**
	 * htmldata is always added but is read only when no url was set. REORDER_TO_FRONT brings an
	 * existing instance forward instead of stacking a new one.
	 */
	public static void openWebWindowByContent(Context context, String content, String titleName) {
		Intent intent = new Intent(context, WebActivity.class);
		if (URLUtil.isValidUrl(content))
			intent.putExtra("url", content);
		else
			intent.putExtra("type", "content");
		intent.putExtra("htmldata", content);
		if(titleName != null && titleName.length() > 0)
			intent.putExtra("titleName", titleName);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		}
	
}
