package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Records the tapped ring type on the custom list's fragment; it is applied when OK is pressed.
 */
class RingTypeChoiceListener implements DialogInterface.OnClickListener {
	final CustomListMenuListener menu;

	RingTypeChoiceListener(CustomListMenuListener menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) {
		menu.fragment.selectionIndex = which;
	}
}
