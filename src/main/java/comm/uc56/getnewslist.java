/*
 * List adapter backed by maps with ID, Title and creaTime keys, filled by getNewsList from the
 * list call of News.asmx through XMLinterface. Until getNewsList runs the list is empty and the
 * adapter reports zero rows. getView shows each row's Title and creaTime in the newlist layout.
 */
package comm.uc56;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import comm.ksoap.XMLinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class getnewslist extends BaseAdapter {
private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
public void getNewsList(){
	try
 { 
	  String methodName = "list";
	  String fileName="News.asmx";
	  XMLinterface xml= new XMLinterface();
	  SoapObject result=xml.getInterfaceXmlData(methodName, fileName,null);
	  // Rows sit under a property named from the method name plus "Result", here "listResult".
	  SoapObject detail=(SoapObject)result.getProperty(methodName+"Result");
	  int count = detail.getPropertyCount();
	  // A failure before this line keeps the previous rows; a failure inside the loop keeps only
	  // the rows added so far, because exceptions are swallowed.
	  data = new ArrayList<HashMap<String, Object>>();
	  for (int i = 0; i < count; i++) {
	    HashMap<String,Object> item= new HashMap<String,Object>();
	    SoapObject soapChilds=(SoapObject)detail.getProperty(i);
	    item.put("ID",soapChilds.getProperty("ID").toString());
	    item.put("Title", soapChilds.getProperty("Title").toString());
	    item.put("creaTime", soapChilds.getProperty("creaTime").toString());
        data.add(item);
      }
   } catch (Exception e) {
  }
}
@Override
public int getCount() {
	return data.size();
}
@Override
public Object getItem(int position) {
	return data.get(position);
}
@Override
public long getItemId(int position) {
	// The row position doubles as its id.
	return position;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	// A fresh holder is built and the views are looked up on every call; the holder is never
	// stored on the row view.
	ViewHolder viewHolder=new  ViewHolder();
	if (convertView == null) {
		// Recycled row views are reused; only a null convertView is inflated.
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newlist, null);
	}
	viewHolder.title = (TextView) convertView.findViewById(R.id.newstitle);
	viewHolder.time = (TextView) convertView.findViewById(R.id.time);
	viewHolder.title.setText(data.get(position).get("Title").toString());
	viewHolder.time.setText(data.get(position).get("creaTime").toString());
	return convertView;
}
private class ViewHolder{
	TextView title;
	TextView time;
}
}
