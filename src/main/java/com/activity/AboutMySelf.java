/*
 * Shows the about screen with a header bar whose right button is hidden, and routes clicks from
 * the header, the text view and the update button through one onClick. Tapping the text opens
 * UpdataVersion as an activity. The update button calls upDate on a directly created UpdataVersion
 * and shows its no-new-version notice when that returns false.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.view.HeadBar;

/**
 * 此类为关于我们的activity类
 */

public class AboutMySelf extends Activity implements OnClickListener {
	TextView tv_age;
	TextView tv_version;
	Button btn_update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_aboutbymyself);
		HeadBar headBar = (HeadBar) findViewById(R.id.HeadBar);
		headBar.getTvTitle().setText("关于我们");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
		tv_age = (TextView) this.findViewById(R.id.tv_age);
		tv_version = (TextView) this.findViewById(R.id.tv_age);
		// The listener is attached to the view found by R.id.tv_age, so these clicks reach onClick
		// under that id.
		tv_version.setOnClickListener(this);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 按钮单击事件控制跳转
		switch (v.getId()) {
		case R.id.btn_Back:
			finish();
			break;
		case R.id.tv_age:
			Intent intent = new Intent(this, UpdataVersion.class);
			startActivity(intent);
			break;
		case R.id.btn_update:
			UpdataVersion update = new UpdataVersion();
			if (!update.upDate(AboutMySelf.this)) {
				update.notNewVersionShow();
			}
			break;
		default:
			break;
		}
	}
}
