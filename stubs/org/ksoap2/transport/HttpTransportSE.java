/*
 * Stand-in for ksoap2-android (no registry serves it): only the members the app calls.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts a SOAP envelope to a service address over HTTP and reads the answer into the envelope.
 */
public class HttpTransportSE
{
    private final String url;

    public HttpTransportSE(String url)
    {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The content type is text/xml whatever the envelope version; ksoap2-android sends
            // application/soap+xml for SOAP 1.2 envelopes.
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(envelope.toXml().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try
            {
                envelope.parse(in);
            }
            finally
            {
                in.close();
            }
        }
        finally
        {
            connection.disconnect();
        }
    }
}
