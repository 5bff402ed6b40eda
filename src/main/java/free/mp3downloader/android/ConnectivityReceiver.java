/*
 * Receives connectivity broadcasts. When the network info carried in the intent is neither
 * available nor connected, it empties the search adapter's shown items and refreshes the list, so
 * old rows disappear.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver
{
    final Search_Actvity activity;

    ConnectivityReceiver(Search_Actvity actvity)
    {
        super();
        this.activity = actvity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        String action = intent.getAction();

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {

            // The network state is read from the broadcast's extra, not by querying
            // ConnectivityManager.
            NetworkInfo info = intent
                .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            // network lost: drop the shown results
            if (!info.isAvailable() && !info.isConnected()
                && activity.resultAdapter != null)
            {
                // Only items is cleared; the adapter's results, current and selectedPage keep
                // their values.
                activity.resultAdapter.items.clear();
                activity.resultAdapter.notifyDataSetChanged();
            }

        }

    }
}
