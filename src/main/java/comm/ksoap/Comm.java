/*
 * Gathers shared helpers: the base server URL, read from a system property with a fixed default,
 * and checks of the active network through ConnectivityManager. It also holds a confirmation
 * dialog that finishes the hosting screen. The network checks use the Context passed to each call,
 * while dialog uses the Context given to the constructor.
 */
package comm.ksoap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 公共方法：服务器地址、网络检查、退出对话框
 */
public class Comm
{
    /**
     * Only dialog reads this, and it casts it to Activity when the user confirms, so it must be an
     * Activity.
     */
    private Context context;

    public Comm(Context context)
    {
        this.context = context;
    }

    /**
     * 服务器地址：系统属性 uc56.server，默认为公司服务器
     */
    public static String server()
    {
        // SOAP calls and the APK download build their URLs by appending a path to this value, so
        // it must end with a slash. Tests point it at a local server by setting the property.
        return System.getProperty("uc56.server", "http://203.0.113.10:8098/");
    }

    /** 是否有已连接的网络 */
    public boolean isNetworkConnected(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        // A null NetworkInfo means there is no active network, and it counts as not connected
        // instead of throwing.
        return info != null && info.isConnected();
    }

    /** 当前网络是否可用 */
    public boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    private static NetworkInfo activeNetwork(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /** 退出对话框：确认关闭当前界面 */
    public void dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定要退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Finishing the activity closes the screen that opened the dialog. ScreensTest
                // checks this by waiting for main to finish after the back key.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
