/*
 * Loads content from the server and turns JSON replies into ContentModel objects: one page of a
 * channel by levelNum, the first page of every channel keyed by channelId, or a single item by id.
 * Each call builds a SoapObject whose param is a JSON-like string and sends it through
 * WebUtil.getJson. It then reads success, message and result from the reply, and list replies
 * share the same seven-field mapping. Parse failures are caught and logged or ignored, so callers
 * get partial or empty results instead of exceptions.
 */
package com.norratec;

import com.model.ContentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class Content {

    /**
     * Fetches one page of a single channel; parsing is left to toGetContent, so its rules for
     * partial results apply.
     */
    public static List<ContentModel> getContentModel(String levelNum,int pageNo,int pagesize) {
        String methodName = "contentList";
        SoapObject request = new SoapObject(WebSURL.SERVERSURL, methodName);
        // All three values are quoted: levelNum 01, page 2 and size 10 give
        // {levelNum:'01',pageNo:'2',pageSize:'10'}.
        request.addProperty("param", "{levelNum:'" + levelNum + "',pageNo:'"+ pageNo +"',pageSize:'"+ pagesize +"'}");
        WebUtil ut = new WebUtil();
        String strJson = ut.getJson(WebSURL.contentList, request);

        return toGetContent(strJson);
    }

    /**
     * pagesize arrives as a string and is inserted into the request param without any check.
     */
    public static Map<String,List<ContentModel>> getAllContentModel(String pagesize) {
        String methodName = "allChannelFirstPage";
        SoapObject request = new SoapObject(WebSURL.SERVERSURL, methodName);
        request.addProperty("param", "{pageSize:'" +pagesize +  "'}");
        WebUtil ut = new WebUtil();
        String strJson = ut.getJson(WebSURL.allChannelFirstPage, request);

        List<ContentModel> list = null;
        Map<String,List<ContentModel>>  map=new HashMap<String,List<ContentModel>>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String success = jsonObject.getString("success");
            String message = jsonObject.getString("message");
            String results = jsonObject.getString("result");
            JSONArray jList = new JSONArray(results);
            for (int i = 0; i < jList.length(); i++) {
                // Each channel gets a fresh list, so every map entry owns its own list.
                list = new ArrayList<ContentModel>();
                // Each result element is taken as text and reparsed into an object that holds
                // firstPage and channelId.
                String strJson1 = jList.getString(i);
                JSONObject jsonObject1 = new JSONObject(strJson1);

                String firstPage=jsonObject1.getString("firstPage");
                String channelId=jsonObject1.getString("channelId");
                JSONArray jList1=new JSONArray(firstPage);
                for(int j=0;j<jList1.length();j++){
                    ContentModel content = new ContentModel();
                    JSONObject jObj = jList1.getJSONObject(j);
                    String title = jObj.getString("title");
                    String description = jObj.getString("description");
                    String titleImg = jObj.getString("titleImg");
                    int contentId = jObj.getInt("contentId");
                    String date = jObj.getString("date");
                    int count = jObj.getInt("count");
                    String contentUrl = jObj.getString("contentUrl");

                    content.setContentUrl(contentUrl);
                    content.setTitle(title);
                    content.setDescription(description);
                    content.setTitleImg(titleImg);
                    content.setContentId(contentId);
                    content.setDate(date);
                    content.setCount(count);
                    list.add(content);
                }
                // Keyed by the channelId text; a repeated id replaces the list of the earlier
                // channel.
                map.put(channelId,list);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return map;
    }


    /**
     * Always returns a non-null list, because it is created before anything can throw; an item
     * missing any of the seven keys ends the loop and keeps only the earlier items.
     */
    public static List<ContentModel> toGetContent(String strJson){
        List<ContentModel> list = null;
        try {
            list = new ArrayList<ContentModel>();
            JSONObject jsonObject = new JSONObject(strJson);
            String success = jsonObject.getString("success");
            String message = jsonObject.getString("message");
            String results = jsonObject.getString("result");
            JSONArray jList = new JSONArray(results);
            for (int i = 0; i < jList.length(); i++) {
                ContentModel content = new ContentModel();
                JSONObject jObj = jList.getJSONObject(i);
                String title = jObj.getString("title");
                String description = jObj.getString("description");
                String titleImg = jObj.getString("titleImg");
                int contentId = jObj.getInt("contentId");
                String date = jObj.getString("date");
                int count = jObj.getInt("count");
                String contentUrl = jObj.getString("contentUrl");

                content.setContentUrl(contentUrl);
                content.setTitle(title);
                content.setDescription(description);
                content.setTitleImg(titleImg);
                content.setContentId(contentId);
                content.setDate(date);
                content.setCount(count);
                list.add(content);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return list;
    }


//根据id获得内容页
    public static ContentModel getContent(String id) {
        String methodName = "content";
        SoapObject request = new SoapObject(WebSURL.SERVERSURL, methodName);
        request.addProperty("param", "{id:'" + id + "'}");
        WebUtil ut = new WebUtil();
        String strJson = ut.getJson(WebSURL.content, request);
        // Stays null if the reply or its result cannot be parsed. Once the model is created below,
        // a later missing key returns it with only the earlier fields set; for example, a missing
        // author leaves only title and date set.
        ContentModel content = null;
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String success = jsonObject.getString("success");
            String message = jsonObject.getString("message");
            String result = jsonObject.getString("result");

            JSONObject jObj = new JSONObject(result);

            content = new ContentModel();
            String title = jObj.getString("title");
            String date = jObj.getString("date");
            String author = jObj.getString("author");
            String contentStr = jObj.getString("content");
            content.setTitle(title);
            content.setDate(date);
            content.setAuthor(author);
            content.setContent(contentStr);

        } catch (JSONException e) {

        }
        return content;
    }
}
