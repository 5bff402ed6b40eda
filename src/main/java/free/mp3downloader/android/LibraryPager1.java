package free.mp3downloader.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Library screen with six action bar tabs kept in step with a ViewPager.
 */
public class LibraryPager1 extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener, ActionBar.TabListener {
	

	private ViewPager pager;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs_pager1);
        getSupportActionBar().setTitle("Library");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);  
        getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.action_bar_bg));   
        
      AdBanner.addAdBanner(this);

      pager = (ViewPager)findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        
        final ActionBar ab = getSupportActionBar();
        // A tab's position is passed straight to the pager in onTabSelected. Adding, removing or
        // reordering tabs therefore changes which page each tab shows.
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ab.addTab(ab.newTab().setText("songs").setTabListener(this));
        ab.addTab(ab.newTab().setText("artist").setTabListener(this));
        ab.addTab(ab.newTab().setText("albums").setTabListener(this));  
        ab.addTab(ab.newTab().setText("genres").setTabListener(this));  
        ab.addTab(ab.newTab().setText("recentplay").setTabListener(this));
        ab.addTab(ab.newTab().setText("cache").setTabListener(this));

	}
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Item id 0 is the value onOptionsItemSelected matches to open ScanActivity.
    	menu.add(0, 0, 0, "scan").setIcon(R.drawable.bar_refresh).setTitle("Scan")
        .setShowAsAction(
         MenuItem.SHOW_AS_ACTION_WITH_TEXT
        | MenuItem.SHOW_AS_ACTION_ALWAYS);
    	
    	return true;}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Id 0 comes from the "scan" item added in onCreateOptionsMenu.
        case 0:
            Intent intent = new Intent(LibraryPager1.this, ScanActivity.class);
            startActivity(intent);
            break;
            case android.R.id.home:
                finish();
                break;
        } 
        return super.onOptionsItemSelected(item);
    }

    /**
     * Selects the action bar tab at the given index.
     */
    public void onPageSelected(int arg0) {
        getSupportActionBar().setSelectedNavigationItem(arg0);
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onTabSelected(Tab arg0, FragmentTransaction arg1) {
        // Tab position and pager index are treated as the same number.
        pager.setCurrentItem(arg0.getPosition());
    }

    public void onTabUnselected(Tab arg0, FragmentTransaction arg1) {
    }

    public void onTabReselected(Tab arg0, FragmentTransaction arg1) {
    }

}
