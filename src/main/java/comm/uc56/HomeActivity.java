/*
 * Home tab screen that only shows the home layout. ScreensTest shows main hosting it under the tag
 * meun_home.
 */
package comm.uc56;

import android.app.Activity;
import android.os.Bundle;

/**
 * 首页标签
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
	}

}
