/*
 * Shows one article. onCreate reads the article id from the "contentId" bundle extra and shows a
 * toast when it is absent. Otherwise query fetches the article on a background thread and passes
 * title, author, date and body in a message bundle to UiHandler. UiHandler then sets the four text
 * views on the main thread.
 */
package com.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.example.risencn_gsq.R;
import com.model.ContentModel;
import com.norratec.Content;

/**
 * 新闻详情
 *
 */
public class NewsDetailActivity extends Activity {
	private TextView title;
	private TextView author;
	private TextView date;
	private TextView content;
	UiHandler uiHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news_detail);
		// Created before query, so the worker thread has a handler to post to.
		uiHandler = new UiHandler();
        title = (TextView)findViewById(R.id.news_detaile_title);
        author = (TextView)findViewById(R.id.news_detaile_author);
        date  = (TextView)findViewById(R.id.news_detaile_date);
        content = (TextView)findViewById(R.id.news_detaile_content);
		Bundle bundle = getIntent().getBundleExtra("contentId");
		// "-1" marks a missing id, for which no fetch is made.
		String id = "-1";
		if(bundle!=null)
			id=bundle.getString("contentId");
		if(id.equals("-1"))
			Toast.makeText(NewsDetailActivity.this, "参数不正确", Toast.LENGTH_SHORT).show();
		else 
			query(id);
		
	    
		
	}
	private void query(final String id)
	{
		new Thread(){
			public void run() {
				super.run();
				ContentModel contentModel = Content.getContent(id);
				Message msg = new Message();
				// Only plain strings cross threads; the views are touched only in handleMessage.
				Bundle bundle = new Bundle();
				bundle.putString("title", contentModel.getTitle());
				bundle.putString("author", contentModel.getAuthor());
				bundle.putString("date", contentModel.getDate());
				bundle.putString("content", contentModel.getContent());
				msg.setData(bundle);
				uiHandler.sendMessage(msg);
				
			};
		}.start();
	}
	@SuppressLint("HandlerLeak")
	class UiHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A missing key reads as null, which setText shows as empty text.
			Bundle bundle = msg.getData();
			String titleStr  = bundle.getString("title");
			String authorStr = bundle.getString("author");
			String dateStr = bundle.getString("date");
			String contentStr = bundle.getString("content");
			title.setText(titleStr);
			author.setText(authorStr);
			date.setText(dateStr);
			content.setText(contentStr);
		}
	}
}
