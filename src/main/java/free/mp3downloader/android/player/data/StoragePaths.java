/*
 * Static holder for playback settings and for helpers that build folders on external storage.
 * getDownloadPath reads the "path" preference, cleans it with sanitizePath, appends it to the
 * storage root and creates the folder if it is missing. getCachePath creates a fixed cache folder
 * the same way.
 */
package free.mp3downloader.android.player.data;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import free.mp3downloader.android.search.DebugLog;

import java.io.File;

public class StoragePaths {
	public static String downloadDir = "/SMDMusic/download";
	public static int sortOrder = 0;
	public static int playMode = 1;
	public static boolean autoPlay = true;
	public static boolean showNotification = true;

	public static String getDownloadPath(Context context) {
		String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Replaces the static field with the stored preference, so the next call falls back to the
		// value that was read last.
		downloadDir  = PreferenceManager.getDefaultSharedPreferences(context).
				getString("path", downloadDir);

		DebugLog.d("AAA", "APP_DIR_download11" + downloadDir);
		downloadDir = sanitizePath(downloadDir);
		DebugLog.d("AAA", "NAMEPLAY" +downloadDir);

		// Joined with no separator, so the stored path has to start with "/": "/SMDMusic/download"
		// gives "<root>/SMDMusic/download".
		String fullPath = rootDir + downloadDir;
		File dir = new File(fullPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return fullPath;
	}



	public static String sanitizePath(String path) {
		// Backslashes become slashes, the result is trimmed, runs of slashes are collapsed, the
		// characters : * " < > | ? are removed, and slashes are collapsed again; " a\\b//c?"
		// becomes "a/b/c".
		path = path.replaceAll("[\\\\]", "/").trim();
		path = path.replaceAll("/+", "/");
		path = path.replaceAll("[\\\\:\\*\\\"<>|\\?]", "");
		path = path.replaceAll("/+", "/");
		return path;
	}


	public static String getCachePath(){
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/SMDMusic/cache";

		File file=new File(path);
		if(!file.exists()) file.mkdirs();

		return path;
	}
}
