/*
 * Signs a user in by hand for an activity, using card and shenfen, through the userHandRegister
 * action. It returns isReg from the result object and records actsFoul in CommActivity. It returns
 * null on any failure, and the exception is discarded.
 */
package com.norratec;

import com.activity.CommActivity;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class TureSg {
    public static String Sign( String card, String shenfen, String actId, String organUserId) {
		       
		            String methodName = "userHandRegister";
		            SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		            rpc.addProperty("param", "{card:"+JSONObject.quote(String.valueOf(card))+",shenfen:"+JSONObject.quote(String.valueOf(shenfen))+",actId:"+JSONObject.quote(String.valueOf(actId))+",organUserId:"+JSONObject.quote(String.valueOf(organUserId))+"}");
		            WebUtil web = new WebUtil();
		            String strJson = web.getJson(WebSURL.userHandRegister, rpc);
		            String resultsign = null;
		    		try {
		    			JSONObject jsonObject = new JSONObject(strJson);
		    			jsonObject.getString("success");
		    			jsonObject.getString("message");
		    			String results = jsonObject.getString("result");
		    			// WebUtil's fallback replies carry an empty result. This guard returns
		    			// null for them without trying to parse, and it leaves actsFoul untouched.
		    			if (!results.equals("")) {
		    				JSONObject jb = new JSONObject(results);
		    				resultsign = jb.getString("isReg");
		    				CommActivity.setActsFoul(jb.getString("actsFoul"));
		    			}
					} catch (Exception e) {
					}
		    		return resultsign;
    }
}
