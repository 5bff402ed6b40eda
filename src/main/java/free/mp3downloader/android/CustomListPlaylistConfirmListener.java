package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Applies the recorded toggles in tap order, with the cursor on the song's row.
 */
class CustomListPlaylistConfirmListener implements DialogInterface.OnClickListener {
	final CustomListMenuListener menu;

	CustomListPlaylistConfirmListener(CustomListMenuListener menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) {
		menu.cursor.moveToPosition(menu.position);
		for (int i = 0; i < menu.selectedPlaylists.size(); i++) {
			menu.fragment.addToPlaylist(((String) menu.selectedPlaylists.get(i)).split(","), menu.path, menu.cursor);
		}
	}
}
