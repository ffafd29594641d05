/*
 * Shows the service-range page for an area name passed as "Area" in a WebView. It exposes a
 * JavaScript object named "ra" whose OnClickSite opens showSite with the clicked site id. As in
 * the news screen, a worker thread only posts getWeb to the UI thread, and the progress dialog
 * closes on the first progress report.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import comm.ksoap.Comm;

import java.net.URLEncoder;

public class showRagen extends Activity {
	/**
	 * Built on the main thread during construction, so anything posted to it runs on the main
	 * thread.
	 */
	Handler handler = new Handler() {
	};	
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_web_range);
		Intent intent_ = getIntent();
		String Area = intent_.getExtras().getString("Area");//获取范围
		TextView title =(TextView) findViewById(R.id.title);
		title.setText(Area);
		dialog = ProgressDialog.show(this, "请等待", "数据正在加载，请稍候..", true, false);
		newThread myThread=new newThread(Area);
		myThread.start();//线程启动
	}
	  public class newThread extends Thread {
		    private String strArea;
		    public newThread(String strArea) {
		      this.strArea = strArea;
		    }
		    public void run() {
		      runOnUiThread(new Runnable() {
		        public void run() {
		          getWeb(strArea);
		        }
		      });
		    }
		  }
	  public void getWeb(String area){
		    WebView webnews = (WebView) findViewById(R.id.wv_range);
	        // The area is URL-encoded with the platform default charset, so a space becomes "+".
	        webnews.loadUrl(Comm.server() + "ra.aspx?ar="+URLEncoder.encode(area));
	        webnews.getSettings().setJavaScriptEnabled(true);
		    // Pages call ra.OnClickSite(id); only methods marked @JavascriptInterface are callable
		    // from page script on newer platforms.
		    webnews.addJavascriptInterface(new Object(){
		        //传递字符串参数
		        @JavascriptInterface
		        public void OnClickSite(String val){
		        	// JavaScript bridge calls arrive on a WebView background thread, so the
		        	// activity start is posted through handler to the main thread.
		        	handler.post(new Runnable() {
						public void run() {
							Intent intent = new Intent(showRagen.this, showSite.class); 
							Bundle bundlenew = new Bundle();
							// The value from the page is passed on unchanged as "siteId" for
							// showSite to read.
							bundlenew.putCharSequence("siteId",val);		        	
							intent.putExtras(bundlenew);
							startActivity(intent);
		    		        }
					});
		        }
		    },"ra");	 
	        webnews.setWebChromeClient(new WebChromeClient(){
	          public void onProgressChanged(WebView view, int newProgress){

	            // As in the news screen, the first progress callback dismisses the dialog.
	            dialog.dismiss();
	          }
	       });
	  }
		  public void backActivity(View v)
		 	{
		 		finish();
		 	}
}
