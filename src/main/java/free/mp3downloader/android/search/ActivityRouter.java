package free.mp3downloader.android.search;

import android.app.Activity;
import android.content.Intent;

import free.mp3downloader.android.Main_pager0;
import free.mp3downloader.android.PlayerPager;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a tab of the root screen (Main_pager0, once named Start_Tab_Activity). Tab 3 is the
 * player: PlayerPager starts with the map's entries as extras.
 */
public class ActivityRouter {
	private static final ActivityRouter router = new ActivityRouter();

	public static ActivityRouter get(String name) {
		return router;
	}

	public void openTab(int tab, Map<String, ?> params) {
		if (tab == 3) {
			Activity root = Main_pager0.currentActivity;
			Intent intent = new Intent(root, PlayerPager.class);
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
			}
			root.startActivity(intent);
		}
	}
}
