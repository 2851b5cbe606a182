/*
 * Holds the app-update state as statics and fills it from the server. getVerCode(Context) calls
 * the getAppVersion web method through WebUtil and parses the JSON reply. It stores the version
 * name, download URL and numeric id, which the static getters then return.
 */
package com.norratec;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class AndroidUtils {
        public static final String TAG = "AndroidUtils";
        public static final String UPDATE_SERVER = WebSURL.getAppVersion;

        public static final String UPDATE_APKNAME = "/resen_gsq.apk";

        public static String UPDATE_APKSERVER;
        /**
         * -1 marks that no server reply has been stored yet.
         */
        public static int verCode = -1;

        public static String verName;

        public static int getVerCode() {

                return verCode;

        }
        public static void setVerCode(int verCode) {
                AndroidUtils.verCode = verCode;
        }
        public static String getVerName() {

                return verName;

        }
        public static void setVerName(String verName) {
                AndroidUtils.verName = verName;
        }

        public static void getVerCode(Context context) {

            String methodName="getAppVersion";
            SoapObject request = new SoapObject(WebSURL.SERVERSURL,methodName );
			WebUtil web = new WebUtil();
			String strJson = web.getJson(WebSURL.getAppVersion, request);

          try {
              JSONObject jsonObject = new JSONObject(strJson);

              String success = jsonObject.getString("success");
              String message=jsonObject.getString("message");

              // Fields are stored in this order, so a missing url or id key leaves verName already
              // updated while the later fields keep their old values; a non-numeric id throws
              // NumberFormatException, which this catch does not handle.
              setVerName(jsonObject.getString("version"));
              UPDATE_APKSERVER=jsonObject.getString("url");
              setVerCode(Integer.parseInt(jsonObject.getString("id")));
          } catch (JSONException e) {

          }
      }

}
