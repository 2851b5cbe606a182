/*
 * Replacement for ksoap2's SoapEnvelope (ksoap2 is not served by any registry): only the
 * members the app calls. Holds the envelope version and the body read back from the server.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** What the server's body held: the reply text, or a SoapFault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
