/*
 * About screen that shows the version name of the comm.uc56 package in txt0 and closes from its
 * button.
 */
package comm.uc56;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class about_softActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_soft);
		TextView txt0 = (TextView)findViewById(R.id.txt0);
		String vName=null;
		try {
			// If the lookup throws, vName stays null and the text reads "版本null".
			vName= this.getPackageManager().getPackageInfo("comm.uc56", 0).versionName; 
		} catch (Exception e) {
		}
		txt0.setText("版本"+vName);
	}
	public void CloseActivity(View v)
	{
		finish();
	}

}
