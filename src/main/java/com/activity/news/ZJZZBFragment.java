/*
 * Shows a list of content items for the static levelNum, fetched on a background thread as page 1
 * with 10 items, and opens a detail screen for the tapped row. query starts a thread that calls
 * Content.getContentModel, keeps the result in listContentModels and posts it to UiHandler with
 * what = 1. The handler then gives the list to the adapter on the main thread. levelNum is static
 * and shared by every instance, and onCreateView reads it once, so setLevelNum must run before the
 * view is created.
 */
package com.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.activity.PartyInfoActivity;
import com.example.risencn_gsq.R;
import com.model.ContentModel;
import com.norratec.Content;

import java.util.List;

public class ZJZZBFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ContentAdapter contentAdapter;
	private List<ContentModel> listContentModels;
	private ListView listView;
	UiHandler uiHandler;
	public static String levelNum;

	public static String getLevelNum() {
		return levelNum;
	}

	public static void setLevelNum(String levelNum) {
		ZJZZBFragment.levelNum = levelNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_com, container, false);
		// A Handler built with no arguments on the main thread delivers its messages on that
		// thread, so the adapter is only touched there.
		uiHandler = new UiHandler();
		listView = (ListView) view.findViewById(R.id.lv_news_list);
		contentAdapter = new ContentAdapter(getActivity());
		// The list starts with no data, so the view stays empty until the background fetch
		// returns.
		contentAdapter.setListContentModels(null);
		listView.setAdapter(contentAdapter);
		listView.setOnItemClickListener(this);
		query(levelNum, 1, 10);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent i = new Intent(getActivity(), PartyInfoActivity.class);
		// This reads the same list the adapter shows, so the position matches the row; it is null
		// until the fetch has finished.
		ContentModel model = listContentModels.get(position);
		Bundle bl = new Bundle();
		bl.putString("url", model.getContentUrl());
		bl.putString("title", "资讯详情");
		// The URL and title travel inside a Bundle stored under the key "url", so the receiving
		// screen reads a Bundle from that extra, not a String.
		i.putExtra("url", bl);
		startActivity(i);
	}

	private void query(final String levelNum, final int pageNo,
			final int pagesize) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				listContentModels = Content.getContentModel(levelNum, pageNo,
						pagesize);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = listContentModels;
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

	class UiHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			int what = msg.what;
			switch (what) {
			// Only what = 1 is handled; any other message is ignored.
			case 1:
				List<ContentModel> list = (List<ContentModel>) msg.obj;
				contentAdapter.setListContentModels(list);
				contentAdapter.notifyDataSetInvalidated();
				break;
			}
		}
	}

}
