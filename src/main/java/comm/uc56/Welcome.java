/*
 * Splash screen that waits one second, checks connectivity, then compares the installed version
 * with the remote one. If the remote version is newer it hands off to the update notice; otherwise
 * it moves on to the guide pages on first launch, or to the main tabs after that. The first-launch
 * flag lives in the "share" preferences and is flipped by IsFirst the first time it is read.
 */
package comm.uc56;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import comm.ksoap.Comm;

public class Welcome extends Activity {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.welcome);
	// The Handler is created on the main thread, so after the 1000 ms delay the runnable,
	// including the version lookup, runs on the main thread.
	new Handler().postDelayed(new Runnable() {
		public void run() {			
		  //判断网络
	    Comm comm =new Comm(Welcome.this);
	    boolean flag=comm.isNetworkConnected(Welcome.this);
	    if(!flag){
		  Toast.makeText(Welcome.this,"您的网络没有设置好，请检查！", Toast.LENGTH_SHORT).show();
		  finish();		    	
	    }else if(!comm.isNetworkAvailable(Welcome.this)){
		  Toast.makeText(Welcome.this,"您的网络没有设置好，请检查！", Toast.LENGTH_SHORT).show();
		  finish();			
	    }
	    else{
	    	VersionModel m =null;
	    	UpdateManager um = new UpdateManager(Welcome.this);
	    	float versionCode=0;
	    	float newVersionCode=0;
	    	// If anything here throws, newVersionCode keeps 0 because parseFloat is the last step,
	    	// and versionCode is reset to 0. The test below then reads 0 > 0, which is false, so
	    	// startup continues normally.
	    	try{
				m= um.getVersionModel();
				versionCode=um.getVersionCode(Welcome.this);
				newVersionCode=Float.parseFloat(m.getVersion());
	    	}catch(Exception e){
	    		versionCode=0;
	    	}
			// When an update is offered the splash stays open under the notice and no navigation
			// happens.
			if(newVersionCode>versionCode){
			  um.showNoticeDialog(m);
			}else{
				Boolean f = IsFirst();
				if (f) {
					Intent intent = new Intent();
					intent.setClass(Welcome.this, Viewpager.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(Welcome.this, main.class);
					startActivity(intent);
					finish();
				}	
			}

	    }

		}
	}, 1000);
	  }
/**
 * Returns true exactly once: the first call finds no stored flag, defaults to true and writes
 * false, so every later call returns false. Calling it only to peek would use up the first-run
 * state.
 */
public Boolean IsFirst() {
	SharedPreferences sharedPreferences = getSharedPreferences("share",
			MODE_PRIVATE);
	boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
	SharedPreferences.Editor editor = sharedPreferences.edit();
	if (isFirstRun) {
		editor.putBoolean("isFirstRun", false);
		editor.commit();
	}

	return isFirstRun;

}
}
