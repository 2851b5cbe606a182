/*
 * Registers a user for an activity through the userRegister action and returns the isReg field of
 * the result object. As a side effect it stores the result's actsFoul value through the static
 * CommActivity.setActsFoul. It returns null when the reply or its result cannot be parsed, which
 * includes WebUtil's fallback replies with an empty result.
 */
package com.norratec;

import com.activity.CommActivity;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Querypeo {
    public static String query(Integer state, Integer signType, String actId, Long userId, String organUserId) {
		       
		            String methodName = "userRegister";
		            SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		            // The Integer and Long values pass through String.valueOf, so every field is
		            // sent as a quoted string, and null is sent as "null".
		            rpc.addProperty("param", "{state:"+JSONObject.quote(String.valueOf(state))+",signType:"+JSONObject.quote(String.valueOf(signType))+",actId:"+JSONObject.quote(String.valueOf(actId))+",userId:"+JSONObject.quote(String.valueOf(userId))+",organUserId:"+JSONObject.quote(String.valueOf(organUserId))+"}");
		            WebUtil web = new WebUtil();
		            String strJson = web.getJson(WebSURL.userRegister, rpc);
		            String resultsign = null;
		    		try {
		    			JSONObject jsonObject = new JSONObject(strJson);
		    			jsonObject.getString("success");
		    			jsonObject.getString("message");
		    			String results = jsonObject.getString("result");
		    			JSONObject jb = new JSONObject(results);
		    	        resultsign = jb.getString("isReg");
		    			// isReg is assigned before this line. If actsFoul is missing, the method
		    			// still returns isReg and leaves CommActivity unchanged.
		    			CommActivity.setActsFoul(jb.getString("actsFoul"));
					} catch (Exception e) {
						e.printStackTrace();
					}
		    		return resultsign;
    }
}
