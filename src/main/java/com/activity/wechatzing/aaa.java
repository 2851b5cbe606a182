/*
 * An empty activity that only calls the superclass onCreate and sets no layout.
 */
package com.activity.wechatzing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class aaa extends Activity {
	Button aButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
