/*
 * Stand-in for the ksoap2-android client library, which no reachable registry serves: only the
 * members this app calls. It does real SOAP 1.1 over HTTP (see transport.HttpTransportSE).
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Only SOAP 1.1 is written, whatever the version. */
    public SoapEnvelope(int version) {
    }
}
