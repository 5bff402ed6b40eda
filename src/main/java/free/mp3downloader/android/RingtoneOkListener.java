/*
 * Applies the ringtone type chosen in the dialog to the menu listener's file: 0 calls
 * setAsRingtone, 1 setAsNotification and 2 setAsAlarm, and any other value does nothing. The type
 * is read from the fragment when OK is pressed, so the last tap wins.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class RingtoneOkListener implements DialogInterface.OnClickListener {
    final FavoritesMenuListener menuListener;

    RingtoneOkListener(FavoritesMenuListener favoritesMenuListener) {
        menuListener = favoritesMenuListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (this.menuListener.fragment.ringtoneType) {
            case 0:
                this.menuListener.fragment.setAsRingtone(this.menuListener.file);
                break;
            case 1:
                this.menuListener.fragment.setAsNotification(this.menuListener.file);
                break;
            case 2:
                this.menuListener.fragment.setAsAlarm(this.menuListener.file);
        }
    }
}
