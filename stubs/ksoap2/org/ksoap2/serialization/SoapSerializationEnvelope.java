/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request envelope and reads
 * the answer's result element (see transport.HttpTransportSE).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: parameters are written in the operation's namespace. */
    public boolean dotNet;

    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    /**
     * write ignores dotNet: parameters always sit in the operation's default namespace, which
     * ksoap2 does only when dotNet is true.
     */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo property = request.getPropertyInfo(i);
            Object value = property.getValue();
            xml.append('<').append(property.getName()).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(property.getName()).append('>');
        }
        return xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Keeps the result element of the answer's body; a fault becomes an IOException. */
    public void read(Element body) throws IOException {
        Element answer = firstChild(body);
        if (answer == null) {
            throw new IOException("empty SOAP body");
        }
        // Here a fault ends the call with an IOException, whereas ksoap2 keeps the fault and
        // throws a SoapFault from getResponse.
        if ("Fault".equals(answer.getLocalName())) {
            throw new IOException("SOAP fault: " + answer.getTextContent().trim());
        }
        Element result = firstChild(answer);
        response = result == null ? null : convert(result);
    }

    public Object getResponse() {
        return response;
    }

    private static Object convert(Element element) {
        if (firstChild(element) == null) {
            return new SoapPrimitive(element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), convert((Element) n));
            }
        }
        return object;
    }

    private static Element firstChild(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
