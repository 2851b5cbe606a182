/*
 * Fetches the sign-up list for one activity from the SOAP service and turns the JSON reply into
 * numbered WChatCheckModel rows. Both query overloads build a "param" JSON string, send it through
 * WebUtil.getJson under the getUserRegisterList action, and hand the raw reply to togetJson. The
 * two-argument overload sends an empty state. togetJson requires success and message to be
 * present, then walks the result array.
 */
package com.norratec;

import android.util.Log;

import com.model.WChatCheckModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class QueryPeopleDetail {
    /**
     * Method : getUserRegisterList 	输入参数 userId,actId  输出参数  List最近获取的报名用户信息
     * params : userId   用户id
     * 			actId    活动id
     */
   
            public static List<WChatCheckModel> query(String userId, String actId) {
            	 String methodName = "getUserRegisterList";
		        SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		        // JSONObject.quote wraps each value in double quotes and escapes it.
		        // String.valueOf turns a null id into the text "null" rather than failing.
		        rpc.addProperty("param", "{userId:"+JSONObject.quote(String.valueOf(userId))+",actId:"+JSONObject.quote(String.valueOf(actId))+",state:''}");
		        WebUtil web = new WebUtil();
		        String strJson = web.getJson(WebSURL.getUserRegisterList, rpc);
		        return togetJson(strJson);
            }
     /**
      * Method : getUserRegisterList 	输入参数 userId,actId,state  输出参数  List最近获取的报名用户信息
      * params : userId   用户id
      * 			actId    活动id
      * 			state    状态
      */
            public static List<WChatCheckModel> query(String userId, String actId, String state) {
            	 String methodName = "getUserRegisterList";
		        SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		        rpc.addProperty("param", "{userId:"+JSONObject.quote(String.valueOf(userId))+",actId:"+JSONObject.quote(String.valueOf(actId))+",state:"+JSONObject.quote(String.valueOf(state))+"}");
		        WebUtil web = new WebUtil();
		        String strJson = web.getJson(WebSURL.getUserRegisterList, rpc);
		        return togetJson(strJson);
            }
            /**
             * The list is created before any parsing, so this never returns null. A parse failure
             * returns the rows added before the failing element, or an empty list if none were
             * added.
             */
            private static List<WChatCheckModel> togetJson(String strJson) {
		       
		        List<WChatCheckModel> list =null;
		        // The counter is incremented before it is used, so the first element gets Numb "1"
		        // and the third gets "3".
		        int numbl=0;
		        try {
		        	list = new ArrayList<WChatCheckModel>();
		            JSONObject jsonObject = new JSONObject(strJson);
		            // Both values are discarded, but the reads throw if either key is missing, and
		            // that ends parsing in the catch.
		            jsonObject.getString("success");
		            jsonObject.getString("message");
		            // success is not checked here. WebUtil's fallback replies carry an empty
		            // result, so new JSONArray("") throws and an empty list comes back.
		            String results = jsonObject.getString("result");
		            	JSONArray jList = new JSONArray(results);
		            	for(int i=0 ; i<jList.length();i++){
		            		WChatCheckModel wparty = new WChatCheckModel() ;
		            		numbl++;
		            		JSONObject jObj = jList.getJSONObject(i);
		            		String orgaName= jObj.getString("orgaName");
		            		String time= jObj.getString("time");
		            		String username= jObj.getString("userName"); 
		            		String jifen= jObj.getString("jifen"); 
		            		String state= jObj.getString("state"); 
		            		String userId= jObj.getString("userId"); 
		            		
		            		wparty.setNumb(String.valueOf(numbl));
		            		wparty.setUserId(userId);
		            		wparty.setTime(time);
		            		wparty.setUsername(username);
		            		wparty.setOrgaName(orgaName);
		            		wparty.setState(state);
		            		wparty.setJifen(jifen);
		            		list.add(wparty);
		            		Log.e("debug","index:"+ i + "  "+"party:"+ wparty);
		            	}
		            	return list;
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
		        return list;
		    }
    
}
