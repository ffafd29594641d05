/*
 * Stand-in for ksoap2-android (no registry serves it): only the members the app calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Writes bodyOut as a SOAP 1.1 request and reads a response into bodyIn: an element with child
 * elements or without text becomes a SoapObject, an element with text a SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope
{
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: the parameters are in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version)
    {
        // The version is only stored, and the envelope always uses the SOAP 1.1 namespace, whereas
        // ksoap2-android picks the SOAP 1.2 namespace for VER12.
        super(version);
    }

    public String toXml()
    {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder(
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                        + "\"><soap:Body>");
        String tag = dotNet ? request.getName() : "n0:" + request.getName();
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++)
        {
            Object value = request.getProperty(i);
            String name = request.getPropertyName(i);
            // Every value goes out as bare text with no xsi:type attribute; ksoap2-android adds
            // type attributes unless implicitTypes is set.
            sb.append('<').append(name).append('>').append(escape(String.valueOf(value)))
                    .append("</").append(name).append('>');
        }
        return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException
    {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        bodyIn = null;
        while (parser.next() != XmlPullParser.END_DOCUMENT)
        {
            if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                    && "Body".equals(parser.getName()))
            {
                parser.nextTag();
                if ("Fault".equals(parser.getName()))
                {
                    // A fault becomes an IOException here; ksoap2-android puts a SoapFault into
                    // bodyIn instead.
                    throw new IOException("SOAP fault: " + read(parser));
                }
                bodyIn = read(parser);
                return;
            }
        }
        throw new XmlPullParserException("no SOAP body");
    }

    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                String name = parser.getName();
                element.addProperty(name, read(parser));
            }
            else if (parser.getEventType() == XmlPullParser.TEXT)
            {
                text.append(parser.getText());
            }
        }
        if (element.getPropertyCount() == 0 && text.toString().trim().length() > 0)
        {
            return new SoapPrimitive(text.toString());
        }
        return element;
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
