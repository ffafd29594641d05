/*
 * Shows the tracking history of the bill code passed in the "BillCode" extra. onCreate sizes two
 * layout blocks, shows a progress dialog and starts a thread. That thread checks the network,
 * writes the code into its view on the UI thread and calls getBill, which fetches the history from
 * the getBill SOAP method into the shared data list. The handler then acts on the message code: 0
 * binds newAdapter and picks the bottom image, 1 reports an empty or failed query, and 2 reports
 * no network. Both 1 and 2 close the activity.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import comm.ksoap.Comm;
import comm.ksoap.XMLinterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

//显示运单信息
public class ShowBillMsg extends Activity
{
    /**
     * Written by the worker thread through getBill and read on the main thread by the handler and
     * newAdapter after message 0.
     */
    private List<HashMap<String, Object>> data;
    private BaseAdapter adapter;
    private ProgressDialog dialog; // 进度条
    /**
     * Static, so the last measured screen size is shared with any other class that reads it.
     */
    public static int displayWidth;
    public static int displayHeight;

    private Handler handler = new Handler()
    {
	
	@Override
	public void handleMessage(Message msg)
	{
	    if (msg.what == 0)
	    {
		
		ListView listView = (ListView) findViewById(R.id.bill_list);
		adapter = new newAdapter(ShowBillMsg.this);
		listView.setAdapter(adapter);
		
		// The first row is the last entry of the service reply, because getBill reverses the
		// order. Its scantype picks one of three icons, and any other state gets the fourth.
		String billState = data.get(0).get("scantype").toString();
		// 判断显示底部的图像.
		ImageView imgBill = (ImageView) findViewById(R.id.bill_img);
		if (billState.equals("签收"))
		{
		    imgBill.setImageResource(R.drawable.uc56_bar4_icon);
		}
		else if (billState.equals("收件"))
		{
		    imgBill.setImageResource(R.drawable.uc56_bar1_icon);
		}
		else if (billState.equals("正在派件"))
		{
		    imgBill.setImageResource(R.drawable.uc56_bar3_icon);
		}
		else
		{
		    imgBill.setImageResource(R.drawable.uc56_bar2_icon);
		}
		
		dialog.dismiss();
	    }
	    else
		if (msg.what == 1)
		{
		    dialog.dismiss();
		    Toast.makeText(ShowBillMsg.this, "只能查询三个月内的运单",
			    Toast.LENGTH_SHORT).show();
		    ShowBillMsg.this.finish();
		    
		}
		else
		    if (msg.what == 2)
		    {
			dialog.dismiss();
			Toast.makeText(ShowBillMsg.this,
				"您的网络没有设置好，请检查您的手机网络，再试！", Toast.LENGTH_SHORT)
				.show();
			ShowBillMsg.this.finish();
		    }
	    
	}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.showbillmessage);
	UlSize();
	
	// Indeterminate and not cancelable; each handler branch dismisses it.
	dialog = ProgressDialog
		.show(ShowBillMsg.this, "请等待", "数据正在加载，请稍候...", true, false);

	Thread thread = new Thread(new Runnable()
	{
	    @Override
	    public void run()
	    {
		try
		{
		    
		    if (!(new Comm(ShowBillMsg.this)
			    .isNetworkConnected(ShowBillMsg.this)))
		    {
			handler.sendEmptyMessage(2);
			return;
		    }
		    
		    Intent intent = ShowBillMsg.this.getIntent();
		    final String CodeBill = intent.getExtras().getString("BillCode");
		    
		    if (CodeBill != null)
		    {
			final TextView txt = (TextView) findViewById(R.id.billcode);
			// 界面只能在主线程修改
			runOnUiThread(new Runnable()
			{
			    public void run()
			    {
				txt.setText(CodeBill);
			    }
			});
			// 查询运单数据
			data = getBill(CodeBill);
			// An empty reply means no history, which the toast under message 1 reports.
			if (data.size() <= 0)
			{
			    handler.sendEmptyMessage(1);
			}
			else
			{
			    handler.sendEmptyMessage(0);
			}
		    }
		}
		catch (Exception e)
		{
		    // Any other failure, such as missing extras or an unexpected reply shape, ends the
		    // same way as an empty result.
		    handler.sendEmptyMessage(1);
		}
		
	    }
	});
	thread.start();

    }

    public void UlSize()
    {
	// 获取高和宽
	DisplayMetrics displayMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	displayWidth = displayMetrics.widthPixels;
	displayHeight = displayMetrics.heightPixels;
	
	LinearLayout ll1 = (LinearLayout) findViewById(R.id.lla1);
	LinearLayout ll2 = (LinearLayout) findViewById(R.id.lla2);
	
	int llh = 90; // 设置底部图片的高度。90像素的高度
	// The bottom image gets 90 pixels and the two blocks take 20% and 60% of the rest, rounded. On
	// an 800-pixel screen the rest is 710, giving 142 and 426.
	int newHeight = displayHeight - llh;
	
	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, (int) (newHeight * 0.2f + 0.5f));
	ll1.setLayoutParams(params1);
	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, (int) (newHeight * 0.6f + 0.5f));
	ll2.setLayoutParams(params2);
    }

    public class newAdapter extends BaseAdapter
    {
	
	private LayoutInflater mInflater;

	public newAdapter(Context context)
	{
	    mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
	    return data.size();
	}
	
	@Override
	public Object getItem(int arg0)
	{
	    return data.get(arg0);
	}

	@Override
	public long getItemId(int position)
	{
	    return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
	    if (convertView == null)
	    {
		// Inflated only when no recycled row is offered; otherwise the given view is refilled.
		convertView = mInflater.inflate(R.layout.temp, null);
	    }
	    TextView code_meno = (TextView) convertView
		    .findViewById(R.id.code_meno);
	    TextView code_time = (TextView) convertView
		    .findViewById(R.id.code_time);
	    TextView code_state = (TextView) convertView
		    .findViewById(R.id.code_state);
	    
	    HashMap<String, Object> item = data.get(position);
	    
	    if (item != null)
	    {
		String code_menoStr = item.get("memo").toString();
		String code_timeStr = item.get("time").toString();
		String code_stateStr = item.get("scantype").toString();
		
		// The memo is parsed as HTML so the font tags added in getBill colour the bracketed text.
		code_meno.setText(Html.fromHtml(code_menoStr));
		code_time.setText(code_timeStr);
		code_state.setText(code_stateStr);
	    }
	    
	    return convertView;
	}
    }

    /**
     * Builds a fresh list, clears adapter and walks the reply from the last child to the first.
     * With three children the rows are numbered 3, 2 and 1, so the first shown row carries the
     * highest number. XML and IO errors are only printed and leave the rows read so far; other
     * exceptions reach the caller. With a null billCode the current data is returned unchanged.
     */
    public List<HashMap<String, Object>> getBill(String billCode)
    {
	adapter = null;
	
	if (billCode != null)
	{
	    data = new ArrayList<HashMap<String, Object>>();
	    String methodName = null;
	    HashMap<String, Object> item;
	    int count;

	    try
	    {
		methodName = "getBill";
		String fileName = "Bill.asmx";
		
		XMLinterface xml = new XMLinterface();
		Map<String, String> map = new HashMap<String, String>();
		map.put("billCode", billCode);
		
		SoapObject result = xml.getInterfaceXmlData(methodName,
			fileName, map);
		SoapObject detail = (SoapObject) result.getProperty(methodName
			+ "Result");
		// 对查询运单物流进行排序.
		count = detail.getPropertyCount();
		for (int i = count - 1; i >= 0; i--)
		{
		    item = new HashMap<String, Object>();
		    SoapObject soapChilds = (SoapObject) detail.getProperty(i);
		    
		    item.put("time", soapChilds.getProperty("time").toString());
		    item.put("scantype", soapChilds.getProperty("scantype")
			    .toString());
		    // 设置前面的颜色.
		    String str = (i + 1) + "、"
			    + soapChilds.getProperty("memo").toString();
		    // For example "【A】x" becomes "【<font color=\"#0765B4\">A</font>】x".
		    str = str.replaceAll("【", "【<font color=\"#0765B4\">")
			    .replaceAll("】", "</font>】");
		    item.put("memo", str);
		    
		    data.add(item);
		}
	    }
	    catch (XmlPullParserException e)
	    {
		e.printStackTrace();
	    }
	    catch (IOException e)
	    {
		e.printStackTrace();
	    }
	}
	return data;
    }

    /**
     * 返回按钮
     */
    public void Back(View v)
    {
	this.finish();
    }
}
