/*
 * Shows one news item by loading a server page for the ID passed in the intent into a WebView. A
 * progress dialog stays up until the first progress report. The worker thread only posts back to
 * the UI thread, so getWeb runs there.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import comm.ksoap.Comm;

public class showNew_ComtentActivity extends Activity {
private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shownews);
		 Intent intent = getIntent();
		 // An intent without extras makes getExtras return null, and this line throws.
		 String ID =intent.getExtras().getString("ID");
		 dialog = ProgressDialog.show(this, "请等待", "数据正在加载，请稍候...", true, false);	
		 // The URL is Comm.server() plus "web/news.aspx?id=" plus the ID, so ID 15 gives
		 // "…web/news.aspx?id=15"; the ID is not encoded.
		 newThread myThread = new newThread(Comm.server() + "web/news.aspx?id=" + ID);
	     myThread.start();
	}
 	public void CloseActivity(View v) {
		finish();
		}
 	public void getWeb(String URL){
		 WebView webnews = (WebView) findViewById(R.id.webnews);
		 webnews.loadUrl(URL);
		 webnews.getSettings().setJavaScriptEnabled(true);
		 webnews.setWebChromeClient(new WebChromeClient(){
	          public void onProgressChanged(WebView view, int newProgress){

	            // Runs on every progress update; the first call closes the dialog, and later calls
	            // dismiss a dialog that is already closed.
	            dialog.dismiss();
	          }
	       });			
 	}
	  public class newThread extends Thread {
		    private String nURL;
		    public newThread(String nURL) {
		      this.nURL = nURL;
		    }
		    /**
		     * runOnUiThread posts the work, so all WebView calls happen on the main thread.
		     */
		    public void run() {
		    	runOnUiThread(new Runnable() {
		    		public void run() {
		    			getWeb(nURL);
		    		}
		    	});
		    }
		  }
}
