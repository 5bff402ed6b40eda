package free.mp3downloader.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

class ScanPathConfirmListener implements View.OnClickListener
{
	final MainActivity1_scan activity;
	
	ScanPathConfirmListener(MainActivity1_scan scanActivity) {
		activity = scanActivity;
	}

	/**
	 * Saves the chosen folder under preference key "scan_path" and closes the screen. The value "deny"
	 * is refused with a toast instead.
	 */
	public void onClick(View view) {
		String path = activity.getCurrentPath();

		if ("deny".equals(path)) {
			Toast toast = Toast.makeText(activity,
					"Permission deny", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = preferences
					.edit();
			editor.putString("scan_path", path);
			// commit writes synchronously, so the value is stored before finish().
			editor.commit();
			activity.finish();
		}
	}
}
