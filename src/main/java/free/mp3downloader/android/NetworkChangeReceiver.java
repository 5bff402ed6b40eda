/*
 * Empties SearchresultActivity's result list when a connectivity broadcast reports the network as
 * neither available nor connected. Only CONNECTIVITY_ACTION is handled; any other action is
 * ignored.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver
{
	final SearchresultActivity activity;
	
	NetworkChangeReceiver(SearchresultActivity act)
	{
		super();
		
		activity = act;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			
			boolean isAvailable = info.isAvailable();
			boolean isConnected = info.isConnected();
			
			// Both flags must be false; a network that is available but not yet connected keeps
			// the list.
			if (!isAvailable && !isConnected)
			{
				if (activity.resultAdapter != null)
				{
					// Clearing items and then notifying makes the list view redraw with zero rows.
					activity.resultAdapter.items.clear();
					activity.resultAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
