/*
 * Answers whether any network is connected; getNetworkType folds that answer into 1 or 0, so one
 * kind of network is not told apart from another.
 */
package free.mp3downloader.android.source;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as a number: 0 is no network.
 */
public class NetworkChecker {

	public static int getNetworkType(Context context) {
		return isNetworkAvailable(context) ? 1 : 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if(networkInfo != null){
				for(int i=0;i<networkInfo.length;i++){
					// The first connected entry answers true; a missing manager, a null array or
					// no connected entry ends in false.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
