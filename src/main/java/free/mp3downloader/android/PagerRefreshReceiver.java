/*
 * Relays every broadcast to the pager's handler as empty message 0, so the refresh runs through
 * that handler rather than inside onReceive.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PagerRefreshReceiver extends BroadcastReceiver {
    private final DownloadTaskPager pager;

    PagerRefreshReceiver(DownloadTaskPager downloadTaskPager) {
        super();
        pager = downloadTaskPager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        pager.handler.sendEmptyMessage(0);
    } 
}
