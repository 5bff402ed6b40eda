/*
 * Applies the ring type picked on a song menu's pager to that menu's file when the dialog button
 * is pressed. It passes the pager's context to SongListFragment's static setters.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class RingTypeApplyClick implements DialogInterface.OnClickListener {
	final SongMenuListener songMenu;

	RingTypeApplyClick(SongMenuListener songMenu) {
		this.songMenu = songMenu;
	}

	/**
	 * The button index which is ignored, so the pager's stored position alone decides what is
	 * applied.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// pager.position holds the picked ring type: 0 ringtone, 1 notification, 2 alarm. Any
		// other value does nothing.
		switch (songMenu.pager.position) {
		case 0:
			SongListFragment.setAsRingtone(songMenu.pager.context, songMenu.file);
			break;
		case 1:
			SongListFragment.setAsNotification(songMenu.pager.context, songMenu.file);
			break;
		case 2:
			SongListFragment.setAsAlarm(songMenu.pager.context, songMenu.file);
			break;
		}
	}

}
