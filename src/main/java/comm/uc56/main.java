/*
 * Main screen hosting four tab activities, each started by intent inside a TabHost, with a
 * RadioGroup as the visible tab bar. onCreate must build the intents before setupIntent adds the
 * tabs, since each tab spec takes its intent as content. Checking a radio button switches tabs by
 * tag. Back-key events are intercepted at dispatch level, so they never close this host.
 */
package comm.uc56;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import comm.ksoap.Comm;

public class main extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String TAB_TAG_HOME = "meun_home";
	private static final String TAB_TAG_SEARCH ="meun_Search";
	private static final String TAB_TAG_INFO ="meun_UC";
	private static final String TAB_TAG_Tool ="menu_Toll";
	private TabHost mTabHost;
	private RadioGroup mainTab;
	/**
	 * Created during field initialisation, passing this activity before onCreate has run.
	 */
	Comm comm=new Comm(this);
	private Intent iHome;
	private Intent iSearch;
	private Intent iUc;
	private Intent iTool;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; the platform rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
        mainTab = (RadioGroup)findViewById(R.id.main_tab);
        mainTab.setOnCheckedChangeListener(this);
        prepareIntent();
        setupIntent();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event opens the dialog; up and repeat events are still consumed
			// by the return below.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount()==0) {
				comm.dialog();
			}
			// Back is consumed whatever its action, so the superclass never handles it.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
    private void prepareIntent(){// 准备Intent
    	iHome=new Intent(this,HomeActivity.class);
    	iSearch=new Intent(this,Capture.class);
    	iUc=new Intent(this,UcActivity.class);
    	iTool=new Intent(this,ToolActivity.class);  
    }
    private void setupIntent(){// 准备TabSpec
    	mTabHost=getTabHost();
    	// The tags given here are the ones onCheckedChanged selects by, so the two places must
    	// stay in step.
    	mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, R.string.meun_home, R.drawable.uc56_icon_menu_home_nor, iHome));
    	mTabHost.addTab(buildTabSpec(TAB_TAG_SEARCH, R.string.meun_Search, R.drawable.uc56_icon_menu_search_nor, iSearch));
    	mTabHost.addTab(buildTabSpec(TAB_TAG_INFO, R.string.meun_UC, R.drawable.uc56_icon_menu_about_nor, iUc));
    	mTabHost.addTab(buildTabSpec(TAB_TAG_Tool, R.string.menu_Toll, R.drawable.uc56_icon_menu_tools_nor, iTool));
    }
    private TabHost.TabSpec buildTabSpec(String Tag, int resLabel, int resIcon, final Intent content) {
    	// The label comes from a string resource and the icon from a drawable; the content intent
    	// starts that tab's activity.
    	return mTabHost.newTabSpec(Tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Separate ifs rather than else-if; an id that matches none of them leaves the current tab
		// unchanged.
		if(checkedId == R.id.radio_button0)
		{			
			mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
		}		
		if(checkedId == R.id.radio_button1)
		{			
			mTabHost.setCurrentTabByTag(TAB_TAG_SEARCH);
		}		
		if(checkedId == R.id.radio_button2)
		{			
			mTabHost.setCurrentTabByTag(TAB_TAG_INFO);
		}	
		if(checkedId == R.id.radio_button3)
		{			
			mTabHost.setCurrentTabByTag(TAB_TAG_Tool);
		}			
	}

}
