/*
 * Fetches one level of channels for a parent id. It sends a channel request whose param is a
 * JSON-like string, reads the result array from the reply and maps each element into a
 * ChannelModel.
 */
package com.norratec;

import com.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Channel {
	public static List<ChannelModel> getChannelModel(int pId) {
		List<ChannelModel> list = new ArrayList<ChannelModel>();
		String methodName = "channel";
		SoapObject request = new SoapObject(WebSURL.SERVERSURL, methodName);
		// For pId 5 the param is {pId:'5'}, so the id is sent quoted, as text.
		request.addProperty("param", "{pId:'" + pId + "'}");
		WebUtil ut = new WebUtil();
		String strJson = ut.getJson(WebSURL.channel, request);
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String success = jsonObject.getString("success");
			String message = jsonObject.getString("message");
			// result is taken as text and then parsed again as an array.
			String results = jsonObject.getString("result");
			JSONArray jList = new JSONArray(results);
			for (int i = 0; i < jList.length(); i++) {
				ChannelModel model = new ChannelModel();
				JSONObject Obj = jList.getJSONObject(i);
				int channelId = Obj.getInt("channelId");
				String channelName = Obj.getString("channelName");
				int displayType = Obj.getInt("displayType");
				int isLastNode = Obj.getInt("isLastNode");
				String levelNum = Obj.getString("levelNum");
				model.setChannelId(channelId);
				model.setChannelName(channelName);
				model.setDisplayType(displayType);
				model.setIsLastNode(isLastNode);
				model.setLevelNum(levelNum);
				list.add(model);
			}
		} catch (JSONException e) {
			// On any parse error the models built so far are returned, so the list is never null
			// but may be partial or empty.
			e.printStackTrace();
		}
		return list;
	}
}
