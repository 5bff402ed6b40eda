/*
 * Closes the player screen when the user confirms the "Net is ungelivable" dialog, reaching
 * PlayerPager through the pager field of the PlayerStateReceiver that built the dialog.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.search.DebugLog;

class NetUnavailableDialogListener implements android.content.DialogInterface.OnClickListener {
    final PlayerStateReceiver owner;

    NetUnavailableDialogListener(PlayerStateReceiver receiver) {
        owner = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        DebugLog.log("AAA", "Net is ungelivable");
        owner.pager.finish();
    }
}
