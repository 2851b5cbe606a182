/*
 * Shows news in a swipable pager with a row of channel titles above it. query loads the channels
 * from Channel.getChannelModel(0) and builds one title text view per channel. The title whose
 * level is "001" starts underlined and is held in curView, and change moves that underline both
 * for title taps (onClick) and for swipes (MyOnPageChangeListener). A background thread fetches
 * the first page of every channel. UiHandler stores that result in the static map, which
 * NewsFragment reads when it builds its view, and then closes the progress dialog.
 */
package com.activity.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.activity.IndexActivity;
import com.activity.login.LoginActivity;
import com.example.risencn_gsq.R;
import com.model.ChannelModel;
import com.model.ContentModel;
import com.view.HeadBar;
import com.norratec.Channel;
import com.norratec.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻主类
 * 
 */
public class NewsActivity extends FragmentActivity implements OnClickListener {
	HeadBar headBar;
	UiHandler uiHandler;
	/**
	 * Written on the main thread by UiHandler once the background fetch finishes; it stays null
	 * until then, so readers must check it.
	 */
	public static Map<String, List<ContentModel>> map;
	private List<ChannelModel> listChannelModels;
	private ViewPager mPager;
	View curView;
	private ArrayList<Fragment> fragmentsList;
	private ArrayList<TextView> textViews;
	NewsFragment djdt;
	GBGZFragment gbgz;
	JCDJFragment jcdj;
	LXDJFragment lxdj;
	RCGZFragment rcgz;
	private LinearLayout linearLayout;
	private Resources resources;
	private HorizontalScrollView horizontalScrollView;
	private ChannelAdapter channelAdapter;
	private int width = 0;
	private final int height = 70;
	ProgressDialog pro;
	private int n =1;
	 public static String djdtno;
	    public static String gbgzno;
	    public static String jcdjno;
	    public static String lxdjno;
	    public static String rcgzno;
	    public static String zjzzbno;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news);
		// 标题
		headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("党建资讯");
		uiHandler = new UiHandler();
		pro = ProgressDialog.show(NewsActivity.this, "", "正在加载数据,请稍后...",true,true);
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
		djdt = new NewsFragment();
		gbgz = new GBGZFragment();
		jcdj = new JCDJFragment();
		lxdj = new LXDJFragment();
		rcgz = new RCGZFragment();
		linearLayout = (LinearLayout) super.findViewById(R.id.ll_main);
		horizontalScrollView = (HorizontalScrollView) super.findViewById(R.id.horizontalScrollView);
		// Must follow the two lookups above. query() fills listChannelModels, which the adapter
		// needs, and it adds title views to linearLayout.
		query();
		channelAdapter = new ChannelAdapter(NewsActivity.this, listChannelModels);
		resources = getResources();
		
		// The pager needs the five fragments created above. The fetch runs last because only the
		// fragments and UiHandler read its result.
		InitViewPager();
		allChannelFirstPage("10");
	}

	/* 初始化新闻的topbar标题 */
	public TextView getTextView(String text, String id) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextColor(android.R.color.black);
		textView.setWidth(width);
		textView.setHeight(height);
		textView.setGravity(Gravity.CENTER);
		// The channel id becomes the view id, which onClick uses to find the channel and the page;
		// a non-numeric id throws NumberFormatException.
		textView.setId(Integer.parseInt(id));
		textView.setOnClickListener(this);
		return textView;
	}

	/**
	 * 初始化标题栏
	 */
	private void initChannelTitle() {
		textViews = new ArrayList<TextView>();
		// Five titles fit across the screen, so more than five channels scroll horizontally; e.g.
		// a 1080 px screen gives 216 px per title.
		width = getWindowManager().getDefaultDisplay().getWidth() / 5;
		for (int i = 0; i < listChannelModels.size(); i++) {
			ChannelModel model = listChannelModels.get(i);
			TextView textView = getTextView(model.getChannelName(), "" + model.getChannelId());
			// Only a level "001" channel gets the initial underline, a 120 by 10 drawable below
			// the text, and becomes curView; change later requires curView to be set.
			if (model.getLevelNum().equals("001")) {
				textView.setPadding(0, 0, 0, 10);
				  Drawable drawable= getResources().getDrawable(R.drawable.red_title_2);
		            		drawable.setBounds(0, 0, 120, 10);
		            		textView.setCompoundDrawables(null, null, null, drawable);
				curView = textView;
			}
			textViews.add(textView);
			View view = new View(this);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.width = width;
			layoutParams.height = 30;
			layoutParams.gravity = Gravity.CENTER;
			view.setLayoutParams(layoutParams);
			linearLayout.addView(textView);
			if (i == listChannelModels.size() - 1) {
				linearLayout.addView(view);
			}
		}
	}

	/**
	 * TAB栏选中变化
	 * 
	 * @param id
	 */
	public void Selector(int id) {
		for (int i = 0, k = listChannelModels.size(); i < k; i++) {
			if (id == i) {

				textViews.get(id).setTextColor(Color.BLACK);
				horizontalScrollView.setFocusable(true);
				// With k titles, ids past the first half scroll the strip so the chosen title
				// moves left. For example, k = 5 gives a threshold of 1, so id 2 scrolls to twice
				// the title width, while ids 0 and 1 scroll back to the start.
				if (id > (k / 2) - 1) {
					horizontalScrollView.smoothScrollTo(textViews.get(id).getWidth() * id, 0);
				} else {
					horizontalScrollView.smoothScrollTo(0, 0);
				}
				horizontalScrollView.setFocusable(false);
			} else {
				textViews.get(i).setTextColor(Color.BLACK);
			}
		}
	}

	public void query() {

		listChannelModels = Channel.getChannelModel(0);
		initChannelTitle();
		if(n ==1)
		{
			Selector(0);
			n++;
		}
		

	}

	/**
	 * Fetches the first page, pagesize items each, for every channel off the main thread and hands
	 * the map to UiHandler as message 3.
	 */
	public void allChannelFirstPage(final String pagesize) {
		new Thread() {
			@Override
			public void run() {
				
				super.run();
				Map<String, List<ContentModel>> map = Content.getAllContentModel(pagesize);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = map;
				uiHandler.sendMessage(msg);
				
			}
		}.start();
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		// The order added here fixes the page indexes: page i belongs to the title at linearLayout
		// child i.
		fragmentsList.add(djdt);
		fragmentsList.add(gbgz);
		fragmentsList.add(jcdj);
		fragmentsList.add(lxdj);
		fragmentsList.add(rcgz);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Requires the channel list to have at least as many entries as there are pages, or
			// the lookup throws.
			ChannelModel model = listChannelModels.get(position);
			View v = linearLayout.getChildAt(position);
			// Every page moves the underline to its title when the page is reached by swiping.
			switch (position) {
			default:
				change(v);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 通过点击事件引起的页卡改变事件
	 * 
	 * @param v
	 */
	public void change(View v) {
	    ((TextView)curView).setCompoundDrawables(null, null, null, null);
	    // The old underline has just been cleared from curView. The new title gets the same bottom
	    // padding and 120 by 10 underline drawable, and becomes curView so the next call clears
	    // it.
	    v.setPadding(0, 0, 0, 10);
	    Drawable drawable= getResources().getDrawable(R.drawable.red_title_2);
	    drawable.setBounds(0, 0, 120, 10);
	    ((TextView)v).setCompoundDrawables(null, null, null, drawable);
	    curView = v;
	   
	   
	        
	   
	}

	/**
	 * 通过主界面单击事件引起的页卡改变事件
	 * 
	 * @param index
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}

	}

	@Override
	public void onClick(View v) {
		String levelNum = "";
		// Every view other than the back button is a channel title whose id, minus one, is both
		// its list index and its page index; e.g. a title with id 3 selects channel 2 and page 2.
		if (v.getId() != R.id.btn_Back) {
			ChannelModel mode = listChannelModels.get(v.getId() - 1);
			 levelNum = mode.getLevelNum();
			if (curView.getId() != v.getId())
				change(v);
		}
		
		switch (v.getId()) {
		case R.id.btn_Back:
			
			// The launcher passes a "flag" bundle: "1" returns to IndexActivity, "2" goes to
			// LoginActivity, and any other value leaves this screen open; a missing bundle throws
			// NullPointerException.
			String flag = getIntent().getBundleExtra("flag").getString("flag");
			if(flag.equals("1"))
			{
				Intent it = new Intent(NewsActivity.this,IndexActivity.class);
				finish();
				startActivity(it);
			}else if(flag.equals("2"))
			{
				Intent it = new Intent(NewsActivity.this,LoginActivity.class);
				finish();
				startActivity(it);
			}
			
			
			break;

		default:
			break;
		}
		mPager.setCurrentItem(v.getId() - 1);

	}

	class UiHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int what = msg.what;
			switch (what) {
			case 3:
				map = (Map<String, List<ContentModel>>) msg.obj;
				ContentAdapter adapter = new ContentAdapter();
				adapter.setListContentModels(map.get("1"));
				pro.dismiss();
				break;
			}
		}
	}

}
