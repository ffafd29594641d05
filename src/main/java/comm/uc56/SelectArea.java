/*
 * Lets the user pick a province and then a city or district on two wheels, reading both lists from
 * the local SQLite file uc56.db under DBManager.DB_PATH. The province wheel is backed by the
 * parallel arrays Province and ProvinceID. Each selection change or finished scroll starts a
 * newThread that queries the matching rows off the main thread. That thread builds an
 * ArrayWheelAdapter in the shared adapter field and posts message 0, so the handler installs it on
 * the city wheel. getGAT and getDL swap the province list, and CloseActiviy returns both chosen
 * names with result code 20.
 */
package comm.uc56;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectArea extends Activity
{

    private WheelView country;
    private WheelView city;
    /**
     * Parallel to ProvinceID: the same index names and identifies one province, and the country
     * wheel position indexes both.
     */
    private String[] Province;
    private String[] ProvinceID;
    /**
     * Written by newThread on a worker thread, then installed by the handler and read by
     * getTextItem on the main thread.
     */
    private ArrayWheelAdapter<String> adapter;
    /**
     * True while the user drags the province wheel, so onChanged starts no query per item passed;
     * onScrollingFinished runs one query for the final position.
     */
    private boolean scrolling = false;
    private SQLiteDatabase database = null;
    private LinearLayout layout;
    private Handler handler = new Handler()
    {
	public void handleMessage(Message msg)
	{
	    
	    // Message 0 follows every newThread run, even a failed one that first sent 1, so after an
	    // error the city wheel shows an empty list.
	    if (msg.what == 0)
	    {
		
		adapter.setTextSize(17);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
		
	    }
	    else if (msg.what == 1)
	    {
		Toast.makeText(SelectArea.this, "加载错误", Toast.LENGTH_SHORT)
			.show();
	    }
	    
	}
    };
    
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.selectarea);
	new DBManager(this).openDatabase();
	Province = list();
	
	country = (WheelView) findViewById(R.id.country);
	city = (WheelView) findViewById(R.id.city);
	country.setVisibleItems(3);
	country.setViewAdapter(new CountryAdapter(this));
	
	layout = (LinearLayout) findViewById(R.id.exit_layout2);
	layout.setOnClickListener(new View.OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		// 仅拦截点击，不做处理
	    }
	});
	
	city.setVisibleItems(5);
	
	country.addChangingListener((new OnWheelChangedListener()
	{

	    @Override
	    public void onChanged(WheelView wheel, int oldValue, int newValue)
	    {
		if (!scrolling)
		{
		    SelectArea.newThread myThread = new newThread(newValue);
		    myThread.start();
		}
	    }
	}));
	
	country.addScrollingListener(new OnWheelScrollListener()
	{

	    @Override
	    public void onScrollingStarted(WheelView wheel)
	    {
		scrolling = true;
	    }

	    @Override
	    public void onScrollingFinished(WheelView wheel)
	    {
		scrolling = false;
		SelectArea.newThread myThread = new newThread(
			country.getCurrentItem());
		myThread.start();
	    }
	});
	
	// 设置默认值
	country.setCurrentItem(1);
	
    }

    /**
     * Replaces the province arrays with three fixed names and IDs, selects the middle one and
     * starts its query directly rather than waiting for a change event.
     */
    public void getGAT(View v)
    {
	this.Province = new String[] { "香港", "澳门", "台湾" };
	this.ProvinceID = new String[] { "32", "33", "34" };
	
	country.setViewAdapter(new CountryAdapter(SelectArea.this));
	country.setCurrentItem(1);
	newThread myThread = new newThread(1);
	myThread.start();
    }

    public void getDL(View v)
    {
	this.Province = list();
	country.setViewAdapter(new CountryAdapter(SelectArea.this));
	country.setCurrentItem(1);
	newThread myThread = new newThread(1);
	myThread.start();
    }

    public String ChangPname(int index)
    {
	return Province[index];
    }

    public String getProvinceID(int index)
    {
	return ProvinceID[index];
    }

    // 省份列表适配器
    private class CountryAdapter extends AbstractWheelTextAdapter
    {
	
	protected CountryAdapter(Context context)
	{
	    super(context, R.layout.country_layout, 0);
	    setItemTextResource(R.id.country_name);
	}

	/**
	 * Reads the Province field on every call, so callers that reassign Province also set a new
	 * CountryAdapter on the wheel.
	 */
	@Override
	public int getItemsCount()
	{
	    return Province.length;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
	    return Province[index];
	}
    }

    public class newThread extends Thread
    {
	
	private int index;
	// 每个线程用自己的数据库连接
	private SQLiteDatabase database = null;

	public newThread(int index)
	{
	    this.index = index;
	}

	public void run()
	{
	    String[] strings = null;
	    StringBuffer sb = new StringBuffer();
	    try
	    {
		String Filter = "ProvinceId";
		String sqlStr = "select Name from City where ProvinceId=?";
		String ID = getProvinceID(index);
		ID = ID.trim();
		// 直辖市
		if ((Integer.parseInt(ID) == 1 || Integer.parseInt(ID) == 2
			|| Integer.parseInt(ID) == 9 || Integer.parseInt(ID) == 22))
		{
		    // For province IDs 1, 2, 9 and 22 the District table is queried by city ID instead; 1
		    // and 2 are used unchanged as city IDs, while 22 becomes 236 and 9 becomes 73.
		    Filter = "CityId";
		    sqlStr = "select Name from District where CityId=?";
		    if (Integer.parseInt(ID) == 22) ID = "236";
		    if (Integer.parseInt(ID) == 9) ID = "73";
		}
		
		// 执行查询
		String[] args = { ID };
		ContentValues cv = new ContentValues();
		cv.put(Filter, ID);
		
		database = SQLiteDatabase.openOrCreateDatabase(
			DBManager.DB_PATH + "/" + "uc56.db", null);
		
		Cursor cur = database.rawQuery(sqlStr, args);
		if (cur != null && cur.moveToFirst())
		{
		    do
		    {
			String name = cur.getString(cur.getColumnIndex("Name"));
			sb.append(name + ",");
		    }
		    while (cur.moveToNext());
		}
		cur.close();
		
		// Names are joined with a trailing comma, so rows A and B give "A,B," and split to
		// {"A","B"}; with no rows the empty buffer splits to one empty string.
		strings = sb.toString().split(",");
		
	    }
	    catch (Exception e)
	    {
		// Any failure, such as a non-numeric ID, an out-of-range index or a database error, yields
		// an empty city list and the error toast.
		strings = new String[0];
		handler.sendEmptyMessage(1);
	    }
	    finally
	    {
		if (database != null) database.close();
		adapter = new ArrayWheelAdapter<String>(SelectArea.this, strings);
		handler.sendEmptyMessage(0);
	    }
	}
    }

    /**
     * Returns null when no city list is loaded or it is empty, and CloseActiviy passes that on as
     * CName.
     */
    private String getTextItem(int index)
    {
	if (adapter == null || adapter.getItemsCount() == 0)
	{
	    return null;
	}
	return (String) adapter.getItemText(index);
    }

    public void CloseActiviy(View v)
    {
	Intent data = new Intent();
	data.putExtra("PName", ChangPname(country.getCurrentItem()));
	data.putExtra("CName", getTextItem(city.getCurrentItem()));
	// Result code 20 is the value ServiceArea.onActivityResult checks before reading PName and
	// CName.
	setResult(20, data);
	finish();
    }

    /**
     * Fills Province and ProvinceID from the Province table, skipping the three names in args,
     * using the activity's database field. On a query error it posts message 1; the arrays are
     * still split from whatever rows were read.
     */
    public String[] list()
    {
	StringBuffer sb = new StringBuffer();
	StringBuffer sb2 = new StringBuffer();
	// 查询只返回符合String数组中填定条件的记录
	String[] args =
	{ "香港", "澳门", "台湾" };
	// ContentValues以键值对的形式存放数据
	ContentValues cv = new ContentValues();
	cv.put("Name", "香港");
	cv.put("Name", "澳门");
	cv.put("Name", "台湾");
	try
	{
	    database = SQLiteDatabase.openOrCreateDatabase(
		    DBManager.DB_PATH + "/" + "uc56.db", null);
	    Cursor cur = database
		    .rawQuery(
			    "select id,Name from Province where Name<>? and Name<>? and Name <>?",
			    args);
	    if (cur != null && cur.moveToFirst())
	    {
		do
		{
		    String name = cur.getString(cur.getColumnIndex("Name"));
		    sb.append(name + ",");
		    
		    String ID = cur.getString(cur.getColumnIndex("Id"));
		    sb2.append(ID + ",");
		    
		}
		while (cur.moveToNext());
	    }
	    cur.close();
	}
	catch (Exception e)
	{
	    handler.sendEmptyMessage(1);
	}
	finally
	{
	    database.close();
	}
	Province = sb.toString().split(",");
	ProvinceID = sb2.toString().split(",");
	return Province;
    }
}
