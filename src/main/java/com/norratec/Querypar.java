/*
 * Sends card and shenfen to the searchPpmin action and returns only the reply's success field as
 * text, for example "true" or "false". It returns null when the reply cannot be parsed or lacks
 * success, message or result. WebUtil's fallback replies have success false, so they yield
 * "false".
 */
package com.norratec;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Querypar {
    /**
     * Method : searchPpmin 	输入参数 card,shenfen  输出参数  success 字段
     */
    public static String query(String card, String shenfen) {
		    String methodName = "searchPpmin";
		    SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		    rpc.addProperty("param", "{card:"+JSONObject.quote(String.valueOf(card))+",shenfen:"+JSONObject.quote(String.valueOf(shenfen))+"}");
		    WebUtil web = new WebUtil();
		    String strJson = web.getJson(WebSURL.searchPpmin, rpc);
    	String result = null;
    	 try {
		 JSONObject jsonObject = new JSONObject(strJson);
		    String success = jsonObject.getString("success");
		    jsonObject.getString("message");
		    jsonObject.getString("result");
		    result = success;
    	 }catch (Exception e) {
    		 e.printStackTrace();
    	 }
    	 return result;
    }
   
    
}
