package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Does nothing, so cancelling only closes the dialog.
 */
class DeleteCancelListener2 implements DialogInterface.OnClickListener {
    DeleteCancelListener2(FavoritesMenuListener favoritesMenuListener) {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
