/*
 * Tools tab screen whose layout buttons call these methods by name. They open the service-area
 * screen, open the prohibited-items page, open the about screen, or run an update check. The
 * update check compares the installed version code with a version string fetched through
 * UpdateManager, and every result message goes through the local dialog helper. Back-key presses
 * are consumed here and handed to the shared Comm helper instead of closing the activity.
 */
package comm.uc56;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import comm.ksoap.Comm;

public class ToolActivity extends Activity {
/**
 * Comm helper bound to this activity, used only by the back-key handler.
 */
Comm comm=new Comm(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a held back key opens the dialog; auto-repeat events are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			comm.dialog();
			}
		// Returning true for back stops the default finish; every other key goes to the
		// superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}
	public void btn_spfw(View v){//服务范围
		Intent intent = new Intent(ToolActivity.this,ServiceArea.class);
        startActivity(intent);	
	}
	public void btn_wjp(View v){//违禁品
		Intent intent = new Intent(ToolActivity.this,uc_Introduction.class);
        Bundle bundlenew = new Bundle();
        // uc_Introduction reads the page name and title from these extras, the same keys
        // UcActivity.openNewActivity uses.
        bundlenew.putCharSequence("action","no.html");
        bundlenew.putCharSequence("Title","违禁品");
        intent.putExtras(bundlenew);
        startActivity(intent);		
	}
	public void btn_yj(View v){//运价
		dialog("努力的建设中！");	
	}
	public void btn_sofo(View v){//关于软件
		Intent intent = new Intent(ToolActivity.this,about_softActivity.class);
        startActivity(intent);			
	}
	public void btn_updateSoft(View v){//关于软件app更新
		// Without a connection the toast is shown and this whole screen closes, not just the
		// check.
		if(!new Comm(this).isNetworkConnected(this)){
		Toast.makeText(this,"您的网络没有设置好，请检查您的手机网络，再试！", Toast.LENGTH_SHORT).show();
		finish();
		return;
		}
		try {
			  UpdateManager um = new UpdateManager(this);
			  VersionModel m= um.getVersionModel();
			  float versionCode=um.getVersionCode(this);
			  // Versions are compared as floats, so a remote "1.3" beats an installed 1.2. A
			  // non-numeric string throws NumberFormatException, which ends in the failure dialog.
			  float newVersionCode=Float.parseFloat(m.getVersion());
			  if(newVersionCode>versionCode){
				um.showNoticeDialog(m);
			  }else{
				dialog("您当前已经是最新版本了，没有必要更新！"); 
			  }
			} catch (Exception e) {
				// Any failure in fetching, reading or parsing the version, including a null model,
				// ends in this one generic message.
				dialog("检查更新失败，请稍后再试！");
			}		
	}
	 /**
	  * One-button alert with a fixed title; the button only dismisses it.
	  */
	 protected void dialog(String Msg) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);           
		        builder.setMessage(Msg);
		        builder.setTitle("提示");       
		        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		        builder.create().show();
		  }	
}
