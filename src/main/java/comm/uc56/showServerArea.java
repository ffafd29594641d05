/*
 * Shows the delivery range, the out-of-range area and the sites for one region, passed in as an
 * "Area" extra of the form "area,city". onCreate puts the extra in the title, shows a blocking
 * progress dialog and starts newThread. newThread calls the getRangeModel web method and stores
 * its fields in the shared rangeModel mm. On success it starts getSiteThread, which calls
 * getSiteName for the city, fills siteList, then sends message 0; an empty result or an error
 * sends message 1 instead. The handler runs on the main thread and either fills the text views
 * from mm and siteList or shows a toast and closes, dismissing the dialog in both cases.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import comm.ksoap.XMLinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 显示地区的派送范围、派送网点
 */
@SuppressWarnings("deprecation")
public class showServerArea extends Activity
{

    // 派送范围数据
    rangeModel mm = new rangeModel();
    /**
     * Only the handler dismisses this, so each handled path through the two threads ends by
     * sending message 0 or 1 to close it.
     */
    private ProgressDialog dialog; // 进度条对话框
    /**
     * Written by getSiteThread on its own thread before it sends message 0, and read by the
     * handler only after that message, so it stays null until the site lookup succeeds.
     */
    private List<String> siteList; // 网点集合

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showserverarea);
        Intent intent = this.getIntent();
        // The extras must carry an "Area" string, and the title shows it whole, including the
        // comma and city part.
        String Area = intent.getExtras().getString("Area");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(Area);

        dialog = ProgressDialog.show(showServerArea.this, "请等待",
                "数据正在加载，请稍候...", true, false);
        /* 启动线程 */
        newThread myThread = new newThread(Area);
        myThread.start();
    }

    /**
     * 内部类--处理Web_获取网点范围
     */
    public class newThread extends Thread
    {
        private String strArea;

        public newThread(String strArea)
        {
            this.strArea = strArea;
        }

        public void run()
        {
            // 参数格式: 地区,区县
            String[] str = strArea.split(",");
            // With "A,B", Area is "A" and City is "B"; a value without a comma makes str[1] throw,
            // and the catch below turns that into message 1.
            String Area = str[0];
            String City = str[1];
            try
            {
                String methodName = "getRangeModel";
                String urlName = "Site.asmx";
                Map map = new HashMap();
                map.put("Area", Area);
                map.put("City", City);
                XMLinterface xml = new XMLinterface();
                SoapObject detail = xml.getInterfaceXmlData(methodName, urlName,
                        map);
                // The response's children are read directly, and zero children means no range
                // data, which leads to message 1.
                int count = detail.getPropertyCount();
                if (count > 0)
                {
                    for (int i = 0; i < count; i++)
                    {
                        SoapObject soapChilds = (SoapObject) detail
                                .getProperty(i);
                        if ("Web_RANGE".equals(detail.getName()))
                        {

                        }
                        // Each child is read by property name, so a missing name throws into the
                        // catch. Every pass overwrites mm, so with several children the last
                        // child's values are the ones kept.
                        String region = soapChilds.getProperty("Web_RANGE")
                                .toString();
                        mm.set_region(region);
                        if ("Web_OUTOF_RANGE".equals(detail.getName()))
                        {

                        }
                        String OUTOF_RANGE = soapChilds.getProperty(
                                "Web_OUTOF_RANGE").toString();
                        mm.set_uc_outof_range(OUTOF_RANGE);

                        if ("Notestr".equals(detail.getName()))
                        {

                        }
                        String Notestr = soapChilds.getProperty("Notestr")
                                .toString();
                        mm.set_note(Notestr);

                    }
                    // 加载区县附加该区县下网点
                    getSiteThread getSiteThread = new getSiteThread(City);
                    // The site lookup starts only after mm is filled, so the handler can read both
                    // when message 0 arrives.
                    getSiteThread.start();
                }
                else
                {
                    handler.sendEmptyMessage(1);
                }
            }
            catch (Exception ex)
            {
                Log.e("showServerArea", "处理WebService出错", ex);
                // Any failure, including a bad cast of a child to SoapObject, closes the screen
                // through message 1.
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 内部类--获取区县下的网点
     */
    public class getSiteThread extends Thread
    {
        private String range;

        public getSiteThread(String range)
        {
            this.range = range;
        }

        public void run()
        {
            try
            {
                String methodName = "getSiteName";
                String urlName = "Site.asmx";
                Map map = new HashMap();
                map.put("range", range);
                XMLinterface xml = new XMLinterface();
                SoapObject result = xml.getInterfaceXmlData(methodName, urlName,
                        map);
                // Unlike getRangeModel, this response wraps its list in a property named
                // "getSiteNameResult", so the lookup name is built from methodName.
                SoapObject detail = (SoapObject) result.getProperty(methodName
                        + "Result");
                int count = detail.getPropertyCount();
                siteList = new ArrayList<String>();
                for (int i = 0; i < count; i++)
                {
                    // 取逗号前的网点名称
                    String str = detail.getProperty(i).toString();
                    // For an entry "S1,0" only "S1" is kept; an entry without a comma is kept
                    // whole.
                    String[] sites = str.split(",");
                    siteList.add(sites[0]);
                }
                // Sent only after siteList is complete, so the handler never sees a partial list.
                handler.sendEmptyMessage(0);
            }
            catch (Exception ex)
            {
                // A failure here also closes the screen, even though the range data was already
                // loaded into mm.
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Created as a field initializer on the main thread, so messages sent from the worker threads
     * are handled where views may be changed.
     */
    private Handler handler = new Handler()
    {

        /**
         * 0: 显示派送范围和网点；1: 未查询到数据，提示并关闭
         */
        public void handleMessage(Message msg)
        {

            if (msg.what == 0)
            {
                TextView site = (TextView) findViewById(R.id.sitetel);
                TextView ServerArae = (TextView) findViewById(R.id.ServerArae);
                TextView NotServerArae = (TextView) findViewById(R.id.NotServerArae);
                TextView zzfw = (TextView) findViewById(R.id.zzfw);
                // Scrolling movement lets long range and site text scroll inside fixed-size views.
                ServerArae.setMovementMethod(ScrollingMovementMethod
                        .getInstance());
                NotServerArae.setMovementMethod(ScrollingMovementMethod
                        .getInstance());

                site.setMovementMethod(ScrollingMovementMethod.getInstance());
                String region = mm.get_region();
                // The range text is parsed as HTML so that markup in the service's text is
                // rendered rather than shown raw.
                Spanned html = Html.fromHtml(region);
                ServerArae.setText(html);
                NotServerArae.setText(Html.fromHtml(mm.get_uc_outof_range()));


                String sitename = "";
                for (String a : siteList)
                {
                    // Each name gets the separator appended, so ["X","Y"] becomes "X、 Y、 ", and an
                    // empty list leaves the view blank.
                    sitename += a + "、 ";
                }
                site.setText(sitename);
            }
            else if (msg.what == 1)
            {
                Toast.makeText(showServerArea.this, "未查询到相关信息，请选择其他地区",
                        Toast.LENGTH_SHORT).show();
                showServerArea.this.finish();
            }
            // Runs for both message codes, after the views are filled or after finish() is
            // requested.
            dialog.dismiss();
        }
    };

    /**
     *@Title: backActivity
     *@Description: 返回
     *@param v
     *@return void 返回类型
     */
    public void backActivity(View v)
    {
        showServerArea.this.finish();
    }

}
