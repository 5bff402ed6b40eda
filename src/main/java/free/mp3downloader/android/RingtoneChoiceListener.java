/*
 * Saves the tapped index of the ringtone-type list on the fragment, where RingtoneOkListener reads
 * it; a tap changes nothing else.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class RingtoneChoiceListener implements DialogInterface.OnClickListener {
    final FavoritesMenuListener menuListener;

    RingtoneChoiceListener(FavoritesMenuListener favoritesMenuListener) {
        menuListener = favoritesMenuListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.menuListener.fragment.ringtoneType = paramInt;
    }
}
