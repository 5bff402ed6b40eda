/*
 * Two-tab download screen: a ViewPager filled by TabsPagerAdapter sits under the action bar tabs
 * "my download" and "download task". The two are kept in step by this class, which is both page
 * and tab listener. Swiping a page selects the tab at the same position, and selecting a tab moves
 * the pager there. An intent whose action is "downloadreceiverto" opens on the second page.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class DownloadPager0 extends SherlockFragmentActivity implements

		ViewPager.OnPageChangeListener, TabListener {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_tabs_pager1);
		getSupportActionBar().setTitle("Download");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		Drawable d = getResources().getDrawable(R.drawable.action_bar_bg);

		getSupportActionBar().setBackgroundDrawable(d);

		AdBanner.addAdBanner(this);

		// pager is assigned before any tab is added, because onTabSelected dereferences it and
		// adding the first tab in tab mode selects that tab.
		pager = (ViewPager) findViewById(R.id.pager);

		pager.setOnPageChangeListener(this);

		pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));

		final ActionBar actionBar = getSupportActionBar();

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		Tab tab = actionBar.newTab().setText("my download")
				.setTabListener(this);
		actionBar.addTab(tab);

		tab = actionBar.newTab().setText("download task").setTabListener(this);
		actionBar.addTab(tab);
		Intent intent=getIntent();

		// Both null checks keep equals() from running on a missing intent or action; any other
		// action leaves the first page showing.
		if(intent!=null && intent.getAction()!=null)
		{
		if(intent.getAction().equals("downloadreceiverto"))
        pager.setCurrentItem(1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions match because the tabs were added in page order, 0 then 1.
		getSupportActionBar().setSelectedNavigationItem(position);

	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// This is the reverse direction of onPageSelected, so a tab tap and a swipe end on the
		// same index.
		pager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {

	}

}
