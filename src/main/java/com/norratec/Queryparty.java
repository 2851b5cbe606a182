/*
 * Searches people by card, shenfen and name through the searchPpmin action and maps each element
 * of the result array into a PartyPeopleDetail. Querypar uses the same action but keeps only
 * success; this class parses the whole result. Only a success value of "true" leads to parsing,
 * and every other case returns an empty list.
 */
package com.norratec;

import android.util.Log;

import com.model.PartyPeopleDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Queryparty {
    /**
     * Method : searchPpmin 	输入参数 card,shenfen,name  输出参数  List<PartyPeopleDetail> 党员查询
     */
    public static List<PartyPeopleDetail> query(String card, String shenfen, String name) {
		        String methodName = "searchPpmin";
		        SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		        rpc.addProperty("param", "{card:"+JSONObject.quote(String.valueOf(card))+",shenfen:"+JSONObject.quote(String.valueOf(shenfen))+",name:"+JSONObject.quote(String.valueOf(name))+"}");
		        WebUtil web = new WebUtil();
		        String strJson = web.getJson(WebSURL.searchPpmin, rpc);
		        return togetJson(strJson);
    }

        
    /**
     * json数据解析方法
     */
    private static List<PartyPeopleDetail> togetJson(String strJson) {
		       
    	List<PartyPeopleDetail> list =null;
		        try {
		        	// The list exists before parsing starts, so callers always get a list. An
		        	// exception partway through the loop keeps the earlier rows and silently drops
		        	// the rest.
		        	list = new ArrayList<PartyPeopleDetail>();
		            JSONObject jsonObject = new JSONObject(strJson);
		            String success = jsonObject.getString("success");
		            jsonObject.getString("message");
		            String results = jsonObject.getString("result");
		            if(success.equals("true")){
		            	JSONArray jList = new JSONArray(results);
		            	// Every one of the ten keys must exist on every element. A single missing
		            	// key stops the loop through the catch.
		            	for(int i=0 ; i<jList.length();i++){
		            		PartyPeopleDetail party = new PartyPeopleDetail() ;
		            		JSONObject jObj = jList.getJSONObject(i);
		            		String userId= jObj.getString("userId");
		            		
		            		String name= jObj.getString("name");
		            		String gender= jObj.getString("gender");
		            		String age= jObj.getString("age"); 
		            		String state= jObj.getString("state");
		            		String shenfen= jObj.getString("shenfen"); 
		            		String joinpartydate= jObj.getString("joinpartydate");
		            		String organId= jObj.getString("organId");
		            		String organName= jObj.getString("organName");
		            		String mttype= jObj.getString("mttype");
		            		
		            		party.setUserId(userId);
		            		party.setName(name);
		            		party.setGender(gender);
		            		party.setAge(age);
		            		party.setState(state);
		            		party.setShenfen(shenfen);
		            		party.setJoinpartydate(joinpartydate);
		            		party.setOrganId(organId);
		            		party.setOrganName(organName);
		            		party.setMttype(mttype);
						    list.add(party);
		                  
		                // Each mapped row is logged at error level under the tag "debug".
		                Log.e("debug","index:"+ i + "  "+"party:"+ party);
		            	}
		                
		            }
		        } catch (Exception e) {
		        }
		        
		        return list;
		    }
   
}
