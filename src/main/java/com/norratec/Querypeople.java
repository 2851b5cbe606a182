/*
 * Sends the same userRegister request as Querypeo, but returns the top-level success field as text
 * instead of isReg. It does not touch CommActivity.
 */
package com.norratec;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Querypeople {
    public static String query(Integer state, Integer signType, String actId, Long userId, String organUserId) {
		       
		            String methodName = "userRegister";
		            SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		            rpc.addProperty("param", "{state:"+JSONObject.quote(String.valueOf(state))+",signType:"+JSONObject.quote(String.valueOf(signType))+",actId:"+JSONObject.quote(String.valueOf(actId))+",userId:"+JSONObject.quote(String.valueOf(userId))+",organUserId:"+JSONObject.quote(String.valueOf(organUserId))+"}");
		            WebUtil web = new WebUtil();
		            String strJson = web.getJson(WebSURL.userRegister, rpc);
		            return togetJson(strJson);
		         
    }

        
    /**
     * json数据解析方法，返回 success 字段
     */
    private static String togetJson(String strJson) {
		       
                String resultsign = null;
		        try {
		            JSONObject jsonObject = new JSONObject(strJson);
		            String success = jsonObject.getString("success");
		            jsonObject.getString("message");
		            // result is unused, yet it must be present. Without it the read throws and the
		            // method returns null instead of success.
		            jsonObject.getString("result");
		              resultsign= success;
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
		        return resultsign;
		    }
   
}
