/*
 * Builds SOAP requests for the activity web service calls and turns their JSON replies into model
 * objects or simple results. Each public call packs its arguments into one "param" string, with
 * every value passed through jsonValue. It sends that string with WebUtil.getJson to a WebSURL
 * endpoint, then either reads the reply inline or hands it to a matching static parser. Replies
 * are read for success and usually message and result. JSON errors are caught, so callers get a
 * default, empty or partly filled value instead of an exception. Paging flags and the actsFoul
 * value are pushed into static setters on CommActivity, so callers read them after the call that
 * fills them.
 */
package com.norratec;

import android.util.Log;

import com.activity.CommActivity;
import com.model.EventInfoModel;
import com.model.EventTypeModel;
import com.model.OrganModel;
import com.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class EventApi
{
	/**
	 * Quotes any value as a JSON string via String.valueOf, so 5 becomes "5" with quotes and a
	 * null becomes the quoted text null, with embedded quotes or backslashes escaped. Every param
	 * value therefore arrives as a string, even page numbers.
	 */
	private static String jsonValue(Object value)
	{
		return JSONObject.quote(String.valueOf(value));
	}

	/**
	 * Sends a new activity and returns the actId the server assigns. strResult stays "0" when the
	 * reply's actId is empty. It becomes the fixed timeout message when success, message, result
	 * or actId is missing or any layer fails to parse.
	 */
	public static String AddEventInfo(EventInfoModel eventInfoModel)
	{
		String methodName = "addAct";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		String strResult = "0";
		// Keys are left unquoted while values are quoted, e.g. {userId:"7",name:"x",...}. actTime
		// appends a midnight time to the start value, so the model should hold a date only; a null
		// start gives the text null followed by that time. actOrgId is sent here but not by
		// UpdateEventInfo.
		String param = "{userId:"+jsonValue(eventInfoModel.getUserId())+",name:"+jsonValue(eventInfoModel.getName())+",place:"
				+jsonValue(eventInfoModel.getPlace())+",des:"+jsonValue(eventInfoModel.getDes())+",actTime:"+jsonValue(eventInfoModel.getStartTime()+" 00:00:00")
				+",siteX:"+jsonValue(eventInfoModel.getSiteX())+",siteY:"+jsonValue(eventInfoModel.getSiteY())+",actType:"+jsonValue(eventInfoModel.getActType())
				+",organId:"+jsonValue(eventInfoModel.getOrganId())+",actOrgId:"+jsonValue(eventInfoModel.getActOrgId())+"}";
		rpc.addProperty("param", param);
		WebUtil webUtil = new WebUtil();
		String strJson = webUtil.getJson(WebSURL.addAct, rpc);
		try
		{
			// The reply must be a JSON object whose result field is itself JSON text for an
			// object, so it is parsed a second time.
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject
					.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			JSONObject obj = new JSONObject(strResultList);
			// A missing actId throws and lands in the catch, while an empty actId leaves the
			// default "0".
			if(!obj.getString("actId").equals(""))
			{
				strResult = obj.getString("actId");
			}			
		}
		catch(JSONException e)
		{		
			strResult = "网络超时";

		}		
		return strResult;		
	}
	// 返回活动id，actId为空时返回"0"，解析失败时返回超时提示
	public static String UpdateEventInfo(EventInfoModel eventInfoModel)
	{
		// Mirrors AddEventInfo, but sends actId to select the activity being changed and omits
		// actOrgId.
		String methodName = "updateAct";
		SoapObject rpc = new SoapObject(WebSURL.SERVERSURL, methodName);
		String strResult = "0";
		String param = "{actId:"+jsonValue(eventInfoModel.getActId())+",userId:"+jsonValue(eventInfoModel.getUserId())+",name:"+jsonValue(eventInfoModel.getName())+",place:"
				+jsonValue(eventInfoModel.getPlace())+",des:"+jsonValue(eventInfoModel.getDes())+",actTime:"+jsonValue(eventInfoModel.getStartTime()+" 00:00:00")
				+",siteX:"+jsonValue(eventInfoModel.getSiteX())+",siteY:"+jsonValue(eventInfoModel.getSiteY())+",actType:"+jsonValue(eventInfoModel.getActType())
				+",organId:"+jsonValue(eventInfoModel.getOrganId())+"}";
		rpc.addProperty("param", param);
		WebUtil webUtil = new WebUtil();
		String strJson = webUtil.getJson(WebSURL.updateAct, rpc);
		try
		{
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject
					.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			JSONObject obj = new JSONObject(strResultList);
			if(!obj.getString("actId").equals(""))
			{
				strResult = obj.getString("actId");
			}			
		}
		catch(JSONException e)
		{		
			strResult = "网络超时";

		}		
		return strResult;		
	}
	/**
	 * Fetches a single activity by id and always returns a one-element list. The model is added
	 * before the reply is parsed, so a failed parse leaves it blank. A key missing partway through
	 * leaves it partly filled, for example with actId and actType set but not des.
	 */
	public static List<EventInfoModel> getEventInfoModel(String actId)
	{
		List<EventInfoModel> list = new ArrayList<EventInfoModel>();
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "getActs";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		rpc.addProperty("param", "{actId:"+jsonValue(actId)+"}");
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.actTypeList,rpc); 
			EventInfoModel model=new EventInfoModel();
			list.add(model);
			
			
			try {
			
				JSONObject jsonObject = new JSONObject(strJson);
				Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
				String strMessage = jsonObject.getString("message");
				String strResultList = jsonObject.getString("result");
				// Here result is one object, not an array; only actId, actType, des, name and
				// organId are copied.
				JSONObject Obj = new JSONObject(strResultList);
				model.setActId(Obj.getString("actId"));		    
					model.setActType(Obj.getString("actType"));
					model.setDes(Obj.getString("des"));
					model.setName(Obj.getString("name"));
					model.setOrganId(Obj.getString("organId"));
					
		}catch (JSONException e) {
			
		}
		return list;
		
	}
