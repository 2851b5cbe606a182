/*
 * Compound title bar that inflates layout_headbar into itself and exposes the title text and the
 * back and right buttons; it is built from XML, then one click listener is registered for both
 * buttons.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.risencn_gsq.R;

public class HeadBar extends RelativeLayout {
	TextView tvTitle;
	Button btnRight;
	public TextView getTvTitle() {
		return tvTitle;
	}

	/**
	 * Only replaces the stored reference; the view already inflated on screen is not changed.
	 */
	public void setTvTitle(TextView tvTitle) {
		this.tvTitle = tvTitle;
	}

	public ImageButton getBtnBack() {
		return btnBack;
	}

	public void setBtnBack(ImageButton btnBack) {
		this.btnBack = btnBack;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public void setBtnRight(Button btnRight) {
		this.btnRight = btnRight;
	}

	ImageButton btnBack;
	private View view;
	public HeadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflated with no parent, so the root attributes of the layout are not applied before it
		// is added as this bar's child.
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_headbar, null);
		addView(view);
		initWidget();

	}

	private void initWidget() {	
		tvTitle = (TextView) view.findViewById(R.id.tv_Title);
		btnRight = (Button) view.findViewById(R.id.btn_Right);
		btnBack = (ImageButton) view.findViewById(R.id.btn_Back);
	}
	/**
	 * The same listener serves both buttons, so it must tell them apart by the clicked view, for
	 * example by its id.
	 */
	public void setWidgetClickListener(OnClickListener clickListener){
		btnBack.setOnClickListener(clickListener);
		btnRight.setOnClickListener(clickListener);
	}
}
