package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Does nothing, so a click only closes the dialog.
 */
class DismissListener2 implements DialogInterface.OnClickListener {
    DismissListener2(ItemDialogClickListener itemDialogClickListener) {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
