/*
 * Sends a user name and password to the login service and returns the user's details as a string
 * map keyed userType, userId, realName, organName, organId, actsFoul and actsNumber. A reply with
 * an empty result gives null, and so does one that fails to parse before the map is created. A key
 * missing after that gives a partly filled map.
 */
package com.norratec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Login
{
	private static String jsonValue(Object value)
	{
		return JSONObject.quote(String.valueOf(value));
	}

	public static Map<String, String> login(String userName,String passWord)
	{		
		Map<String, String> info = null;
		String methodName = "login";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		
		// Both credentials are quoted as JSON strings, so quote characters inside them are
		// escaped.
		rpc.addProperty("param", "{userName:"+jsonValue(userName)+",passWord:"+jsonValue(passWord)+"}");

		WebUtil webUtil = new WebUtil();
		String strJson = webUtil.getJson(WebSURL.login, rpc);
						
		try
		{
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject
					.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			if(strResultList.equals(""))
			{
				return info;
			}
            
			JSONObject jObj = new JSONObject(strResultList);
			info = new HashMap<String, String>();
			
			info.put("userType", jObj.getString("userType"));
			info.put("userId", jObj.getString("userId"));
			info.put("realName", jObj.getString("realName"));
			info.put("organName", jObj.getString("organName"));
			info.put("organId", jObj.getString("organId"));
			info.put("actsFoul", jObj.getString("actsFoul"));
			info.put("actsNumber", jObj.getString("actsNumber"));			
		}
		catch (JSONException e)
		{			
			
		}
		
		return info;
	}
}
