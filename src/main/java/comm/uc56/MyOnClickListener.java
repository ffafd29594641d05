/*
 * Click listener with an empty onClick, so any click it receives does nothing.
 */
package comm.uc56;

import android.view.View;

public class MyOnClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}

}
