package free.mp3downloader.android.source;

import android.content.Context;

import free.mp3downloader.android.SearchresultActivity;

/**
 * The network state as a number: 0 is no network.
 */
public class NetworkChecker {

	public static int getNetworkType(Context context) {
		return SearchresultActivity.isNetworkAvailable(context) ? 1 : 0;
	}
}
