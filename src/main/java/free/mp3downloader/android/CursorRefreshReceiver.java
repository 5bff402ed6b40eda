/*
 * Broadcast receiver that, for any intent it gets, hands the songs adapter's current cursor back
 * to SongsPagerFragment.updateCursor.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CursorRefreshReceiver extends BroadcastReceiver
{
  final SongsPagerFragment pager;

  CursorRefreshReceiver(SongsPagerFragment songspager)
  {
    this.pager = songspager;
  }

  public void onReceive(Context context, Intent intent)
  {
    // Broadcasts that arrive before the adapter or its cursor exist are ignored, so nothing is
    // dereferenced while null.
    if ((pager.songsAdapter != null) && (pager.songsAdapter.getCursor() != null)) {
      pager.updateCursor(pager.songsAdapter.getCursor());
    }
  }
}
