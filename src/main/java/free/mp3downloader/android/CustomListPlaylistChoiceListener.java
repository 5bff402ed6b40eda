package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Records the last "index,checked" toggle of each box of the custom list's playlist dialog.
 */
class CustomListPlaylistChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final CustomListMenuListener menu;

	CustomListPlaylistChoiceListener(CustomListMenuListener menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		menu.selectedPlaylists.remove(which + "," + !isChecked);
		if (!menu.selectedPlaylists.contains(which + "," + isChecked)) {
			menu.selectedPlaylists.add(which + "," + isChecked);
		}
	}
}
