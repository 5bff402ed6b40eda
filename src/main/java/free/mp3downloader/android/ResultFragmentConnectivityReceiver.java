/*
 * Listens for connectivity broadcasts. When the reported network is neither available nor
 * connected, it empties the result adapter's song list and refreshes the list. The songs are
 * removed from the list, so they do not come back when the network returns.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Clears the shown search results when the network connection is lost.
 * */
class ResultFragmentConnectivityReceiver extends BroadcastReceiver {

    final SearchResultFragment fragment;
    
    ResultFragmentConnectivityReceiver(SearchResultFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Both checks must fail: a network that is available but not connected keeps the
            // results.
            if (!info.isAvailable() && !info.isConnected()) {
                if (fragment.adapter != null) {
                    fragment.adapter.songs.clear();
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
