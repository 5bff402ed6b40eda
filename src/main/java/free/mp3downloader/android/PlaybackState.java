package free.mp3downloader.android;

import android.content.SharedPreferences;

/**
 * Whether the player seeks to the exact millisecond asked; the answer is kept in the editor's
 * preferences, and CompletionTimeListener stamps the time a playback ended.
 */
public class PlaybackState {
	static final String PREF_SEEK_TEST_RESULT = "seek_test_result";
	static long lastCompletionTime;

	static boolean canSeekAccurately(SharedPreferences prefs) {
		return prefs.getBoolean(PREF_SEEK_TEST_RESULT, false);
	}
}
