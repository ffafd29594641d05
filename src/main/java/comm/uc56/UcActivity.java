/*
 * About-company screen whose four buttons each open uc_Introduction with a page file name and a
 * title through openNewActivity. onClick closes the screen when the back button is tapped.
 */
package comm.uc56;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class UcActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_about);
	}
	public void uc_bntjj(View v){
		openNewActivity("about.html","优速简介");
	}
	public void uc_bntwh(View v){
		openNewActivity("wenhua.html","企业文化");
	}
	public void uc_bntfw(View v){
		openNewActivity("ServiceFeatures.html","产品与服务");
	}
	public void uc_bntwjp(View v){
		openNewActivity("no.html","违禁品");
	}	
    /**
     * Action is the page name and Title the header text; they travel as extras under "action" and
     * "Title".
     */
    public void openNewActivity(String Action,String Title) {
        Intent intent = new Intent(UcActivity.this,uc_Introduction.class);
        Bundle bundlenew = new Bundle();
        bundlenew.putCharSequence("action",Action);
        bundlenew.putCharSequence("Title",Title);
        intent.putExtras(bundlenew);
        startActivity(intent);
    }
	public void onClick(View v) {
		// Only btn_back is handled; any other id falls through with no effect.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		}
	}	
}
