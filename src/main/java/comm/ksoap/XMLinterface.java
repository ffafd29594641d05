/*
 * Makes one SOAP 1.1 call to an ASMX web service and returns the body of the response. It wraps
 * the given parameters as properties of a request in the tempuri.org namespace and posts it to
 * server() plus the file name. Network and XML parse errors go to the caller.
 */
package comm.ksoap;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 调用服务器的WebService（SOAP 1.1，.NET）
 */
public class XMLinterface
{
    private static final String NAMESPACE = "http://tempuri.org/";

    /**
     * @param methodName 方法名称
     * @param fileName asmx文件名称
     * @param params 参数，可为null
     * @return 返回的 methodName+"Response" 对象
     */
    public SoapObject getInterfaceXmlData(String methodName, String fileName,
            Map<String, String> params) throws IOException, XmlPullParserException
    {
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        if (params != null)
        {
            for (Map.Entry<String, String> param : params.entrySet())
            {
                request.addProperty(param.getKey(), param.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 writes parameters in the namespace-qualified form that .NET ASMX
        // services read.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(Comm.server() + fileName).call(NAMESPACE + methodName, envelope);
        return (SoapObject) envelope.bodyIn;
    }
}
