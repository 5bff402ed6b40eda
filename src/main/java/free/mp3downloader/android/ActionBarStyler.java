package free.mp3downloader.android;

import android.app.ActionBar;
import android.app.Activity;

/**
 * The action bar of a screen under the home screen: up arrow, logo, app background.
 */
public class ActionBarStyler {

	public static void apply(Activity activity) {
		ActionBar bar = activity.getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayUseLogoEnabled(true);
		bar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.action_bar_bg));
	}
}
