/*
 * Loads a site search page into a WebView from the "r" and "t" extras, and opens showSite when the
 * page reports a clicked site. onCreate shows a progress dialog and starts newThread, which posts
 * getWeb to the main thread. getWeb builds the query URL, registers a JavaScript object under the
 * name "ra" and dismisses the dialog once loading progresses. The page's OnClickSite calls are
 * forwarded through handler to start showSite, with the clicked value passed as "siteId".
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

import comm.ksoap.Comm;

import java.net.URLEncoder;

/**
 * 查询网点的网页，通过JS接口接收点击的网点并打开网点明细
 */
public class site_SearchActivity extends Activity
{
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_web_site);
        Intent intent = this.getIntent();
        Bundle b = intent.getExtras();

        String KewWhere = b.getString("r");
        String KewName = b.getString("t");

        dialog = ProgressDialog.show(site_SearchActivity.this, "请等待",
                "数据正在加载，请稍候..", true, false);
        /* 启动线程 */
        newThread myThread = new newThread(KewWhere, KewName);
        myThread.start();
    }

    /**
     * Has no handleMessage of its own; it only posts Runnables to the main thread, on which it was
     * created.
     */
    Handler handler = new Handler()
    {};

    /**
     * 内部类--加载查询网点的网页
     */
    public class newThread extends Thread
    {
        private String strArea;
        private String strKeyName;

        public newThread(String strArea, String strKeyName)
        {
            this.strArea = strArea;
            this.strKeyName = strKeyName;
        }

        public void run()
        {
            // WebView 只能在主线程使用
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    getWeb(strArea, strKeyName);
                }
            });
        }
    }

    /**
     *@Title: getWeb
     *@Description: 匹配查询的网点
     *@param area
     *@param KewName
     *@return void 返回类型
     */
    public void getWeb(String area, String KewName)
    {
        WebView webnews = (WebView) findViewById(R.id.wv_range);
        // 通过编码来实现中文文字查询
        String strurl = Comm.server() + "web/rs.aspx?t="
                + URLEncoder.encode(area) + "&r="
                + URLEncoder.encode(KewName);
        // The value from the "r" extra is sent as query parameter t, and the one from "t" as
        // parameter r. Both use the single-argument URLEncoder.encode, which encodes with the
        // platform default charset.
        webnews.loadUrl(strurl);
        webnews.getSettings().setJavaScriptEnabled(true);
        // 增加JS访问接口，网页中点击网点时回调
        webnews.addJavascriptInterface(new Object()
        {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void OnClickSite(final String val)
            {
                // Interface methods are invoked off the main thread, so starting the Activity is
                // posted through handler.
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        String j = val;
                        // 将网点展示到内置的Activity中
                        Intent intent = new Intent(site_SearchActivity.this,
                                showSite.class);
                        Bundle bundlenew = new Bundle();
                        // The clicked value is passed through unchanged and becomes the id that
                        // showSite appends to its page URL.
                        bundlenew.putCharSequence("siteId", j);
                        intent.putExtras(bundlenew);
                        startActivity(intent);
                    }
                });
            }

        }, "ra");

        webnews.setWebChromeClient(new WebChromeClient()
        {
            // Fires on every progress update; only the first dismiss actually hides the dialog.
            public void onProgressChanged(WebView view, int newProgress)
            {
                // 页面开始加载后关闭进度对话框
                dialog.dismiss();
            }
        });
    }

    /**
     *@Title: backActivity
     *@Description: 返回
     *@param v
     *@return void 返回类型
     */
    public void backActivity(View v)
    {
        site_SearchActivity.this.finish();
    }

}
