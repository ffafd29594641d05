/*
 * Shows the first-run guide as four inflated pages in a ViewPager. The start button on the last
 * page opens main and finishes this screen, so back does not return to the guide. The adapter
 * serves the same fixed list of views, adding each to the container and removing it as the pager
 * asks.
 */
package comm.uc56;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次运行的引导页，最后一页的按钮进入主界面
 */
public class Viewpager extends Activity {
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		int[] layouts = { R.layout.view1, R.layout.view2, R.layout.view3, R.layout.view4 };
		for (int layout : layouts) {
			views.add(getLayoutInflater().inflate(layout, null));
		}
		// Index 3 is the last page, view4, so startBtn must be in that layout.
		views.get(3).findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Viewpager.this, main.class));
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so a page matches only
				// its own view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view lets instantiateItem add the same instance again later, since
				// a view may have only one parent.
				container.removeView(views.get(position));
			}
		});
	}
}
