package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Applies the recorded toggles in tap order, with the cursor on the song's row.
 */
class PlaylistConfirmListener4 implements DialogInterface.OnClickListener {
	final SongMenuListener2 menu;

	PlaylistConfirmListener4(SongMenuListener2 menu) {
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) {
		menu.cursor.moveToPosition(menu.position);
		for (int i = 0; i < menu.selectedPlaylists.size(); i++) {
			menu.fragment.addToPlaylist(((String) menu.selectedPlaylists.get(i)).split(","), menu.path, menu.cursor);
		}
	}
}
