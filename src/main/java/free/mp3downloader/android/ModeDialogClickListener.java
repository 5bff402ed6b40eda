package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Applies the fragment's current mode to the owner's file; a mode outside 0 to 2 does nothing, and
 * which is ignored.
 */
class ModeDialogClickListener implements DialogInterface.OnClickListener {
    final ItemDialogClickListener owner;

    ModeDialogClickListener(ItemDialogClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (owner.fragment.selectedPosition) {
            case 0:
                owner.fragment.setAsRingtone(owner.musicFile);
                break;

            case 1:
                owner.fragment.setAsNotification(owner.musicFile);
                break;

            case 2:
                owner.fragment.setAsAlarm(owner.musicFile);
                break;
        }
    }
}
