package free.mp3downloader.android.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The custom lists' names (comma separated, kept in the "playlists" preferences) and the time
 * filter: songs of that many milliseconds or less stay out of the library.
 */
public class PlaylistManager {
	private static PlaylistManager instance;
	private SharedPreferences prefs;
	private String names = "";
	private String minDuration = "5000";

	public static synchronized PlaylistManager getInstance() {
		if (instance == null) {
			instance = new PlaylistManager();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("playlists", Context.MODE_PRIVATE);
		names = prefs.getString("names", "");
		minDuration = PreferenceManager.getDefaultSharedPreferences(context).getString("timefilter", "5000");
	}

	public void save(Context context) {
		context.getSharedPreferences("playlists", Context.MODE_PRIVATE).edit().putString("names", names).commit();
	}

	public String getPlaylistNames() {
		return names;
	}

	/** Each list's table suffix: its name without white space. */
	public String getPlaylistIds() {
		return names.replaceAll("[\\s*\\t\\n\\r]", "");
	}

	public void addPlaylist(String name) {
		names = names.length() == 0 ? name : names + "," + name;
	}

	public void renamePlaylist(String from, String to) {
		StringBuilder list = new StringBuilder();
		for (String name : names.split(",")) {
			name = name.equals(from) ? to : name;
			if (name != null && name.length() > 0) {
				list.append(list.length() > 0 ? "," : "").append(name);
			}
		}
		names = list.toString();
	}

	public void removePlaylist(String name) {
		renamePlaylist(name, null);
	}

	public String getMinDuration() {
		return minDuration;
	}

	public void setTimeFilter(String timefilter) {
		minDuration = timefilter;
	}
}
