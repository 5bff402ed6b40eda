package free.mp3downloader.android;

import android.content.DialogInterface;

class RingtoneChoiceListener implements DialogInterface.OnClickListener {
    final SongMenuListener3 menuListener;

    RingtoneChoiceListener(SongMenuListener3 songMenuListener3) {
        menuListener = songMenuListener3;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only records the choice; nothing is applied until OK is pressed.
        this.menuListener.fragment.ringtoneType = paramInt;
    }
}
