/*
 * Replacement for ksoap2's AndroidHttpTransport (ksoap2 is not served by any registry): POSTs
 * the envelope's request to the endpoint with the SOAPAction header and hands the answer back
 * to the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class AndroidHttpTransport {
	private final String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	/**
	 * Takes a SoapSerializationEnvelope only, where ksoap2's call accepts any SoapEnvelope.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		OutputStream os = connection.getOutputStream();
		os.write(envelope.write().getBytes("UTF-8"));
		os.close();
		InputStream in;
		try {
			in = connection.getInputStream();
		} catch (IOException e) {
			// A fault comes with status 500 and its envelope in the error stream.
			in = connection.getErrorStream();
			if (in == null) {
				throw e;
			}
		}
		try {
			envelope.parse(in);
		} finally {
			in.close();
			connection.disconnect();
		}
	}
}
