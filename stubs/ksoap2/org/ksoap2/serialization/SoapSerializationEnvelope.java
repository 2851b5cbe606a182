/*
 * Replacement for ksoap2's SoapSerializationEnvelope (ksoap2 is not served by any registry):
 * writes the request envelope of the call set by setOutputSoapObject and reads the server's
 * answer, whose body holds one element with one child whose text is the reply.
 */
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Kept but never read here; in ksoap2 it changes how the request is written.
	 */
	public boolean dotNet;
	private SoapObject out;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		out = (SoapObject) soapObject;
	}

	/**
	 * Gives the reply text as a String, where ksoap2 gives the body's first property, a
	 * SoapPrimitive for text.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	/** The request as SOAP XML. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		xml.append("<n0:").append(out.getName()).append(" xmlns:n0=\"").append(escape(out.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : out.getProperties().entrySet()) {
			xml.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
					.append("</").append(p.getKey()).append('>');
		}
		xml.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	/** Reads the answer into bodyIn: the reply text, or the SoapFault it holds. */
	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(in);
		Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
		Element answer = firstElement(body);
		if ("Fault".equals(answer.getLocalName())) {
			bodyIn = new SoapFault(text(answer, "faultcode"), text(answer, "faultstring"));
			return;
		}
		Element result = firstElement(answer);
		bodyIn = result == null ? null : result.getTextContent();
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Node n = parent.getElementsByTagName(name).item(0);
		return n == null ? "" : n.getTextContent();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
