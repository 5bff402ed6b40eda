package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Does nothing, so cancelling only closes the dialog.
 */
class RingtoneCancelListener implements DialogInterface.OnClickListener {
    RingtoneCancelListener(SongMenuListener3 songMenuListener3) {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
