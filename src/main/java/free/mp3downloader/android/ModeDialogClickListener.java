package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Applies the activity's current mode to the owner's file; a mode outside 0 to 2 does nothing, and
 * which is ignored.
 */
class ModeDialogClickListener implements DialogInterface.OnClickListener {
    final ItemDialogClickListener owner;

    ModeDialogClickListener(ItemDialogClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (owner.activity.selectedPosition) {
            case 0:
                owner.activity.setAsRingtone(owner.musicFile);
                break;

            case 1:
                owner.activity.setAsNotification(owner.musicFile);
                break;

            case 2:
                owner.activity.setAsAlarm(owner.musicFile);
                break;
        }
    }
}
