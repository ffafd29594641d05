/*
 * Fetches version data from the GetTopModel call of Version.asmx through XMLinterface and copies
 * it into the nested VersionModel, which is separate from the top-level VersionModel in this
 * package. Each child of the SOAP result overwrites the same model, so with several children the
 * last one's values win. Errors are logged, and the model is returned with whatever fields were
 * set before the failure, possibly none.
 */
package comm.uc56;

import android.util.Log;

import comm.ksoap.XMLinterface;

import org.ksoap2.serialization.SoapObject;

public class Version {
	public VersionModel getmodel(){
    VersionModel m =new VersionModel();	
   try {
  String methodName = "GetTopModel";
  String fileName="Version.asmx";
  XMLinterface xml= new XMLinterface();
  SoapObject result=xml.getInterfaceXmlData(methodName, fileName,null);
  // With zero children the loop never runs and every field of the model stays null.
  int count = result.getPropertyCount();
  if (count > 0) {
   for (int i = 0; i < count; i++) {
	// Each child must be a SoapObject; any other child type throws ClassCastException, which is
	// caught below with the remaining fields left unset.
	SoapObject soapChilds=(SoapObject)result.getProperty(i);	
    if("ID".equals(result.getName())){
    }
    String id=soapChilds.getProperty("ID").toString();
    m.setID(id);
    if("Version".equals(result.getName())){
    }
    String version=soapChilds.getProperty("Version").toString();
    m.setVersion(version);
    if("V_function".equals(result.getName())){
    }
      String V_function = soapChilds.getProperty("V_function").toString();
      m.setV_function(V_function);      
    if("V_filename".equals(result.getName())){
    }
    	String V_filename = soapChilds.getProperty("V_filename").toString();
    	m.setV_filename(V_filename);
   	}
  }
 } catch (Exception e) {
  // The caller never sees an exception, only the partly filled model.
  Log.e("showServerArea", "处理WebService出错", e);
  }  
  return m;
 } 
 /**
  * Non-static inner class, so creating one needs a Version instance; V_size has accessors, but
  * getmodel never sets it.
  */
 public class VersionModel{
	private String ID;
	private String Version;
	private String V_function;
	private String V_filename;
	private String V_size;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getV_function() {
		return V_function;
	}
	public void setV_function(String v_function) {
		V_function = v_function;
	}
	public String getV_filename() {
		return V_filename;
	}
	public void setV_filename(String v_filename) {
		V_filename = v_filename;
	}
	public String getV_size() {
		return V_size;
	}
	public void setV_size(String v_size) {
		V_size = v_size;
	} 	 
 }	
}
