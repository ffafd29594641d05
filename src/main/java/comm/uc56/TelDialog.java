/*
 * Shows a progress dialog while a background thread checks the network, reads the "Site" extra and
 * fetches site phone numbers over SOAP through getTel. The thread reports by message code to the
 * handler, which updates the views on the UI thread: 0 means rows were found, 1 means nothing
 * usable came back, and 2 means there is no network. The data field is shared: the worker thread
 * writes it and the handler reads it after code 0. Any touch closes the activity.
 */
package comm.uc56;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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

public class TelDialog extends Activity
{

    /**
     * Shown in onCreate and dismissed by the handler for each of the three message codes it
     * receives.
     */
    private ProgressDialog dialog;
    /**
     * Rows keyed "SITE_NAME" and "TEL", filled by getTel on the worker thread.
     */
    private List<HashMap<String, Object>> data;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tel_dialog);
        // Indeterminate and not cancelable, so it stays on screen until the handler dismisses it.
        dialog = ProgressDialog.show(this, "请等待", "正在获取号码...", true, false);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    // With no connection, code 2 makes the handler show a toast and finish the
                    // activity.
                    if (new Comm(TelDialog.this).isNetworkConnected(TelDialog.this) != true)
                    {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    Intent intent = getIntent();
                    String site = intent.getExtras().getString("Site");
                    if (site != null)
                    {
                        data = getTel(site);
                        // An empty list, including one left empty after getTel caught a SOAP parse
                        // or IO error, sends code 1, which only dismisses the dialog.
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
                    // Any other failure, such as a cast error from an unexpected response shape,
                    // is also reported as code 1.
                    handler.sendEmptyMessage(1);
                }
            }

        });
        thread.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch event on the activity closes it.
        finish();
        return true;
    }

    /**
     * Created during field initialization on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                TextView tel_txt = (TextView) findViewById(R.id.Tel_txt);
                TextView tel_tip = (TextView) findViewById(R.id.Tel_tip);
                String txt = "";
                if (data.size() > 0)
                {
                    tel_tip.setText("点击以下电话直接联系收派站点");
                }
                for (int i = 0; i < data.size(); i++)
                {
                    // Entries with an empty TEL are skipped. Each kept entry adds two lines, so
                    // site "A" with tel "123" gives "A:\n123:\n".
                    if (!"".equals(data.get(i).get("TEL")))
                    {
                        txt += data.get(i).get("SITE_NAME") + ":\n";
                        txt += data.get(i).get("TEL") + ":\n";
                    }
                }
                tel_txt.setText(txt);
                dialog.dismiss();
            }
            else if (msg.what == 2)
            {
                dialog.dismiss();
                Toast.makeText(TelDialog.this, "您的网络没有设置好，请检查您的手机网络，再试！", Toast.LENGTH_SHORT).show();
                finish();
            }
            else
            {
                dialog.dismiss();
            }

        }
    };

    /**
     * Replaces data with a new list and calls getSiteTel on Site.asmx, passing SiteName as
     * "siteNameList". A null name returns the current data unchanged.
     */
    public List<HashMap<String, Object>> getTel(String SiteName)
    {
        if (SiteName != null)
        {
            data = new ArrayList<HashMap<String, Object>>();
            try
            {
                String methodName = "getSiteTel";
                String fileName = "Site.asmx";
                XMLinterface xml = new XMLinterface();
                Map<String, String> map = new HashMap<String, String>();
                map.put("siteNameList", SiteName);
                SoapObject result = xml.getInterfaceXmlData(methodName, fileName, map);
                // The response must hold a getSiteTelResult element whose children each carry
                // SITE_NAME and TEL properties.
                SoapObject detail = (SoapObject) result.getProperty(methodName + "Result");
                int count = detail.getPropertyCount();
                // Walks the children from last to first, so the list comes out reversed: with 3
                // children it reads indices 2, 1, then 0.
                for (int i = count - 1; i >= 0; i--)
                {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    SoapObject soapChilds = (SoapObject) detail.getProperty(i);
                    item.put("SITE_NAME", soapChilds.getProperty("SITE_NAME").toString());
                    item.put("TEL", soapChilds.getProperty("TEL").toString());
                    data.add(item);
                }
            }
            catch (XmlPullParserException e)
            {
                // Parse and IO failures are only logged; rows added before the failure stay in the
                // returned list.
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return data;
    }

}
