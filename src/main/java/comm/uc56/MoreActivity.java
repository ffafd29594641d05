/*
 * Shows a paged list of news items fetched from a SOAP web service, with an image-button footer
 * that appends the next page. onCreate shows a blocking progress dialog and fetches page 1 on a
 * background thread. The shared Handler then either builds the adapter on the UI thread (message
 * 0) or shows a not-found toast (message 1), and dismisses the dialog in both cases. The adapter
 * reads the shared data field, so loadMoreData appends to the list it already holds while getNews
 * swaps that field. Tapping a row opens the news detail screen with that row's ID and title.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import comm.ksoap.XMLinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class MoreActivity extends Activity implements  AbsListView.OnScrollListener {
	public List<HashMap<String, Object>> data;
	private BaseAdapter adapter;
	public LayoutInflater newInflater = null;
	private ListView newlist;
	private ProgressDialog dialog;
	toolClass toolclass = new toolClass();
	loadUrlImages loadimg = new loadUrlImages();
	private ImageButton loadMoreButton;
	private View loadMoreView;
	/**
	 * Fixed total used by onScroll to decide when every row has been loaded and the footer can go.
	 */
	private int datasize=38;// 数据总条数
	private int visibleLastIndex = 0;   //最后的可视项索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);
		// 设置一个more按钮在listview的底部
		loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (ImageButton) loadMoreView .findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 加载下一页数据
				handler.postDelayed(new Runnable() {
					public void run() {
						// Runs on the main thread two seconds after the tap and relies on the
						// adapter that message 0 created. notifyDataSetChanged must follow the
						// append so the list shows the new rows.
						loadMoreData();
						adapter.notifyDataSetChanged();
					}
				}, 2000);
			}
		});

		// Indeterminate and not cancelable. Messages 0 and 1 dismiss it.
		dialog=ProgressDialog.show(this, "请等待", "数据正在加载，请稍候...", true, false);
		// The footer is attached here, before the handler sets the adapter.
		newlist = (ListView) this.findViewById(R.id.lv_new_ist);
		 //添加底部按钮
		newlist.addFooterView(loadMoreView); 
		newlist.setOnScrollListener(this);
		// The fetch runs off the UI thread and reports back through handler: 0 when rows came
		// back, 1 for an empty list. An exception sends no message at all.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					data = getNews("1");			
					if(data.size()<=0)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}
	/**
	 * Binds each map in data to a layout_newitem row and reuses convertView. getCount reads data
	 * directly, so rows appended to that list appear once notifyDataSetChanged is called.
	 */
	public class newAdapter extends BaseAdapter {
		public newAdapter() {
			newInflater = LayoutInflater.from(MoreActivity.this);
		}
		public int getCount() {
			return data.size();
		}
		public Object getItem(int position) {
			return data.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = newInflater.inflate(R.layout.layout_newitem, null);
			}
			TextView Tv_title = (TextView) convertView.findViewById(R.id.Tv_newstitle);
			TextView Tv_time = (TextView) convertView.findViewById(R.id.Tv_time);
			TextView Tv_id = (TextView) convertView.findViewById(R.id.Tv_id);
			TextView Tv_Description = (TextView) convertView.findViewById(R.id.Tv_Description);
			ImageView img =(ImageView) convertView.findViewById(R.id.imageView1);
			HashMap<String, Object> item = data.get(position);
			if (item != null) {
				String ID = item.get("ID").toString();		
				String imgName= item.get("Simages").toString();				
				String creaTime = toolclass.formateString(
						item.get("creaTime").toString(), "yyyy-MM-dd HH:mm:ss",
						"yyyy-MM-dd");					
				String Title = toolclass.CutStr(item.get("Title").toString(),
						15);
				String Description= toolclass.CutStr(item.get("Description").toString(), 25);
				Tv_title.setText(Title);
				Tv_time.setText(creaTime);
				Tv_id.setText(ID);
				Tv_Description.setText(Description);
				// The ID stays in the row, only hidden, so the click listener can read it back
				// from the view.
				Tv_id.setVisibility(View.GONE);
				// An image is loaded only when ".jpg" occurs after the first character: "a.jpg"
				// gives 1 and loads. A name starting with ".jpg" gives 0 and, like a name without
				// it, clears the image.
				int ai=imgName.indexOf(".jpg");
				if(ai>0)
				{
					String ImgUrl="http://news.example/oa/androidImg/"+item.get("Simages").toString();
					loadimg.loadImage(img, ImgUrl, false);
				}
				else
				{
					// 复用的行不保留上一条新闻的图片
					img.setImageDrawable(null);
				}
			}
			return convertView;
		}
	}	
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {          
        int itemsLastIndex = adapter.getCount()-1;    //数据集最后一项的索引      
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项     
	}
	
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {   
    	
    	// For example, firstVisibleItem 5 with visibleItemCount 4 gives 8.
    	visibleLastIndex = firstVisibleItem + visibleItemCount-1; 
        //如果所有的记录选项等于数据集的条数，则移除列表底部视图       
        if(totalItemCount == datasize+1){     
        	// totalItemCount counts the footer, so with datasize 38 this fires when 39 items are
        	// reported.
        	newlist.removeFooterView(loadMoreView);	
			Toast.makeText(this, "数据全部加载完!", Toast.LENGTH_LONG).show();
        }
	}

    //获取SOAP数据
    public List<HashMap<String, Object>> getNews(String pageindex) {
		// A failure returns an empty list.
		data = null;
		// Calls PageNews in News.asmx with Pageindex and reads PageNewsResult, turning each child
		// into one map of five string fields. Any exception, such as a missing property, yields an
		// empty list instead.
		try {
			String methodName = "PageNews";// 方法名称，相当于就是webservice里面具体的一个接口名
			String fileName = "News.asmx";// 这里是asmx文件名称
			XMLinterface xml = new XMLinterface();
			Map<String, String> map = new HashMap<String, String>();
			map.put("Pageindex", pageindex);//参数
			SoapObject result = xml.getInterfaceXmlData(methodName, fileName,map);
			SoapObject detail = (SoapObject) result.getProperty(methodName+ "Result");// 获取具体的返回值
			int count = detail.getPropertyCount();
			// data was set to null above and is replaced here, so a caller that needs earlier rows
			// must keep its own reference.
			data = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				// 返回值
				SoapObject soapChilds = (SoapObject) detail.getProperty(i);
				item.put("ID", soapChilds.getProperty("ID").toString());
				item.put("Title", soapChilds.getProperty("Title").toString());
				item.put("creaTime", soapChilds.getProperty("creaTime").toString());		
				item.put("Description", soapChilds.getProperty("Description").toString());
				item.put("Simages", soapChilds.getProperty("Simages").toString());
				data.add(item);
			}
		} catch (Exception e) {
			data = new ArrayList<HashMap<String, Object>>();
		}
		return data;
	}
    
	//处理加载完成的数据
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new newAdapter();
				if (adapter != null) {
					newlist.setAdapter(adapter);
				}
				dialog.dismiss();
				newlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						
						// The ID and title are read back from the tapped row's text views and
						// passed as the extras "ID" and "Title".
						TextView newId = (TextView) arg1.findViewById(R.id.Tv_id);
						TextView newTitle = (TextView) arg1.findViewById(R.id.Tv_newstitle);
						Intent intent = new Intent(MoreActivity.this,
								showNew_ComtentActivity.class);
						Bundle bundlenew = new Bundle();
						bundlenew.putString("ID", (String) newId.getText());
						bundlenew.putString("Title", (String) newTitle.getText());
						intent.putExtras(bundlenew);
						startActivity(intent);
					}
				});
			}
			else if (msg.what == 1) {
				dialog.dismiss();
				Toast.makeText(MoreActivity.this, "未查询到相关信息", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void loadMoreData() {  
        //getNews 会替换 data，所以先留住已有的数据，再把下一页加在后面
        List<HashMap<String, Object>> loaded = data;
        // The page number comes from the rows already held: 10 rows request page 2 and 25 rows
        // request page 3. The fetch runs on the calling thread.
        loaded.addAll(getNews(String.valueOf(loaded.size() / 10 + 1)));
        data = loaded;
    }
	//返回上一个界面
	public void BackActivity(View v)
	{
		// Takes a View so it can serve as a layout click handler, and closes this screen.
		this.finish();
	}
	
}
