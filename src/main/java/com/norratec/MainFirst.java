/*
 * Fetches a page of content entries for a level and turns each into a MainFirstModel holding a
 * title, content URL and title image. query builds the quoted param, and togetJson parses the
 * reply's result array.
 */
package com.norratec;

import android.util.Log;

import com.model.MainFirstModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class MainFirst
{
	private static String jsonValue(Object value)
	{
		return JSONObject.quote(String.valueOf(value));
	}

	public static ArrayList<MainFirstModel> query(String levelNum,int pageNo,int pageSize)
	{
		String methodName ="contentList";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		// pageNo and pageSize go out as quoted text, so page 1 of size 10 is sent as "1" and "10".
		rpc.addProperty("param", "{levelNum:"+jsonValue(levelNum)+",pageNo:"+jsonValue(pageNo)+",pageSize:"+jsonValue(pageSize)+"}");
		WebUtil web  = new WebUtil();
		String strJson = web.getJson(WebSURL.contentList,rpc);
		return togetJson(strJson);			
	}
private static ArrayList<MainFirstModel> togetJson(String strJson)
{
	ArrayList<MainFirstModel> list = null;	
		
		try {			
			
			// The list is created inside the try, so a JSON error after this point returns the
			// entries built so far, or an empty list. Every entry needs titleImg, contentUrl and
			// title.
			list = new ArrayList<MainFirstModel>();			
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject
					.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			JSONArray jList = new JSONArray(strResultList);
			for (int i = 0; i < jList.length(); i++)
			{			

				MainFirstModel party = new MainFirstModel();
				JSONObject jObj = jList.getJSONObject(i);
				String Img = jObj.getString("titleImg");
				String Url   =jObj.getString("contentUrl");
				String Title   = jObj.getString("title"); 
				party.setTitle(Title);
				party.setContentUrl(Url);
				party.setTitleImg(Img);
				
				list.add(party);
				
				Log.e("debug", "index:"+i+"  "+"party:"+party);
			
			}		
		} 
		catch (JSONException e) {
		
			e.printStackTrace();
		}
	return list;
}
}
