/*
 * Lists the activities a user has signed up for. query sends the user id, and togetJson turns each
 * item of the result array into a PartyQuery with the activity time, state, name and id.
 */
package com.norratec;

import android.util.Log;

import com.model.PartyQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class MyParty
{
	private static String jsonValue(Object value)
	{
		return JSONObject.quote(String.valueOf(value));
	}

	
	public static List<PartyQuery> query(String userId)
	{
		String methodName ="getUserRegisterList";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);

		rpc.addProperty("param", "{userId:"+jsonValue(userId)+"}");

		WebUtil web  = new WebUtil();
		String strJson = web.getJson(WebSURL.getUserRegisterList,rpc);
		return togetJson(strJson);
			
	}
private static List<PartyQuery> togetJson(String strJson)
{
	// Any exception is printed and the items parsed so far are returned; an empty result array
	// gives an empty list.
	List<PartyQuery> list = null;	
		int numbl = 0;
		try {			
			
			list = new ArrayList<PartyQuery>();			
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject
					.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			JSONArray jList = new JSONArray(strResultList);
			for (int i = 0; i < jList.length(); i++)
			{			
				PartyQuery wparty = new PartyQuery();
				numbl++;
				JSONObject jObj = jList.getJSONObject(i);
				String actTime = jObj.getString("actTime");
				String state   =jObj.getString("state");
				String actName   = jObj.getString("actName");
				// All four values are kept as the strings the reply gives, and an item lacking one
				// stops parsing there.
				String  actId   = jObj.getString("actId"); 
				wparty.setState(state);
				wparty.setActName(actName);
				wparty.setActId(actId);
				wparty.setActTime(actTime);
				list.add(wparty);
				
				
				Log.e("debug", "index:"+i+"  "+"party:"+wparty);
			
			}		
		} 
		catch (Exception e) {
		
			e.printStackTrace();
		}
	return list;
}
}
