/*
 * Shows a news list under a banner pager that turns on a timer. onCreateView starts two query
 * threads, and each one sends its result to UiHandler on the main thread. UiHandler either fills
 * the list adapter or stores banners and calls loadTitleAndImage, which builds one ImageView per
 * banner, shows the first title and calls InitWidth. onStart and onStop create and shut down the
 * scheduler that drives ViewPagerTask. A list click opens NewsDetailActivity for the clicked item.
 */
package com.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.ContentModel;
import com.util.AsynImageLoader;
import com.norratec.Content;
import com.norratec.WebSURL;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * List fragment that shows news items below a banner pager. Both lists load on background threads
 * and reach the UI through UiHandler; the pager then advances itself on a timer.
 */
public class RCGZFragment extends ListFragment {

	/**
	 * Written by the banner query thread and sent to UiHandler, which stores the same list in
	 * banners.
	 */
	private List<ContentModel> listBanner;
	private int[] imageIds;
	private String[] titles;
	private TextView title;
	/**
	 * Only ViewPagerTask changes it; onPageSelected does not write it back.
	 */
	private int currentItem;// 滑动条目到的图片下标
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Null until the what 2 message is handled; the pages in images and the positions in
	 * onPageSelected follow its order.
	 */
	private List<ContentModel> banners;

	private BannerPagerAdapter bannerPagerAdapter;
	/**
	 * Filled by loadTitleAndImage; BannerPagerAdapter is given this same list object.
	 */
	private ArrayList<ImageView> images;

	private View view;
	private ContentAdapter contentAdapter;
	private ViewPager bannerViewPager;
	/**
	 * Static, so it is shared by every instance of this fragment, and the last query to finish
	 * sets it.
	 */
	static List<ContentModel> listContentModels;
	UiHandler uiHandler;
	private ImageView ivBottomLine;// 动画图片
	private int bottomLineWidth;// 动画图片的宽度
	private int offset = 0;// 动画图片偏移量

	// 页间动画
	private void InitWidth(View view) {
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// One indicator step per banner. For example, a 1080 px wide screen with 5 banners gives
		// an offset of 216 px.
		offset = (screenW / banners.size());
	}

