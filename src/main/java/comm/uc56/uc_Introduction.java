/*
 * Shows a titled web page whose path arrives as the "action" extra, loaded relative to the "web/"
 * folder under Comm.server(). onCreate sets the "Title" extra as the heading, checks connectivity,
 * shows a progress dialog and starts newThread, which only posts getWeb to the main thread. getWeb
 * attaches a WebViewClient that dismisses the dialog when a page finishes, then loads the URL.
 */
package comm.uc56;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import comm.ksoap.Comm;

/**
 * 统一引用，用于显示各类界面的网页展示
 */
@SuppressWarnings("deprecation")
public class uc_Introduction extends Activity
{
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_introduction);
        // 参数说明:action :转向链接地址：Title：网页展示标题
        Intent intent = this.getIntent();
        Bundle b = intent.getExtras();
        String action = b.getString("action");
        String Title = b.getString("Title");
        TextView txt_title = (TextView) findViewById(R.id.uc_title);
        txt_title.setText(Title);

        Comm comm = new Comm(this);
        if (!comm.isNetworkConnected(this))
        {
            Toast.makeText(this, "您的网络没有设置好，请检查您的手机网络，再试！",
                    Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the dialog and the thread from starting on an Activity that is
            // already finishing.
            return;
        }
        // 创建ProgressDialog对象
        dialog = ProgressDialog.show(uc_Introduction.this, "正在加载...",
                "页面加载中");

		/* 启动线程 */
        newThread myThread = new newThread(action);
        myThread.start();
    }

    /**
     * 内部类--加载网页
     */
    public class newThread extends Thread
    {
        private String action;

        public newThread(String action)
        {
            this.action = action;
        }

        public void run()
        {
            // WebView 只能在主线程使用
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // Runs on the main thread once onCreate has returned.
                    getWeb(action);
                }
            });
        }

    }

    /**
     * @Title: getWeb(String action)
     * @param action 重新加载网站的链接
     * @Description: 页面内部跳转WebView
     */
    public void getWeb(String action)
    {
        WebView webnews = (WebView) findViewById(R.id.uc_web);
        // Set before loadUrl so the first onPageFinished is caught; a WebViewClient also keeps
        // link navigation inside this WebView rather than in an external browser.
        webnews.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                dialog.dismiss();
            }
        });

        // action is appended without encoding, so it must already be a valid path and query under
        // "web/".
        webnews.loadUrl(Comm.server() + "web/" + action);
        webnews.getSettings().setJavaScriptEnabled(true);
        webnews.reload();
    }

    /**
     * @Title: BackActivity(View v)
     * @param v :获取当前的界面
     * @Description: 返回上一级
     */
    public void BackActivity(View v)
    {
        this.finish();
    }

}
