/*
 * Hosts a SearchResultFragment for the keyword in the "keywords" extra, first mapping the "engine"
 * preference onto AppConfig.engineMode: "1" gives multi-engine mode 0 and "2" single-source mode
 * 1, while any other value leaves the mode unchanged. The keyword and the default preferences are
 * stored in static fields as each instance is created. It also rewrites the "packagename"
 * preferences with this package's notification class name.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.source.AppConfig;

public class SearchresultActivity0 extends SherlockFragmentActivity {

	private Fragment fragment;
	static String keywords;
	static Context appContext;
	static SharedPreferences prefs;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment);
        ActionBarStyler.apply(this);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default "2" selects single-source mode until the user changes the setting.
		String engine = prefs.getString("engine", "2");
		
		//配置文件,是单搜索源还是并发算法。两种算法之间切换
		if(engine.equals("1")){
    		AppConfig.engineMode = 0;
    	}else if(engine.equals("2")){
    		AppConfig.engineMode = 1;
    	}
        
        getSupportActionBar().setTitle("Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        
        Bundle bundle = getIntent().getExtras();
        // The static keyword is overwritten by each new instance; the Intent must carry extras.
        keywords = bundle.getString("keywords");
        
        DebugLog.debug("XXX", "XXX->"+keywords);
        
    	savePackageName();
    	
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // so this.fragment stays null then.
        if (savedInstanceState == null) {
			this.fragment = SearchResultFragment.newInstance();
			this.getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, this.fragment).commit();
		} 
        
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addDataScheme("file");
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Clearing first leaves only one key, for example "<package>.DownloadNotification".
	 */
	private void savePackageName() {
		SharedPreferences packagenamePrefs = this.getSharedPreferences(
				"packagename", Context.MODE_PRIVATE);
		SharedPreferences.Editor packagenameEditor = packagenamePrefs.edit();
		packagenameEditor.clear();
		packagenameEditor.putString("packagename",
				this.getPackageName() + ".DownloadNotification");
		packagenameEditor.commit();
	}
}
