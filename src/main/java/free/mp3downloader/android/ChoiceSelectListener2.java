package free.mp3downloader.android;

import android.content.DialogInterface;

class ChoiceSelectListener2 implements DialogInterface.OnClickListener {
	final SongMenuListener songMenu;

	ChoiceSelectListener2(SongMenuListener obj) {
		this.songMenu = obj;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only records the pick; RingTypeApplyClick applies it when OK is pressed.
		songMenu.pager.position = which;
	}

}
