/*
 * Runs a news list under a banner built from fetched banner data. Message 1 fills ContentAdapter.
 * Message 2 stores banners and calls loadTitleAndImage, which attaches a fresh pager adapter over
 * images, adds one async-loaded view per banner, attaches the adapter again, shows the first title
 * and computes offset. Before that the pager has no adapter and ViewPagerTask skips its runs.
 * UiHandler ignores both messages once the fragment has no activity. onStart starts the timer and
 * onStop stops it.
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

/**
 * Banner pager above a news list. Banner titles and images come from fetched banner data, and the
 * pager adapter wraps the images list.
 */
public class LXDJFragment extends ListFragment {
	private TextView title;
	private ViewPager bannerViewPager;
	private BannerPagerAdapter bannerPagerAdapter;
	private ImageView ivBottomLine;
	private ContentAdapter contentAdapter;
	/**
	 * Static, so every instance of this fragment shares it; onListItemClick indexes it by row
	 * position.
	 */
	static List<ContentModel> listContentModels;
	private List<ContentModel> listBanner;
	/**
	 * Null until message 2 is handled on the main thread; ViewPagerTask also reads it from the
	 * executor thread.
	 */
	private List<ContentModel> banners;
	/**
	 * Advanced on the executor thread and read on the main thread; each new value is below
	 * banners.size().
	 */
	private int currentItem;
	private int[] imageIds;
	private ScheduledExecutorService scheduledExecutorService;
	UiHandler uiHandler;
	private int bottomLineWidth;
	private String[]titles;

	/**
	 * Created empty in onCreateView and filled by loadTitleAndImage with one view per banner, in
	 * banner order.
	 */
	private ArrayList<ImageView> images;
	/**
	 * Stays 0 until InitWidth runs after banner data arrives, so until then the line sits at x =
	 * 0.
	 */
	private int offset = 0;
	private View view;

