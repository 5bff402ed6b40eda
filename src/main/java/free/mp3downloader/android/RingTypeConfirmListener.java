/*
 * Reads the ring type index that RingTypeChoiceListener last stored on the custom list's fragment
 * and applies it to the menu's file through that fragment's own setters.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Applies the recorded ring type: 0 ringtone, 1 notification, 2 alarm.
 */
class RingTypeConfirmListener implements DialogInterface.OnClickListener {
	final CustomListMenuListener menu;

	RingTypeConfirmListener(CustomListMenuListener menu) {
		this.menu = menu;
	}

	/**
	 * The pressed button's index is ignored. An index left outside 0 to 2 applies nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (menu.fragment.selectionIndex) {
		case 0:
			menu.fragment.setAsRingtone(menu.file);
			break;
		case 1:
			menu.fragment.setAsNotification(menu.file);
			break;
		case 2:
			menu.fragment.setAsAlarm(menu.file);
			break;
		}
	}
}
