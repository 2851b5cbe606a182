/*
 * Sends the same searchPpmin request and extracts success in the same way as Querypar, split into
 * query and togetJson. The declared return type is Object, but the value is always a String or
 * null.
 */
package com.norratec;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class WchatQueryDetail {
   
	public static Object query(String card, String shenfen ) {
        String methodName = "searchPpmin";
        SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
        rpc.addProperty("param", "{card:"+JSONObject.quote(String.valueOf(card))+",shenfen:"+JSONObject.quote(String.valueOf(shenfen))+"}");
        WebUtil web = new WebUtil();
        String strJson = web.getJson(WebSURL.searchPpmin, rpc);
        return togetJson(strJson);
	}
        
    
    private static Object  togetJson(String strJson) {
		       
                String resultsign = null;
		        try {
		            JSONObject jsonObject = new JSONObject(strJson);
		            String success = jsonObject.getString("success");
		            jsonObject.getString("message");
		            jsonObject.getString("result");
		            	  resultsign= success;
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        
		        return resultsign;
		    }
   
}
