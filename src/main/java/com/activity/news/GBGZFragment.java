/*
 * Runs a news list under a timed banner. Message 1 from UiHandler hands the fetched list to
 * ContentAdapter, while message 2 only logs banner titles, so the banner always shows the five
 * drawables with their matching fixed titles. Selecting a page, by swipe or by timer, updates the
 * title and moves the bottom line by offset pixels per page. onStart schedules ViewPagerTask on a
 * single-thread executor, which advances currentItem and posts to handler so the page change
 * happens on the main thread. onStop shuts the executor down.
 */
package com.activity.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.norratec.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Banner pager with five fixed local images and titles above a news list. The list and banner data
 * are fetched on background threads and delivered through UiHandler.
 */
public class GBGZFragment extends ListFragment {
	private TextView title;
	private ViewPager bannerViewPager;
	private BannerPagerAdapter bannerPagerAdapter;
	private String[] titles;
	private int[] imageIds;
	private ImageView ivBottomLine;
	private ContentAdapter contentAdapter;
	/**
	 * Static, so it is shared by all instances of this fragment and holds whichever fetch finished
	 * last; onListItemClick indexes it.
	 */
	static List<ContentModel> listContentModels;
	private List<ContentModel> listBanner;
	/**
	 * Written by ViewPagerTask on the executor thread and read by handler on the main thread; it
	 * stays between 0 and imageIds.length - 1.
	 */
	private int currentItem;
	private ScheduledExecutorService scheduledExecutorService;
	UiHandler uiHandler;
	private int bottomLineWidth;

	private ArrayList<ImageView> images;
	/**
	 * Stays 0 until InitWidth runs in onCreateView.
	 */
	private int offset = 0;

