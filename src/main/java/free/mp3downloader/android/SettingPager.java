/*
 * Shows the preference screen from R.xml.setting and listens to the default shared preferences. A
 * change to "engine" sets AppConfig.engineMode with the same mapping as SearchresultActivity0 ("1"
 * to 0, "2" to 1), and a change to "timefilter" passes the new string to the PlaylistManager
 * singleton.
 */
package free.mp3downloader.android;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import free.mp3downloader.android.search.PlaylistManager;
import free.mp3downloader.android.source.AppConfig;

public class SettingPager extends SherlockPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle("Setting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        Drawable background = getResources().getDrawable(R.drawable.action_bar_bg);
        getSupportActionBar().setBackgroundDrawable(background);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The listener is registered before the screen is inflated, so it also sees changes saved
		// from this screen.
		sharedPref.registerOnSharedPreferenceChangeListener(this);
		this.addPreferencesFromResource(R.xml.setting);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(key.equals("engine")){
			String engine = sharedPreferences.getString("engine", "2");
			if(engine.equals("1")){
				AppConfig.engineMode = 0;
			}else if(engine.equals("2")){
				AppConfig.engineMode = 1;
			}
		}
		if(key.equals("timefilter")){
			// The value is passed on as a string, default "5000", without parsing here.
			String timefilter = sharedPreferences.getString("timefilter", "5000");
			PlaylistManager.getInstance().setTimeFilter(timefilter);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false tells the framework not to store the new value for any preference this
		// listener is attached to.
		return false;
	}
}
