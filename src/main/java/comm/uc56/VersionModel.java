/*
 * Plain holder for version data with public fields and matching accessors. ToolActivity and
 * Welcome read getVersion from the instance UpdateManager returns and parse it as a float. Because
 * the fields are public, they can be set directly as well as through the setters.
 */
package comm.uc56;

public class VersionModel {
/**
 * Callers parse this with Float.parseFloat, so it must hold a plain number such as "1.3".
 */
public String Version;
public String v_function;
public String v_filename;
public String data_Version;
public String v_dateTime;
public String getVersion() {
	return Version;
}
public void setVersion(String version) {
	Version = version;
}
public String getV_function() {
	return v_function;
}
public void setV_function(String v_function) {
	this.v_function = v_function;
}
public String getV_filename() {
	return v_filename;
}
public void setV_filename(String v_filename) {
	this.v_filename = v_filename;
}
public String getData_Version() {
	return data_Version;
}
public void setData_Version(String data_Version) {
	this.data_Version = data_Version;
}
public String getV_dateTime() {
	return v_dateTime;
}
public void setV_dateTime(String v_dateTime) {
	this.v_dateTime = v_dateTime;
}
}