	/**
	 * ViewPagerTask runs on the scheduler thread. It posts here, so setCurrentItem runs on this
	 * handler's looper thread rather than on the scheduler thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message carries no index; the pager moves to whatever currentItem holds when the
			// message is handled.
			bannerViewPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * Scheduled by onStart; it only computes the next index and leaves the pager change to
	 * handler.
	 */
	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// banners are loaded asynchronously and may not be available yet
			if (banners == null || banners.isEmpty()) {
				return;
			}
			// The index wraps around. With 5 banners, index 4 advances to 0.
			currentItem = (currentItem + 1) % banners.size();
			handler.obtainMessage().sendToTarget();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 页间动画
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the parent is null, the root view's layout_ attributes from XML are not applied.
		view = inflater.inflate(R.layout.fragment_news, null);
		// Created before the query threads start, since they send their results to it.
		uiHandler = new UiHandler();
		// The two queries run on separate threads. Their results (what 1 and 2) can arrive in
		// either order.
		query("001", 1, 10);
		queryBanner("006", 1, 5);
		// Setting this after the queries start still works: UiHandler runs on this main thread, so
		// no result is handled before onCreateView returns and images is set.
		images = new ArrayList<ImageView>();

		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
		// The offset is still 0 here because banners are not loaded yet, so the line starts at x =
		// 0.
		TranslateAnimation animation = new TranslateAnimation(offset * 0, 0, 0,
				0);

		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);

		bannerViewPager = (ViewPager) view.findViewById(R.id.vp_banner);
		// Starts with no data; the what 1 message gives it the list later.
		contentAdapter = new ContentAdapter(getActivity());
		bannerViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						System.out.println(position);

						// Pages are built from banners in the same order, so the page position
						// indexes banners directly.
						ContentModel model = RCGZFragment.this.banners
								.get(position);
						title.setText(model.getTitle());
						Animation animation = null;
						// flag is reset to 0 on every call. So for any position above 0, the line
						// is placed at offset * position, e.g. 2 * 216 = 432 px. fillAfter keeps
						// it there.
						int flag = 0;
						if (flag < offset * position) {
							flag = offset * position;
							animation = new TranslateAnimation(flag, offset
									* position, 0, 0);
						} else {
							// Reached at position 0, or while offset is still 0, so the line moves
							// from 0 to 0 and stays at x = 0.
							animation = new TranslateAnimation(offset
									* position, 0, 0, 0);
						}
						animation.setFillAfter(true);
						animation.setDuration(300);
						ivBottomLine.startAnimation(animation);

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		setListAdapter(contentAdapter);

		return view;
	}

	/**
	 * Runs on the main thread from UiHandler once banners is set; banners must be non-null, and an
	 * empty list leaves the pager with no pages.
	 */
	private void loadTitleAndImage(View view) {
		// The adapter is attached before images is filled and attached again below, so the pager
		// sees the filled list.
		bannerPagerAdapter = new BannerPagerAdapter(images);
		bannerViewPager.setAdapter(bannerPagerAdapter);
		for (int i = 0; i < banners.size(); i++) {
			ContentModel obj = banners.get(i);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			ImageView imageView = new ImageView(getActivity());
			// Each image spans the screen width and half the screen height minus 30 px, e.g. a
			// 1080 x 1920 screen gives 1080 x 930.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels,
					dm.heightPixels / 2 - 30);
			imageView.setLayoutParams(params);
			// A new loader per banner, given the view, WebSURL.SERVERSURL followed by the banner's
			// titleImg, and R.drawable.news_loading.
			AsynImageLoader asynImageLoader = new AsynImageLoader();
			asynImageLoader.showImageAsyn(imageView, WebSURL.SERVERSURL
					+ obj.getTitleImg(), R.drawable.news_loading);
			images.add(imageView);
		}
		bannerViewPager.setAdapter(bannerPagerAdapter);
		// Without banners (none on the server or a failed fetch) the pager stays empty and the
		// title and offset are left as they are.
		if (banners.isEmpty())
			return;
		title = (TextView) view.findViewById(R.id.tv_title);
		// The title starts with the first banner.
		title.setText(banners.get(0).getTitle());

		// This must run after banners is assigned, because InitWidth divides by banners.size().
		InitWidth(view);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes listContentModels, the same list object the adapter was given in
		// UiHandler.
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		// The id is placed in a Bundle, which is stored under the extra "contentId". The receiver
		// must read the Bundle first.
		bundle.putString("contentId", listContentModels.get(position)
				.getContentId() + "");
		intent.putExtra("contentId", bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes after 2 s, then 5 s after each run ends. A new executor is built
		// on each start because onStop shuts the old one down, and a shut-down executor cannot
		// take new tasks.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2,
				5, TimeUnit.SECONDS);
	}

	/**
	 * 查询banner
	 * 
	 * @param levelNum
	 * @param pageNo
	 * @param pagesize
	 */
	private void queryBanner(final String levelNum, final int pageNo,
			final int pagesize) {
		// Keeps the Content.getContentModel call off the main thread; its result reaches the UI
		// only through uiHandler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				listBanner = Content.getContentModel(levelNum, pageNo, pagesize);
				Message msg = new Message();
				msg.what =2;
				msg.obj = listBanner;
				uiHandler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * 查询新闻列表
	 * 
	 * @param levelNum
	 * @param pageNo
	 * @param pagesize
	 */

	private void query(final String levelNum, final int pageNo,
			final int pagesize) {
		new Thread() {
			@Override
			public void run() {

				super.run();
				// Assigned on this worker thread into the static field that onListItemClick
				// indexes later.
				listContentModels = Content.getContentModel(levelNum, pageNo,
						pagesize);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = listContentModels;
				uiHandler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * what 1 carries the news list and what 2 carries the banners. super.dispatchMessage runs
	 * first, then the switch.
	 */
	class UiHandler extends Handler {
		/**
		 * Overriding dispatchMessage instead of handleMessage means the switch runs for every
		 * message, after super has run the message's callback or handleMessage.
		 */
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Results that arrive after the fragment has left its activity are ignored.
			if (getActivity() == null)
				return;
			int what = msg.what;
			switch (what) {
			case 1:
				// This local shadows the static field; both refer to the list the query thread
				// sent.
				List<ContentModel> listContentModels = (List<ContentModel>) msg.obj;
				contentAdapter.setListContentModels(listContentModels);
				// Tells the ListView its data set is invalid, so it rebuilds its rows from the
				// adapter.
				contentAdapter.notifyDataSetInvalidated();
				break;
			case 2:
				banners = (List<ContentModel>) msg.obj;
				System.out.println(view);
				loadTitleAndImage(view);
				break;
			}
		}
	}

	@Override
	public void onStop() {

		super.onStop();
		// The null check covers onStop without an earlier onStart; shutdown lets a running task
		// finish but starts no further runs.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}
}