//类型列表
	public static List<EventTypeModel> getList(String strId)
	{
		// Requests the activity types for strId; togetJson does all reply handling.
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "actTypeList";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		rpc.addProperty("param", "{id:"+jsonValue(strId)+"}");
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.actTypeList,rpc); 
		return togetJson(strJson);
	}
	/**
	 * Requests the child organisations of pid; togetOrganList parses the reply.
	 */
	public static List<OrganModel> getOrganList(String pid)
	{
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "orgList";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		rpc.addProperty("param", "{pid:"+jsonValue(pid)+"}");
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.orgList,rpc); 
		return togetOrganList(strJson);
	}
	//文艺historyEvent
	public static List<EventInfoModel> getHistoryEvent(EventInfoModel model,int pageNo,int pagesize)
	{
		// Sends the filter fields from model plus the page number and size, all as quoted strings,
		// so pageNo 2 goes out as "2". The model's actType is sent under the key type.
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "actList";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		String param = "{userId:"+jsonValue(model.getUserId())+",pageNo:"+jsonValue(pageNo)+",pageSize:"+jsonValue(pagesize)+",name:"+jsonValue(model.getName())+",place:"
				+jsonValue(model.getPlace())+",startTime:"+jsonValue(model.getStartTime())+",endTime:"+jsonValue(model.getEndTime())+",type:"+jsonValue(model.getActType())+"}";
		rpc.addProperty("param", param);
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.actList,rpc); 
		// toGetHistoryEvent also updates the shared paging state in CommActivity.
		return toGetHistoryEvent(strJson);		
	}
	
	public static List<UserModel> getAroundPpiminfo(String actId,String strx,String stry)
	{
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "aroundPPiminfo";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		// The position from strx and stry is sent as organX and organY alongside the activity id.
		rpc.addProperty("param", "{actId:"+jsonValue(actId)+",organX:"+jsonValue(strx)+",organY:"+jsonValue(stry)+"}");
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.aroundPPiminfo,rpc); 
		return toGetAroundPpiminfo(strJson);
	}
	// 参与文艺    
	public static Boolean userRegister(String strState,String strSignType,String strActId ,String strUserId,String organUserId)
	{
		// Returns the reply's success flag, which is read before result. A reply with success true
		// but a missing or unparsable result still returns true. Any JSON error before success is
		// read gives false.
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "userRegister";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		rpc.addProperty("param", "{userId:"+jsonValue(strUserId)+",state:"+jsonValue(strState)+",signType:"+jsonValue(strSignType)+",actId:"
                +jsonValue(strActId)+",organUserId:"+jsonValue(organUserId)+"}");
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.userRegister,rpc); 
		Boolean bl=false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			bl = Boolean.parseBoolean(jsonObject.getString("success"));
			String strResultList = jsonObject.getString("result");
			JSONObject Obj = new JSONObject(strResultList);			
			// actsFoul, when present, becomes shared state in CommActivity for other screens to
			// read.
			CommActivity.setActsFoul(Obj.getString("actsFoul"));
			
		} catch (JSONException e) {
			
		}
		return bl;
	}
	
	// 更新活动状态
	public static Boolean updateActState(String strOrgId , String strActId, String strX, String strY)
	{
		// Reports an activity's state with the organisation id and position as actX and actY. It
		// returns only the parsed success flag, which is false when the reply is not JSON or lacks
		// success.
		final String NAMESPACE = WebSURL.SERVERSURL;
		final String NAMEMETHOD = "updateActState";		
		SoapObject rpc = new SoapObject(NAMESPACE, NAMEMETHOD);
		rpc.addProperty("param", "{orgId:"+jsonValue(strOrgId)+",actId:"+jsonValue(strActId)+",actX:"
                +jsonValue(strX)+",actY:"+jsonValue(strY)+"}");
		WebUtil ut = new WebUtil();					
		String strJson = ut.getJson(WebSURL.updateActState,rpc); 
		Boolean bl=false;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			bl = Boolean.parseBoolean(jsonObject.getString("success"));							
		} catch (JSONException e) {		
		}
		return bl;			
	}

