/*
 * Plain holder for one record with an int _id and six string fields (_arae, _region, _uc_range,
 * _uc_outof_range, _note, _updateuser). Each field has a getter and a setter that store and return
 * values unchanged, with no checks.
 */
package comm.uc56;

public class rangeModel {
/**
 * An int, so an unset record reads 0 here, while its unset strings read null.
 */
private int _id;
private String _arae;
private String _region;
private String _uc_range;
private String _note;
private String _updateuser;
private String _uc_outof_range;

public int get_id() {
	return _id;
}
public void set_id(int _id) {
	this._id = _id;
}
public String get_arae() {
	return _arae;
}
public void set_arae(String _arae) {
	this._arae = _arae;
}
public String get_region() {
	return _region;
}
public void set_region(String _region) {
	this._region = _region;
}
public String get_uc_range() {
	return _uc_range;
}
public void set_uc_range(String _uc_range) {
	this._uc_range = _uc_range;
}
public String get_note() {
	return _note;
}
public void set_note(String _note) {
	this._note = _note;
}
public String get_updateuser() {
	return _updateuser;
}
public void set_updateuser(String _updateuser) {
	this._updateuser = _updateuser;
}
public String get_uc_outof_range() {
	return _uc_outof_range;
}
public void set_uc_outof_range(String _uc_outof_range) {
	this._uc_outof_range = _uc_outof_range;
}
}
