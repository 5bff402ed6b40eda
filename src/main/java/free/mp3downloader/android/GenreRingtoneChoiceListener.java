package free.mp3downloader.android;

import android.content.DialogInterface;

class GenreRingtoneChoiceListener implements DialogInterface.OnClickListener {
	final SongMenuListener songMenu;

	GenreRingtoneChoiceListener(SongMenuListener songMenu) {
		this.songMenu = songMenu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only records the pick; RingTypeApplyClick applies it when OK is pressed.
		songMenu.pager.position = which;
	}

}