// 附近匹配 返回值
	public static List<UserModel> toGetAroundPpiminfo(String strJson)
    {	
		// The list is created at the start of the try, so a reply that fails to parse gives an
		// empty list. result must be an array whose items each carry userId, userName, organName,
		// state, x and y. A key missing in the fourth item keeps the first three users. Any
		// exception is swallowed, not only JSON errors.
		List<UserModel> list = null;	
	try {			
		list = new ArrayList<UserModel>();			
		JSONObject jsonObject = new JSONObject(strJson);
		Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
		String strMessage = jsonObject.getString("message");
		String strResultList = jsonObject.getString("result");
		JSONArray jList = new JSONArray(strResultList);
		for (int i = 0; i < jList.length(); i++)
		{			
			UserModel userModel = new UserModel();
			JSONObject jObj = jList.getJSONObject(i);
			String userId   = jObj.getString("userId");
			String userName = jObj.getString("userName"); 
			String organName   = jObj.getString("organName");
			String state = jObj.getString("state"); 
			String x   = jObj.getString("x");
			String y   = jObj.getString("y");				
			userModel.setOrganName(organName);
			userModel.setUserId(userId);
			userModel.setX(x);
			userModel.setY(y);			
			userModel.setUserName(userName);
			userModel.setState(state);				
			
			list.add(userModel);
			
			Log.e("debug", "index:"+i+"  "+"eventInfo:"+userModel);
		
		}		
	} 
	catch (Exception e) {
	
	}
	return list;
}
	
	//    历史活动返回值
	public static List<EventInfoModel> toGetHistoryEvent(String strJson)
	{
		// The list is created first, so any failure returns an empty or partly filled list rather
		// than null.
		List<EventInfoModel> list = null;	
			try {			
				list = new ArrayList<EventInfoModel>();			
				JSONObject jsonObject = new JSONObject(strJson);
				Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
				String strMessage = jsonObject.getString("message");
				String strResultList = jsonObject.getString("result");
				//分页数据
					JSONObject resultsList = new JSONObject(strResultList);
					// result here is an object with paging data. isFirstPage, isLastPage and sum
					// reach CommActivity before the item array is read, so paging state can change
					// even when the items then fail to parse.
					CommActivity.setIsFirstPage(resultsList.getString("isFirstPage"));
					CommActivity.setIsLastPage(resultsList.getString("isLastPage"));
					CommActivity.setSum(resultsList.getString("sum"));
				// Each item needs name, actId, actTime, des, place, organs and actTypes; parsing
				// stops at the first item lacking one and keeps the earlier items.
				JSONArray jList = new JSONArray(resultsList.getString("resultList"));
				for (int i = 0; i < jList.length(); i++)
				{			
					EventInfoModel eventInfo = new EventInfoModel();
					JSONObject jObj = jList.getJSONObject(i);
					String name = jObj.getString("name");
					// getLong accepts a number or numeric text, and appending the empty string
					// renders it in decimal, so 42 and "42" both become "42". Non-numeric text
					// throws and ends parsing.
					String actId = jObj.getLong("actId")+"";
					String actTime = jObj.getString("actTime"); 
					String des   = jObj.getString("des");
					String place = jObj.getString("place"); 
					String OrgJson = jObj.getString("organs"); 
					JSONArray orgList = new JSONArray(OrgJson);
					// Organisations are keyed by organId, so a repeated id keeps the last entry,
					// and the map does not keep the array's order.
					Map<String, OrganModel> organMap= new HashMap<String, OrganModel>();
					for (int j = 0; j < orgList.length(); j++)
					{
						OrganModel organModel = new OrganModel(); 						
						JSONObject orgObj = orgList.getJSONObject(j);						
						organModel.setOrganId(orgObj.getString("organId"));
						organModel.setOrganName(orgObj.getString("organName"));	
						organMap.put(organModel.getOrganId(),organModel);
					}
					eventInfo.setOrganModel(organMap);
					//  文艺类型	
					String typeJson = jObj.getString("actTypes"); 
					JSONArray tpList = new JSONArray(typeJson);
					// Types are keyed by actTypeId with the same last-one-wins rule for duplicate
					// ids.
					Map<String, EventTypeModel> tpMap= new HashMap<String, EventTypeModel>();					
					for (int a = 0; a < tpList.length(); a++)
					{
						EventTypeModel tpModel = new EventTypeModel(); 						
						JSONObject tpObj = tpList.getJSONObject(a);						
						tpModel.setActTypeName(tpObj.getString("actTypeName"));
						tpModel.setActTypeId(tpObj.getString("actTypeId"));
						tpMap.put(tpObj.getString("actTypeId"),tpModel);
					}
					eventInfo.setTyMap(tpMap);
					eventInfo.setPlace(place);
					eventInfo.setName(name);
					eventInfo.setActId(actId);
					// The reply's actTime fills the start time; no end time is set for history
					// items.
					eventInfo.setStartTime(actTime);
					eventInfo.setDes(des);
					list.add(eventInfo);
					Log.e("debug", "index:"+i+"  "+"eventInfo:"+eventInfo);
				}		
			} 
			catch (Exception e) {
			
			}
		return list;
	}
	
	//组织列表
	public static List<OrganModel> togetOrganList(String strJson)
	{
		// result must be an array of organisations, each with organName, organId, organPid and
		// hasChild, all kept as strings. On any error the organisations parsed so far are
		// returned.
		List<OrganModel> list = null;	
			try {
				list = new ArrayList<OrganModel>();			
				JSONObject jsonObject = new JSONObject(strJson);
				Boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
				String strMessage = jsonObject.getString("message");
				String strResultList = jsonObject.getString("result");
				JSONArray jList = new JSONArray(strResultList);
				for (int i = 0; i < jList.length(); i++)
				{			
					OrganModel organ = new OrganModel();
					JSONObject jObj = jList.getJSONObject(i);
					String organName = jObj.getString("organName");
					String organId   =	jObj.getString("organId");
					String organPid   = jObj.getString("organPid"); 
					String hasChild   = jObj.getString("hasChild");
					organ.setOrganName(organName);
					organ.setHasChild(hasChild);
					organ.setOrganId(organId);
					organ.setOrganPid(organPid);
					list.add(organ);
					
					Log.e("debug", "index:"+i+"  "+"event:"+organ);
				}		
			} 
			catch (Exception e) {
			
			}
		return list;
	}
//  列表返回值
private static List<EventTypeModel> togetJson(String strJson)
{
	// Reads result as an array of type entries with actTypeName and actTypeId. An empty array
	// gives an empty list, and a failure keeps whatever was already parsed.
	List<EventTypeModel> list = null;	
		
		try {				
			list = new ArrayList<EventTypeModel>();			
			JSONObject jsonObject = new JSONObject(strJson);
			Boolean success = Boolean.parseBoolean(jsonObject
					.getString("success"));
			String strMessage = jsonObject.getString("message");
			String strResultList = jsonObject.getString("result");
			JSONArray jList = new JSONArray(strResultList);
			for (int i = 0; i < jList.length(); i++)
			{			
				EventTypeModel event = new EventTypeModel();
				JSONObject jObj = jList.getJSONObject(i);
				String actTypeName = jObj.getString("actTypeName");
				String actTypeId   =	jObj.getString("actTypeId");
				event.setActTypeName(actTypeName);
				event.setActTypeId(actTypeId);
				list.add(event);
				
				Log.e("debug", "index:"+i+"  "+"event:"+event);
			}		
		} 
		catch (Exception e) {
		
		}
	return list;
}
}
