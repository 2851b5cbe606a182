/*
 * Sends a prepared SoapObject to the services/AppWs endpoint under the base address and returns
 * the response as text. Callers parse that text as JSON with success, message and result. A failed
 * call is turned into a JSON-like fallback string, so callers never see an exception from here.
 * The class also serves as a map SDK general listener that shows a toast on network error.
 */
package com.norratec;

import android.widget.Toast;

import com.activity.gps.DemoApplication;
import com.baidu.mapapi.MKGeneralListener;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebUtil implements MKGeneralListener {


	    /**
	     * 返回 json 数据格式
	     */
	    public String getJson(String soapAction,SoapObject rpc){
	        String endPoint = WebSURL.SERVERSURL + "services/AppWs";
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
	        // The dotNet flag changes how ksoap2 serialises the request, so it must match what the
	        // service expects.
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(rpc);
	        AndroidHttpTransport transport = new AndroidHttpTransport(endPoint);
	        // Returned when transport.call throws. org.json's lenient parser accepts the
	        // single-quoted keys, and the empty result makes callers end up with null or an empty
	        // list.
	        String strJson = "{'message':'网络超时','result':'','success':false}";
	        try {
	            transport.call(soapAction, envelope);
	            // After a successful call the text switches to a second fallback. It survives only
	            // if getResponse throws a SoapFault.
	            strJson = "{'message':'操作不合法','result':'','success':false}";
	        } catch (Exception e1) {
	            return strJson;
	        }
			try {
				 strJson = envelope.getResponse().toString();
			} catch (SoapFault e) {
			}
	     
	        return strJson;
	    }

		@Override
		public void onGetPermissionState(int iError) {
			
		}

		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误
			if (iError == 2) {
				// The toast uses the application context, so it does not depend on any activity
				// being alive.
				Toast.makeText(
						DemoApplication.getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			}
		}


	
}
