/*
 * Lets the user search service sites either by keyword or by area. A keyword search turns the
 * chosen search type and text into a SQL condition string and opens site_SearchActivity with it.
 * An area is picked through two dialogs: a province from the fixed listData, then a city list
 * fetched from the getCity SOAP method on a newThread. The handler then builds and shows the city
 * dialog. The resulting "province,city" text, or one returned with result code 20, is sent to
 * showRagen by SeacrhArea.
 */
package comm.uc56;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import comm.ksoap.XMLinterface;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ServiceArea extends Activity
{

    /**
     * OnClickKeyWowd compares the spinner's selected text against these exact strings.
     */
    private static final String[] searchTypes =
    { "派送区域", "网点名称", "联系人", "服务电话" };

    private ArrayAdapter<String> adapter;
    private Spinner spinner;
    private ProgressDialog dialogWin;
    private AlertDialog dlgChooseBook = null;
    private AlertDialog dlgChooseCity = null;

    /**
     * Indexes into listData and City; each value is kept as the checked item the next time a
     * dialog is built.
     */
    private int selectBookPosition = 0;
    private int selectBCityPosition = 0;
    /**
     * Filled by newThread on a worker thread and read by the handler once message 0 arrives.
     */
    private String[] City = null;

    private String[] listData =
    { "安徽", "北京", "福建", "甘肃", "广东", "广西", "贵州", "海南", "河北", "河南", "黑龙江", "湖北",
	    "湖南", "吉林", "江苏", "江西", "辽宁", "内蒙古", "宁夏", "青海", "山东", "山西", "陕西", "上海",
	    "四川", "天津", "西藏", "新疆", "浙江", "重庆", "香港", "澳门", "台湾" };
    
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.servicearea);
	
	spinner = (Spinner) findViewById(R.id.search_style);
	adapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, searchTypes);
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	spinner.setAdapter(adapter);
	
	dlgChooseBook = new AlertDialog.Builder(this)
		.setTitle("选择省份")
		.setSingleChoiceItems(listData, selectBookPosition,
			new DialogInterface.OnClickListener()
			{
			    
			    public void onClick(DialogInterface dialog,
				    int position)
			    {
				dlgChooseBook.dismiss();
				// This progress dialog cannot be cancelled; the handler dismisses it when the city
				// list arrives.
				dialogWin = ProgressDialog.show(
					ServiceArea.this, "",
					"数据正在加载，请稍候..", false, false);
				selectBookPosition = position;
				newThread myThread = new newThread(position);
				myThread.start();
			    }
			}).create();
    }

    private Handler handler = new Handler()
    {
	public void handleMessage(Message msg)
	{
	    if (msg.what == 0)
	    {
		
		// A new city dialog is built for each fetched list, since City changes with the province.
		dlgChooseCity = new AlertDialog.Builder(ServiceArea.this)
			.setTitle("选择城市/地区")
			.setSingleChoiceItems(City, selectBCityPosition,
				new DialogInterface.OnClickListener()
				{
				    
				    public void onClick(DialogInterface dialog,
					    int position)
				    {
					
					selectBCityPosition = position;
					// 设置地区
					EditText codetxt = (EditText) findViewById(R.id.Areatxt);
					// For province index 0 and city "X\n" the field gets listData[0] + ",X".
					codetxt.setText(listData[selectBookPosition]
						+ ","
						+ City[selectBCityPosition].replace(
							"\n", ""));
					dlgChooseCity.dismiss();
				    }
				}).create();
		
		dialogWin.dismiss();
		dlgChooseCity.show();
		
	    }
	    
	}
    };

    public void OpenArea(View v)
    {
	dlgChooseBook.show();
    }

    public void OnClickKeyWowd(View v)
    {
	EditText edittxt = (EditText) this.findViewById(R.id.KeyWord);
	String KeyType = spinner.getSelectedItem().toString();
	String KeyWork = edittxt.getText().toString();
	
	if (KeyWork.length() > 0 && KeyWork != "")
	{
	    // 转义单引号，防止拼接条件被篡改
	    String safeKey = KeyWork.replace("'", "''");
	    // Starting with "1=1 " lets each type append its own " and ..." clause. For the contact
	    // type and keyword O'Neil the condition becomes "1=1  and LINK_MAN like'%O''Neil%'". The
	    // first type appends the bare token RANGE instead, giving "1=1 RANGE".
	    String wherestr = "1=1 ";
	    if (KeyType.equals("派送区域"))
	    {
		wherestr += "RANGE";
	    }
	    if (KeyType.equals("网点名称"))
	    {
		wherestr += " and SITE_NAME like'%" + safeKey + "%'";
	    }
	    if (KeyType.equals("联系人"))
	    {
		wherestr += " and LINK_MAN like'%" + safeKey + "%'";
	    }
	    if (KeyType.equals("服务电话"))
	    {
		wherestr += " and TEL like'%" + safeKey + "%'";
	    }
	    
	    openNewActivity(wherestr, KeyWork);
	}
	else
	{
	    Toast.makeText(this, "请您填写关键字！", Toast.LENGTH_SHORT).show();
	}
	
    }

    public void openNewActivity(String KwyWhere, String keyName)
    {
	Intent intent = new Intent(this, site_SearchActivity.class);
	Bundle bundlenew = new Bundle();
	// site_SearchActivity receives the condition under "r" and the raw keyword under "t".
	bundlenew.putCharSequence("r", KwyWhere);
	bundlenew.putCharSequence("t", keyName);
	intent.putExtras(bundlenew);
	startActivity(intent);
    }

    public void Back(View v)
    {
	this.finish();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	if (20 == resultCode)
	{
	    // Result code 20 comes from SelectArea.CloseActiviy; a null CName there shows up here as
	    // the text "null" after the comma.
	    String PName = data.getExtras().getString("PName");
	    
	    String CName = data.getExtras().getString("CName");
	    
	    EditText txt = (EditText) findViewById(R.id.Areatxt);
	    txt.setText(PName + "," + CName);
	}
	
	super.onActivityResult(requestCode, resultCode, data);
    }

    public void SeacrhArea(View v)
    {
	EditText codetxt = (EditText) findViewById(R.id.Areatxt);
	String scanResult = codetxt.getText().toString();
	if (scanResult != null && !scanResult.equals(""))
	{
	    
	    // 显示网点.
	    Intent intent = new Intent(this, showRagen.class);
	    Bundle bundlenew = new Bundle();
	    bundlenew.putCharSequence("Area", scanResult);
	    intent.putExtras(bundlenew);
	    startActivity(intent);
	    // 跳转
	    
	}
	else
	{
	    Toast.makeText(this, "你还没有选择地区！", Toast.LENGTH_SHORT).show();
	}
	return;
    }

    public class newThread extends Thread
    {
	
	private int index;

	public newThread(int index)
	{
	    this.index = index;
	}

	public void run()
	{
	    // Cleared first so the catch below can tell whether an array was allocated before the
	    // failure.
	    City = null;
	    try
	    {
		String ProvinceName = listData[index];
		String methodName = "getCity";
		String fileName = "AreaService.asmx";
		Map<String, String> map = new HashMap<String, String>();
		map.put("provinceName", ProvinceName);
		try
		{
		    XMLinterface xml = new XMLinterface();
		    SoapObject result = xml.getInterfaceXmlData(methodName,
			    fileName, map);
		    SoapObject detail = (SoapObject) result
			    .getProperty(methodName + "Result");
		    int rcount = detail.getPropertyCount();
		    City = new String[rcount];
		    for (int i = 0; i < rcount; i++)
		    {
			// Newlines are removed and only the text before the first comma is kept, so "A,B"
			// becomes "A".
			City[i] = detail
				.getProperty(i)
				.toString()
				.replace("\n", "").split(",")[0];
		    }
		}
		catch (Exception e)
		{
		    // If no array was allocated or it has zero slots, a one-slot array is made; either way
		    // slot 0 becomes the error text and any later entries stay.
		    if (City == null || City.length == 0)
		    {
			City = new String[1];
		    }
		    City[0] = "数据错误";
		}
	    }
	    catch (Exception e)
	    {
	    }
	    finally
	    {
		// Sent even after errors, so the progress dialog always closes and a city dialog opens.
		handler.sendEmptyMessage(0);
	    }
	}
    }
}
