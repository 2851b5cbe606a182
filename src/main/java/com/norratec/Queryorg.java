/*
 * Looks up one activity by id through the findAct action and returns its name, time and content as
 * a list holding at most one ActQuery. The list is empty when success is not "true", when the
 * reply cannot be parsed, or when a field is missing. Exceptions here are discarded without
 * logging.
 */
package com.norratec;

import android.util.Log;

import com.model.ActQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Queryorg {
    /**
     * Method : findAct 	输入参数 actId  输出参数  返回 活动查询
     * params : actId   活动id
     */
    public static List<ActQuery> query(String actId) {
		    String methodName = "findAct";
		        SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		        rpc.addProperty("param", "{actId:"+ JSONObject.quote(String.valueOf(actId)) +"}");
		        WebUtil web = new WebUtil();
		        String strJson = web.getJson(WebSURL.findAct, rpc);
		        return togetJson(strJson);
    }

        
    /**
     * json数据解析方法
     */
    private static List<ActQuery> togetJson(String strJson) {
		       
    	List<ActQuery> list =null;
		        try {
		        	list = new ArrayList<ActQuery>();
		            JSONObject jsonObject = new JSONObject(strJson);
		            String success = jsonObject.getString("success");
		            jsonObject.getString("message");
		            String results = jsonObject.getString("result");
		            // getString turns a JSON boolean true into "true", so both the boolean and the
		            // string form of success pass this test.
		            if(success.equals("true")){
		            	
		              // Here result holds a single object, not an array as in the list queries.
		              JSONObject jObj = new JSONObject(results);
		            	
		            	ActQuery party = new ActQuery() ;
		            	
		            	
		            	String actName= jObj.getString("actName");
		            	String actTime= jObj.getString("actTime");
		            	String actContent= jObj.getString("actContent"); 
		            	
		            	party.setActName(actName);
		            	party.setActTime(actTime);
		            	party.setActContent(actContent);
		                
					    list.add(party);
		                Log.e("debug","party:"+ party);
		                
		            }
		        } catch (Exception e) {
		        }
		        
		        return list;
		    }
   
}
