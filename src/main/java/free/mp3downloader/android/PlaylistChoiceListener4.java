package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Records each distinct "index,checked" toggle of the custom list's playlist dialog.
 */
class PlaylistChoiceListener4 implements DialogInterface.OnMultiChoiceClickListener {
	final SongMenuListener2 menu;

	PlaylistChoiceListener4(SongMenuListener2 menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (!menu.selectedPlaylists.contains(which + "," + isChecked)) {
			menu.selectedPlaylists.add(which + "," + isChecked);
		}
	}
}
