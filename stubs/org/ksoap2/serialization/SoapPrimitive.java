/*
 * Stand-in for ksoap2-android (no registry serves it): only the members the app calls.
 */
package org.ksoap2.serialization;

/**
 * An element of a SOAP message that holds text; toString() is that text.
 */
public class SoapPrimitive
{
    private final String value;

    public SoapPrimitive(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
