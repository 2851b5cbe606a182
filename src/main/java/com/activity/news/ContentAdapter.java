/*
 * Binds ContentModel items to the news row layout and caches each row's child views in a
 * ViewHolder stored as the view tag. Each bind sets the title and description, starts an async
 * load of the title image with a placeholder, and writes the count. Callers replace the data with
 * setListContentModels and then notify the adapter themselves.
 */
package com.activity.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.ContentModel;
import com.util.AsynImageLoader;
import com.norratec.WebSURL;

import java.util.List;

/**
 * Adapter that shows ContentModel rows with the news layout. A null list counts as empty.
 */
public class ContentAdapter extends BaseAdapter {

	
	private LayoutInflater inflater;
	private Context context;
	private List<ContentModel> listContentModels;
	
	public List<ContentModel> getListContentModels() {
		return listContentModels;
	}
	
	public void setListContentModels(List<ContentModel> listContentModels) {
		this.listContentModels = listContentModels;
	}
	
	/**
	 * Leaves inflater and context null, so only an adapter built with a Context can inflate rows
	 * in getView.
	 */
	public ContentAdapter(){}
	
	public ContentAdapter(Context context)
	{
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list draws nothing instead of failing.
		return listContentModels==null?0:listContentModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a list to be set and position to be within its size.
		return listContentModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Inflate and look up child views only for a fresh row. A recycled row brings its
		// ViewHolder back through the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			// Inflated with a null parent, so the root's layout attributes in the XML are not
			// applied and the list gives the row default layout params.
			convertView = inflater.inflate(R.layout.news, null);
			vHolder.title = (TextView) convertView.findViewById(R.id.title);
			vHolder.description = (TextView) convertView.findViewById(R.id.tv_news_content);
			vHolder.titleImg = (ImageView) convertView.findViewById(R.id.iv_news_img);
			vHolder.count = (TextView) convertView.findViewById(R.id.tv_news_score);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		ContentModel obj=listContentModels.get(position);
		// getTitle and getDescription must not return null, since toString is called on each.
		vHolder.title.setText(obj.getTitle().toString());
		vHolder.description.setText(obj.getDescription().toString());
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		// The model's image path is appended to WebSURL.SERVERSURL to form the image URL.
		asynImageLoader.showImageAsyn(vHolder.titleImg, WebSURL.SERVERSURL+obj.getTitleImg(), com.actionbarsherlock.R.drawable.abs__ab_bottom_solid_dark_holo);
		// Only positive counts are shown; otherwise the count view is cleared.
		if(obj.getCount()>0)
			vHolder.count.setText(String.valueOf(obj.getCount()));
		else
			vHolder.count.setText("");
		return convertView;
	}
	
	
	
	
	/**
	 * A non-static inner class, so every holder also keeps a reference to the adapter that made
	 * it.
	 */
	public final class ViewHolder {
		public TextView title;
		public ImageView titleImg;
		public TextView description;
		public TextView count;
	}
	
	

}
