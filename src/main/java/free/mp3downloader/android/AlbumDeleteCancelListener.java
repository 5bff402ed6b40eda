/*
 * Dialog click handler that ignores its constructor argument and does nothing when clicked.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class AlbumDeleteCancelListener implements DialogInterface.OnClickListener {
    AlbumDeleteCancelListener(ItemDialogClickListener itemDialogClickListener) {
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
