package free.mp3downloader.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

/**
 * Saves the chosen folder under preference key "path" and closes the screen.
 */
class PathConfirmListener implements View.OnClickListener
{
	final MainActivity1 activity;
	
	PathConfirmListener(MainActivity1 mainActivity) {
		activity = mainActivity;
	}

	public void onClick(View view) {
		String path = activity.getCurrentPath();

		// The value "deny" from getCurrentPath is refused with a toast. Nothing is saved and the
		// screen stays open.
		if ("deny".equals(path)) {
			Toast toast = Toast.makeText(activity,
					"Permission deny", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = preferences
					.edit();
			editor.putString("path", path);
			// commit writes synchronously, so the value is stored before finish().
			editor.commit();
			activity.finish();
		}
	}
}
