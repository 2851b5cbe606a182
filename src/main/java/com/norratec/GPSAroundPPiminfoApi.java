/*
 * Calls the nearby-activities and position-report web services. AroundPPiminfo sends the user id
 * and coordinates and passes the reply to toGetJson, which turns each array item into an
 * EventInfoModel. sendPosition reports a position and returns the reply's success flag. Only JSON
 * errors are caught here; they are printed, and the call returns false or the activities parsed so
 * far.
 */
package com.norratec;

import android.util.Log;

import com.model.EventInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/*
 * webserviceApi  //附近的活动、位置上报
 */
public class GPSAroundPPiminfoApi
{
	/**
	 * Quotes each value as a JSON string, so coordinates travel as text such as "0.0".
	 */
	private static String jsonValue(Object value)
	{
		return JSONObject.quote(String.valueOf(value));
	}

	public static List<EventInfoModel> AroundPPiminfo(String userId,String x,String y)
	{
		
		String methodName ="aroundActs";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		rpc.addProperty("param", "{userId:"+jsonValue(userId)+",userX:"+jsonValue(x)+",userY:"+jsonValue(y)+"}");
		WebUtil web  = new WebUtil();
		String strJson = web.getJson(WebSURL.aroundActs,rpc);
 		return toGetJson(strJson);
	}
	
	public static Boolean sendPosition(String userId,String x,String y)
	{
		String	methodName ="sendPosition";
		// Empty coordinates are sent as "0.0". x and y must not be null, since equals is called on
		// them.
		String strx = x.equals("")?"0.0":x;
		String stry = y.equals("")?"0.0":y;
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL,methodName);
		rpc.addProperty("param", "{userId:"+jsonValue(userId)+",sitex:"+jsonValue(strx)+",sitey:"+jsonValue(stry)+"}");
        WebUtil web = new WebUtil();
        String strJson=web.getJson(WebSURL.sendPosition,rpc);
        Boolean bl = false;
        try {
			JSONObject jsonObject = new JSONObject(strJson);
		    bl = Boolean.parseBoolean(jsonObject.getString("success"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bl;
		
	}
	
    private static List<EventInfoModel> toGetJson(String str)
    {
    	// The list exists before parsing starts, so a failure returns the activities built up to
    	// that point.
    	List<EventInfoModel> list = null;
    		try {		
				list = new ArrayList<EventInfoModel>();			
				JSONObject jsonObject = new JSONObject(str);
				Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
				String strMessage = jsonObject.getString("message");
				String strResultList = jsonObject.getString("result");
				JSONArray jList = new JSONArray(strResultList);
				for (int i = 0; i < jList.length(); i++)
				{			

					EventInfoModel eventInfo = new EventInfoModel();
					JSONObject jObj = jList.getJSONObject(i);
					String actId = jObj.getString("actId");
					String actName = jObj.getString("actName"); 
					String x   = jObj.getString("x");
					String y = jObj.getString("y"); 
					String place   = jObj.getString("place");
					String des = jObj.getString("des"); 
					String startTime   = jObj.getString("startTime");
					String state = jObj.getString("state"); 
					
					String strOrgan   = jObj.getString("organ");
					// organ holds one object or nothing, and the brackets make an array either
					// way. {"id":1,"name":"A"} becomes a one-element array, while an empty value
					// becomes [], which skips the organisation fields.
					strOrgan = "["+strOrgan+"]";
					
					JSONArray orgList = new JSONArray(strOrgan);
					if(orgList.length()>0){
						JSONObject orgObj = orgList.getJSONObject(0);
						eventInfo.setOrganId(orgObj.getString("id"));
						eventInfo.setOrgName(orgObj.getString("name"));
					}
					
					eventInfo.setState(state);
					eventInfo.setActId(actId);
					eventInfo.setName(actName);
					eventInfo.setSiteX(x);
					eventInfo.setSiteY(y);
					eventInfo.setPlace(place);
					eventInfo.setDes(des);
					eventInfo.setStartTime(startTime);
					// Fields this reply lacks are set to empty strings rather than left unset.
					eventInfo.setEndTime("");
					eventInfo.setActType("");
					eventInfo.setUserId("");
					eventInfo.setUnit("");
					
					Log.e("debug", "index:"+i+"  "+"eventInfo:"+eventInfo);
					list.add(eventInfo);
				}		
			} 
    		catch (JSONException e) {
			
				e.printStackTrace();
			}
		 	return list;
		

    }
    
}
