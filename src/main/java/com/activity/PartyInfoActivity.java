/*
 * Shows a web page whose address, title and return flag arrive in a Bundle stored under the intent
 * extra "url", and loads tapped links in the same view. A progress dialog opens in onCreate, and
 * getInfo dismisses it on every path. The header title doubles as state. While it still reads the
 * list title, back leaves the screen; after a tapped link changes it, back relaunches this
 * activity with the list page.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.activity.login.LoginActivity;
import com.example.risencn_gsq.R;
import com.view.HeadBar;

/**
 * 此类为党建资讯界面activity类
 */
public class PartyInfoActivity extends CommActivity implements OnClickListener {
	WebView webView;
	HeadBar headBar;
	Intent intent;
	/**
	 * Return flag: "0" sends back to LoginActivity and any other value to IndexActivity; getInfo
	 * replaces it when the bundle has num.
	 */
	String strNum = "0";
	ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_party_info);
		pro = ProgressDialog.show(PartyInfoActivity.this, "",
				"正在加载数据,请稍候...");
		headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("党建资讯");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
		webView = (WebView) findViewById(R.id.Wv_Detail);// 初始化webView
		WebViewClient wc = new WebViewClient();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 启用js脚本
		webSettings.setSupportZoom(true);// 支持放大缩小
		webView.requestFocus();
		webView.setWebViewClient(wc);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String openUrl) {
				// Renaming the title is what makes the back button treat the page as a detail
				// page.
				headBar.getTvTitle().setText("资讯详情");
				webView.loadUrl(openUrl);
				return true;
			}

		});
		intent = getIntent();
		this.getInfo();
	}

	public void getInfo() {
		Bundle bundle = intent.getBundleExtra("url");
		if (intent != null) {
			// Without a bundle nothing is loaded and the title stays as set in onCreate.
			if (bundle == null) {
				pro.dismiss();
				return;
			}
			if (bundle.containsKey("title")) {
				String title = "" + bundle.get("title");
				if (title != null)
					headBar.getTvTitle().setText(title);
			}

			if (bundle.containsKey("url")) {
				String url = "" + bundle.get("url");
				if (url != null)

					webView.loadUrl(url);

			}
			if (bundle.containsKey("num")) {
				String num = "" + bundle.get("num");
				if (num != null)

				strNum = num;
			}
		}
		pro.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.party_info, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent i = new Intent();
		switch (id) {
		// 返回按钮
		case R.id.btn_Back:
			// Compares against the list title set in onCreate and getInfo; any other title means a
			// tapped link is on screen.
			if (headBar.getTvTitle().getText().equals("党建资讯")) {
				if (strNum.equals("0")) {
					i.setClass(this, LoginActivity.class);
					startActivity(i);
				}else{
					i.setClass(this, IndexActivity.class);
					startActivity(i);
				}	
				finish();
			} else {
				// The relaunch carries strNum forward, so a later back from the list still goes to
				// the same screen as before.
				Intent backIntent = new Intent(this, PartyInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url","http://203.0.113.10/jquerymobile/djxx.html#page1");
				
				bundle.putString("title", "党建资讯");
				bundle.putString("num",strNum);
				backIntent.putExtra("url", bundle);
				finish();
				startActivity(backIntent);
			}
			break;

		default:
			break;
		}
	}
}
