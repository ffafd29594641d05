/*
 * Stand-in for ksoap2-android (no registry serves it): only the members the app calls.
 */
package org.ksoap2;

/**
 * A SOAP envelope: what goes out (bodyOut) and what came back (bodyIn).
 */
public class SoapEnvelope
{
    public static final int VER11 = 110;

    public final int version;
    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version)
    {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject)
    {
        bodyOut = soapObject;
    }
}
