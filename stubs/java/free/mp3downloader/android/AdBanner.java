package free.mp3downloader.android;

import android.app.Activity;

/**
 * Stand-in for the ad service's banner: no ad service can be had here, so it shows nothing.
 */
public class AdBanner {

	public static void addAdBanner(Activity activity) {
	}
}