	/**
	 * Reads the bottom line's width and sets offset, the horizontal step the line moves per banner
	 * page. titles must be set before this is called.
	 */
	private void InitWidth(View view) {
		this.ivBottomLine = ((ImageView) view
				.findViewById(R.id.iv_bottom_line));
		bottomLineWidth = ivBottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;

		// Integer division: a 1080 px wide screen with 5 titles gives an offset of 216 px.
		offset = screenW / this.titles.length;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_news, null);
		this.getActivity();
		// Created before the fetch threads start, because they post to it. Constructed here, it is
		// bound to the main thread's looper, so results are handled on the UI thread.
		uiHandler = new UiHandler();
		// Replies are posted to the main thread, which is busy running this method. Neither
		// message is handled until onCreateView returns, so contentAdapter, assigned below, is
		// already set.
		query("001",1,10);	
		queryBanner("006",1,5);
		this.imageIds = new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
				R.drawable.d, R.drawable.e };

		this.titles = new String[] { "半山街道2014年党代会代表候选人审议",
				"党员民主评议测评、党支部民主评议测评", "2013年度民主评议党员",
				"区委组织部机关党支部换届委员候选人推荐 ", "和睦街道开展党的群众路线教育实践活动" };
		// Must come after titles is assigned, since offset divides by titles.length.
		InitWidth(view);
		images = new ArrayList<ImageView>();

		// One view per drawable, in titles order, so page i shows imageIds[i] with titles[i].
		for (int i = 0; i < imageIds.length; i++) {
			ImageView imageView = new ImageView(this.getActivity());
			imageView.setBackgroundResource(imageIds[i]);
			images.add(imageView);
		}

		this.title = (TextView) view.findViewById(R.id.tv_title);
		// Starts on the first title to match page 0.
		this.title.setText(this.titles[0]);
		// Starts and ends at 0, and fillAfter keeps the line there, so it sits under the first
		// page.
		Animation animation = new TranslateAnimation(0 * offset, 0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
		this.bannerViewPager = (ViewPager) view
				.findViewById(R.id.vp_banner);

		// setBanners and setContext are not called in this fragment, so taps on a banner image
		// return at the adapter's null check.
		this.bannerPagerAdapter = new BannerPagerAdapter(images);
		this.bannerViewPager.setAdapter(this.bannerPagerAdapter);
		contentAdapter = new ContentAdapter(this.getActivity());
		this.bannerViewPager.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				Toast.makeText(getActivity(), "1111", Toast.LENGTH_SHORT)
						.show();
			}
		});
		// setCurrentItem from handler also triggers this when the page changes, so the title and
		// line follow timed switches as well as swipes.
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int location) {
				// location must stay below titles.length, so pager pages and titles have to match
				// one to one.
				title.setText(titles[location]);

				Animation animation = null;

				int flag = 0;
				// flag starts at 0, so any page after the first takes this branch when offset > 0.
				// Start and end are equal, so the line is held at offset * location: page 2 with
				// offset 216 sits at 432 px.
				if (flag < offset * location) {
					flag = offset * location;
					animation = new TranslateAnimation(flag, location * offset,
							0, 0);
				} else {
					// Reached for page 0 or a zero offset, where both ends are 0.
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
		// The list shows no rows until message 1 supplies data, since the adapter starts with a
		// null list.
		this.setListAdapter(this.contentAdapter);		
		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent(this.getActivity(),NewsDetailActivity.class);	
		Bundle bundle = new Bundle();
		// position indexes the static list set by query, the same list handed to the adapter in
		// UiHandler.
		bundle.putString("contentId", listContentModels.get(position).getContentId() + "");
		intent.putExtra("contentId", bundle);
		this.getActivity().startActivity(intent);	
	}
	
	@Override
	public void onStart() {
		// A fresh executor is made on every start, and the previous one was shut down in onStop,
		// so only one timer runs while the fragment is started.
		super.onStart();
		//当Activity显示出来后，每五秒钟切换一次图片显示  
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		// The first page switch comes after 2 seconds, then 5 seconds after each run ends (fixed
		// delay, not fixed rate).
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 5, TimeUnit.SECONDS);  
	}
	
	/**
	 * Fetches banner data on a new thread and posts it to uiHandler as what = 2.
	 */
	private void queryBanner(final String levelNum,final int pageNo,final int pagesize) {			
		new Thread() {
			public void run() {
				super.run();
				// The field and the message carry the same list; UiHandler reads only the message.
				listBanner=Content.getContentModel(levelNum, pageNo, pagesize);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = listBanner;
				uiHandler.sendMessage(msg);

			}
		}.start();

	}
	/**
	 * Fetches the news list on a new thread, keeps it in the static field used by clicks, and
	 * posts it as what = 1.
	 */
	private void query(final String levelNum,final int pageNo,final int pagesize) {			
		new Thread() {
			public void run() {
				super.run();
				// Assigned before the message is sent, so by the time message 1 fills the adapter
				// the static field already holds the same list.
				listContentModels=Content.getContentModel(levelNum, pageNo, pagesize);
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
		// Cancels the pending page switches, so no timed changes run while the fragment is
		// stopped.
		scheduledExecutorService.shutdown();
	}
	
	class UiHandler extends Handler {
		/**
		 * Runs on the main thread. super.dispatchMessage runs first, then the message type is
		 * switched on.
		 */
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int flag = msg.what;
			switch (flag) {
			case 1:
				// This local shadows the static field of the same name and refers to the list
				// carried in the message.
				List<ContentModel> listContentModels=(List<ContentModel>) msg.obj;
				contentAdapter.setListContentModels(listContentModels);
				contentAdapter.notifyDataSetInvalidated();
				break;
			case 2:
				List<ContentModel> banner=(List<ContentModel>) msg.obj;				
				for (ContentModel contentModel : banner) {
					// Banner data is only printed here; the pager shows the local drawables.
					System.out.println(contentModel.getTitle());
					
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Created with the fragment on the main thread, so setCurrentItem runs there even though
	 * ViewPagerTask runs on the executor thread.
	 */
	private Handler handler = new Handler() {  
		public void handleMessage(android.os.Message msg) {                           
			// Reads currentItem when the message is handled, so it uses the latest value set by
			// ViewPagerTask.
			bannerViewPager.setCurrentItem(currentItem);  
		}  

	};
	
	/**
     * 换页切换任务
     */
    private class ViewPagerTask implements Runnable{
		@Override
		public void run() {
			// Wraps at the image count: with 5 images, item 4 goes to 0.
			currentItem = (currentItem + 1) % imageIds.length;  
	        // The message is empty; it only wakes handler, which reads currentItem itself.
	        handler.obtainMessage().sendToTarget();             
		}  
    	
    }
}
