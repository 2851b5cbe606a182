/*
 * Pages over a fixed list of ImageViews. instantiateItem adds the image for a position to the
 * container and returns that view as the page key; isViewFromObject matches the key by identity
 * and destroyItem removes it again. Taps open NewsDetailActivity for the banner at the same
 * position, so setContext must be called before a tap and banners needs an entry for each image.
 */
package com.activity.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.model.ContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器：一页一张图片，点击图片打开对应的新闻详情
 */
public class BannerPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> images;
	private List<ContentModel> banners;
	private Context context;

	public BannerPagerAdapter(ArrayList<ImageView> images) {
		this.images = images;
	}

	public void setBanners(List<ContentModel> banners) {
		this.banners = banners;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = images.get(position);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有设置轮播数据时点击不打开详情
				if (banners == null)
					return;
				Intent intent = new Intent(context, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("contentId", banners.get(position).getContentId() + "");
				intent.putExtra("contentId", bundle);
				context.startActivity(intent);
			}
		});
		// An ImageView can have only one parent, so destroyItem must detach it before the pager
		// adds the same view again.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