	/**
	 * Sets offset, the bottom line's step per page, from the banner count. It is only reached
	 * after loadTitleAndImage's empty check, so the divisor is at least 1.
	 */
	private void InitWidth(View view) {
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;

		// Integer division: 1080 px across 5 banners gives 216 px, and across 4 banners gives 270
		// px.
		offset = screenW / this.banners.size();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept in a field because loadTitleAndImage looks up the title view in it after banner
		// data arrives.
		view = inflater.inflate(R.layout.fragment_news, null);
		// Must exist before the fetch threads start, since they post to it. Created here, it is
		// bound to the main thread.
		uiHandler = new UiHandler();
		// Replies queue on the main thread, which is still inside this method. They are handled
		// only after onCreateView returns, when bannerViewPager and contentAdapter are already
		// assigned.
		query("001", 1, 10);
		queryBanner("006", 1, 5);

		images = new ArrayList<ImageView>();
		ivBottomLine = (ImageView) view.findViewById(R.id.iv_bottom_line);
	
		// offset is still 0 here, so the line is placed at x = 0.
		Animation animation = new TranslateAnimation(0 * offset, 0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		// Found here, but no adapter is attached in this method, so the pager has no pages until
		// loadTitleAndImage runs.
		this.bannerViewPager = (ViewPager) view.findViewById(R.id.vp_banner);
		// An adapter over images exists from the start; loadTitleAndImage replaces it once banners
		// arrive.
		this.bannerPagerAdapter = new BannerPagerAdapter(images);

		this.contentAdapter = new ContentAdapter(this.getActivity());
		this.bannerViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(getActivity(), "1111", Toast.LENGTH_SHORT)
						.show();
			}
		});
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int location) {

				System.out.println(location);
				// Pages index banners, so location must stay below banners.size(). title is
				// assigned only in loadTitleAndImage.
				ContentModel model=banners.get(location);

				title.setText(model.getTitle());

				Animation animation = null;

				// The line is held at offset * location, for example 540 px for page 2 with offset
				// 270. Page 0 stays at 0.
				int flag = 0;
				if (flag < offset * location) {
					flag = offset * location;
					animation = new TranslateAnimation(flag, location * offset,
							0, 0);
				} else {
					animation = new TranslateAnimation(location * offset, 0, 0,
							0);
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
		// Rows stay empty until message 1 delivers the list.
		this.setListAdapter(this.contentAdapter);
		return view;
	}

	/**
	 * Adds one async-loaded image per banner, shows the first banner's title and sets offset. Runs
	 * on the main thread, called from UiHandler.
	 */
	private void loadTitleAndImage(View view) {
		// 没有轮播数据时不加载
		if (banners == null || banners.isEmpty()) {
			return;
		}
		this.bannerPagerAdapter = new BannerPagerAdapter(images);
		// On a first load images is still empty here, so this attach gives zero pages; the loop
		// below adds the views.
		this.bannerViewPager.setAdapter(this.bannerPagerAdapter);
		for (int i = 0; i < banners.size(); i++) {
			ContentModel obj = banners.get(i);
			ImageView imageView = new ImageView(this.getActivity());
			AsynImageLoader asynImageLoader = new AsynImageLoader();
			// The image URL is the server base plus the banner's image path, and news_loading
			// shows until the image loads.
			asynImageLoader.showImageAsyn(imageView,WebSURL.SERVERSURL+obj.getTitleImg(), R.drawable.news_loading);
			images.add(imageView);
		}
		// Setting the adapter makes ViewPager rebuild its pages, so it is done again after the
		// images are added.
		this.bannerViewPager.setAdapter(this.bannerPagerAdapter);
		this.title = (TextView) view.findViewById(R.id.tv_title);
		// The first title matches page 0, where the pager starts after setAdapter.
		title.setText(banners.get(0).getTitle());
		// Called last, after banners is known to be non-empty, because InitWidth divides by its
		// size.
		this.InitWidth(view);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent(this.getActivity(), NewsDetailActivity.class);
		Bundle bundle=new Bundle();
		// The id travels as a String inside a nested Bundle under the extra "contentId", so the
		// receiver must read the Bundle first.
		bundle.putString("contentId",String.valueOf(listContentModels.get(position).getContentId()));
		intent.putExtra("contentId", bundle);
		this.getActivity().startActivity(intent);
	}

	@Override
	public void onStart() {
		// A new executor is made on every start, and the previous one was shut down in onStop, so
		// one timer runs at a time.
		super.onStart();
		// 当Activity显示出来后，每五秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first switch comes after 2 seconds, then 5 seconds after each run ends.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2,
				5, TimeUnit.SECONDS);
	}

	/**
	 * Fetches banner data off the main thread and posts it as what = 2.
	 */
	private void queryBanner(final String levelNum, final int pageNo,
			final int pagesize) {
		new Thread() {
			public void run() {
				super.run();
				// Same list as msg.obj; UiHandler reads only the message.
				listBanner = Content
						.getContentModel(levelNum, pageNo, pagesize);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = listBanner;
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches the news list off the main thread, keeps it in the static field used by clicks, and
	 * posts it as what = 1.
	 */
	private void query(final String levelNum, final int pageNo,
			final int pagesize) {
		new Thread() {
			public void run() {
				super.run();
				// Assigned before the message is sent, so the static field already holds this list
				// when message 1 fills the adapter.
				listContentModels = Content.getContentModel(levelNum, pageNo,
						pagesize);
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
		// Cancels pending page switches while the fragment is stopped.
		scheduledExecutorService.shutdown();
	}

	class UiHandler extends Handler {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Results that arrive after the fragment has left its activity are ignored.
			if (getActivity() == null)
				return;
			int flag = msg.what;
			switch (flag) {
			case 1:
				// Shadows the static field and refers to the list carried in the message.
				List<ContentModel> listContentModels = (List<ContentModel>) msg.obj;
				contentAdapter.setListContentModels(listContentModels);
				contentAdapter.notifyDataSetInvalidated();
				break;
			case 2:				
			    // Assigned before loadTitleAndImage, which reads the field rather than the
			    // message.
			    banners = (List<ContentModel>) msg.obj;
			    System.out.println(view);
			    // view is the field set in onCreateView, which contains tv_title.
			    loadTitleAndImage(view);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Bound to the main thread, so setCurrentItem runs there; ViewPagerTask only posts to it from
	 * the executor thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// banners is assigned and the adapter attached within one main-thread message, and
			// ViewPagerTask posts only once banners is non-empty. The pager therefore has its
			// adapter when this runs.
			bannerViewPager.setCurrentItem(currentItem);
		}

	};

	/**
	 * 换页切换任务
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// 轮播数据尚未加载时跳过本次切换
			List<ContentModel> current = banners;
			if (current == null || current.isEmpty()) {
				return;
			}
			// Wraps at the banner count: with 4 banners, item 3 goes to 0.
			currentItem = (currentItem + 1) % current.size();
			// The message is empty; handler reads currentItem itself when it runs.
			handler.obtainMessage().sendToTarget();
		}

	}
}
