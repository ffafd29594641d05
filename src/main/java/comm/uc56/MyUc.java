/*
 * Activity that only shows the myuc layout and has no logic of its own.
 */
package comm.uc56;

import android.app.Activity;
import android.os.Bundle;

public class MyUc extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myuc);
	}

}
