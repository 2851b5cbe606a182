/*
 * Displays the activity_btn layout and keeps a reference to its aa button, attaching a click
 * listener to it once the layout has been inflated.
 */
package com.activity.wechatzing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.risencn_gsq.R;

public class wchatBtn extends Activity {
Button bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_btn);
		bt=(Button) findViewById(R.id.aa);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	
}
