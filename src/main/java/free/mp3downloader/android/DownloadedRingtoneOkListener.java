/*
 * OK button of the ring type dialog: it sets the file as ringtone, notification or alarm according
 * to the fragment's ringtoneType; any other value does nothing.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DownloadedRingtoneOkListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DownloadedRingtoneOkListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (action.fragment.ringtoneType) {
		case 0:
			action.fragment.setAsRingtone(action.file);
			break;
		case 1:
			action.fragment.setAsNotification(action.file);
			break;
		case 2:
			action.fragment.setAsAlarm(action.file);
			break;
		}
	}

}
