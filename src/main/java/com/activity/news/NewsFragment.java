/*
 * Shows the first page of level "001" articles as a list, with a banner carousel of level "006"
 * articles above it. query loads the list on a worker thread, and UiHandler puts it into
 * contentAdapter. The banners are fetched in onCreateView, and loadTitleAndImage builds one image
 * view per banner. Between onStart and onStop a scheduled task advances the carousel, and each
 * banner change updates the title and slides the bottom line. Tapping a list row opens
 * NewsDetailActivity for that article.
 */
package com.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class NewsFragment extends ListFragment {
	private ViewPager bannerViewPager;
	private List<ContentModel> banners;
	private ArrayList<ImageView> images;
	private ContentAdapter contentAdapter;
	private BannerPagerAdapter bannerPagerAdapter;
	private TextView title;
	private Activity mActivity;
	private Context mContext;
	private ImageView ivBottomLine;
	private int offset = 0;
	private int bottomLineWidth;
	UiHandler uiHandler;
	private List<ContentModel> listBanner;
	// Static, and written by the worker thread in query; onListItemClick indexes it by row
	// position.
	static List<ContentModel> listContentModels;
	private View view;
	private String titles[];
	private int imageIds[];

	private void InitWidth(View view) {
		// Must run after ivBottomLine is looked up and banners is loaded, as both are read here.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		Log.d("错误", String.valueOf(banners.size()));
		// On each banner page change, the bottom line moves by offset pixels per page: the screen
		// width shared among the banners.
		offset = banners.isEmpty() ? 0 : screenW / banners.size();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_news, null);
		bannerViewPager = (ViewPager) view.findViewById(R.id.vp_banner);
		contentAdapter = new ContentAdapter(getActivity());
		bannerPagerAdapter = new BannerPagerAdapter(this.images);
		images = new ArrayList<ImageView>();
		uiHandler = new UiHandler();
		// The result arrives through UiHandler only after this method returns, so contentAdapter
		// already exists by then.
		query("001", 1, 10);

		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);

		// Runs from 0 to 0, which places the line under the first banner; fill-after keeps it
		// there.
		Animation animation = new TranslateAnimation(offset * 0, 0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		// The activity's map is null until its background fetch completes, so the list is filled
		// from there only when that fetch has already finished.
		if (NewsActivity.map  != null) {
			contentAdapter.setListContentModels(NewsActivity.map.get("001"));
		}
		bannerViewPager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "1111", Toast.LENGTH_SHORT).show();
			}
		});

		bannerViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				System.out.println(position);
				ContentModel model = banners.get(position);
				title.setText(model.getTitle());
				Animation animation = null;
				// currIndex starts at 0 on every call, so for page p with a nonzero offset the
				// line moves to offset * p. For example, offset 270 and p = 2 animate from 540 to
				// 540, while p = 0 takes the else branch, from 0 to 0.
				int currIndex = 0;

				if (currIndex < offset * position) {
					currIndex = offset * position;
					animation = new TranslateAnimation(currIndex, offset * position, 0, 0);
				} else {
					animation = new TranslateAnimation(offset * position, 0, 0, 0);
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
		// 获取轮播图片
		banners = Content.getContentModel("006", 1, 5);
		// banners was loaded just above, because this method and InitWidth both read it.
		loadTitleAndImage(view);
		setListAdapter(contentAdapter);
		return view;
	}

	private void loadTitleAndImage(View view) {
		// Replaces the adapter made in onCreateView with one over the images list that the loop
		// below fills.
		bannerPagerAdapter = new BannerPagerAdapter(images);
		bannerViewPager.setAdapter(bannerPagerAdapter);
		for (int i = 0; i < banners.size(); i++) {
			ContentModel obj = banners.get(i);
			ImageView imageView = new ImageView(getActivity());
			AsynImageLoader asynImageLoader = new AsynImageLoader();
			// Each image shows the news_loading drawable until its file at SERVERSURL plus the
			// banner's image path loads.
			asynImageLoader.showImageAsyn(imageView, WebSURL.SERVERSURL + obj.getTitleImg(), R.drawable.news_loading);
			images.add(imageView);
		}
		bannerViewPager.setAdapter(bannerPagerAdapter);
		bannerPagerAdapter.setBanners(banners);
		bannerPagerAdapter.setContext(mContext);
		title = (TextView) view.findViewById(R.id.tv_title);
		InitWidth(view);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		// NewsDetailActivity reads the id from a bundle stored under this same "contentId" key.
		bundle.putString("contentId", listContentModels.get(position).getContentId() + "");
		intent.putExtra("contentId", bundle);
		getActivity().startActivity(intent);

	}

	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on each start and shut down in onStop, so the carousel runs only
		// while the fragment is started. The first advance comes after 2 seconds, then 5 seconds
		// after each run ends.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 5, TimeUnit.SECONDS);
	}

	private int currentItem;
	// Created on the main thread, so setCurrentItem runs there even though ViewPagerTask posts
	// from the executor thread.
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			bannerViewPager.setCurrentItem(currentItem);
		};
	};

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// Wraps around: with 5 banners, item 4 goes to 0. An empty list divides by zero, and
			// the thrown exception stops further runs of this task.
			currentItem = (currentItem + 1) % banners.size();
			handler.obtainMessage().sendToTarget();
		}

	}

	// The result goes to UiHandler as message 2, which replaces banners and rebuilds the pages.
	private void queryBanner(final String levelNum, final int pageNo, final int pagesize) {
		new Thread() {
			public void run() {
				super.run();
				listBanner = Content.getContentModel(levelNum, pageNo, pagesize);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = listBanner;
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

	private void query(final String levelNum, final int pageNo, final int pagesize) {
		new Thread() {
			public void run() {
				super.run();
				listContentModels = Content.getContentModel(levelNum, pageNo, pagesize);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = listContentModels;
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}

	class UiHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1:// 内容加载
				List<ContentModel> contentList = (List<ContentModel>) msg.obj;
				contentAdapter.setListContentModels(contentList);
				contentAdapter.notifyDataSetInvalidated();
				break;
			case 2:// 头部新闻加载
				banners = (List<ContentModel>) msg.obj;

				System.out.println(view);
				loadTitleAndImage(view);
				break;
			}
		}

	}
}
