/*
 * Fetches one page of a user's points records and stores that page's paging flags and count in
 * CommActivity. result is an object: isFirstPage, isLastPage and total go to CommActivity, and
 * pIntegral is the array of records. Its sum field is the user's points total, copied into every
 * record.
 */
package com.norratec;

import com.activity.CommActivity;
import com.model.Integration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class MyInteg
{
	private static String jsonValue(Object value)
	{
		return JSONObject.quote(String.valueOf(value));
	}

	public static List<Integration> getInteger(String userId, String pageNo,String pageSize)
	{
		List<Integration> list = null;
		final String NAMEMETHOD = "getUserIntegral";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, NAMEMETHOD);
		
		rpc.addProperty("param", "{userId:"+jsonValue(userId)+"," +
				"pageNo:"+jsonValue(pageNo)+",pageSize:"+jsonValue(pageSize)+"}");
		WebUtil ut = new WebUtil();
		String strJson = ut.getJson(WebSURL.getUserIntegral, rpc);
		
		try
		{
		    // On a JSON error the stack trace is printed and the records built so far are
		    // returned.
		    list = new ArrayList<Integration>();
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			//分页数据
			JSONObject objj = new JSONObject(strResultList);
			CommActivity.setIsFirstPage(objj.getString("isFirstPage"));
			CommActivity.setIsLastPage(objj.getString("isLastPage"));
			// The total key feeds setSum, while the sum key read below is the points total.
			CommActivity.setSum(objj.getString("total"));
			
			JSONArray jList = new JSONArray(objj.getString("pIntegral"));
			
			for (int i = 0; i < jList.length(); i++)
			{
				Integration integModel = new Integration();
				// Read inside the loop, so it is fetched once per record and never when pIntegral
				// is empty.
				String jifen  = objj.getString("sum");
				JSONObject Obj = jList.getJSONObject(i);
				// value, description and integralDate fill the points, the organisation name and
				// the time of each record.
				integModel.setInteger(Obj.getString("value"));
				integModel.setOrgName(Obj.getString("description"));
				integModel.setTime(Obj.getString("integralDate"));
				integModel.setIntrgerToal(jifen);
				list.add(integModel);
			}		
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return list;
	}

}
