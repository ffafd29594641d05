/*
 * Shows one site's detail page in a WebView for the "siteId" extra. onCreate shows a progress
 * dialog and starts newThread, whose only work is to post getWeb back to the main thread. getWeb
 * loads the page under the address from Comm.server() and dismisses the dialog on the first
 * progress callback.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import comm.ksoap.Comm;

public class showSite extends Activity
{

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_web_site);
        Intent intent = this.getIntent();
        String siteId = intent.getExtras().getString("siteId");

        // 设置大标题
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("站点明细");

        // 创建ProgressDialog对象
        dialog = ProgressDialog.show(showSite.this, "请等待", "数据正在加载，请稍候..",
                true, false);

        /* 启动线程 */
        newThread myThread = new newThread(siteId);
        myThread.start();

    }

    /**
     *@Title: getWeb
     *@Description: 加载网点明细页面
     */
    public void getWeb(String siteId)
    {
        WebView webnews = (WebView) findViewById(R.id.wv_range);
        // The id is appended to the "r" query parameter exactly as received from the extras.
        webnews.loadUrl(Comm.server() + "s.aspx?r=" + siteId);
        webnews.getSettings().setJavaScriptEnabled(true);
        webnews.setWebChromeClient(new WebChromeClient()
        {
            // Called on each progress step, so dismiss runs repeatedly; the first call is the one
            // that hides the dialog.
            public void onProgressChanged(WebView view, int newProgress)
            {
                // 隐藏ProgressDialog
                dialog.dismiss();
            }
        });

    }

    /**
     *@Title: backActivity
     *@Description: 返回
     */
    public void backActivity(View v)
    {
        showSite.this.finish();
    }

    /**
     * 内部类--加载网点明细页面
     */
    public class newThread extends Thread
    {
        private String siteId;

        public newThread(String siteId)
        {
            this.siteId = siteId;
        }

        public void run()
        {
            // WebView 只能在主线程使用
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // runOnUiThread hands getWeb to the main thread, so the extra thread only
                    // defers the page load until after onCreate returns.
                    getWeb(siteId);
                }
            });
        }

    }
}
