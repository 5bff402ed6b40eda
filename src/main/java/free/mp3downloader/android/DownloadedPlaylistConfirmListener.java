/*
 * Confirm button of the playlist dialog: it moves the shared cursor to the song's row, then
 * applies each recorded "index,checked" toggle through addToPlaylists; with no toggles nothing
 * changes.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DownloadedPlaylistConfirmListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DownloadedPlaylistConfirmListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.cursor.moveToPosition(action.position);
		for (int i = 0; i < action.selectedPlaylists.size(); i++) {
			String[] choice = ((String) action.selectedPlaylists.get(i)).split(",");
			action.fragment.addToPlaylists(choice, action.filePath, action.cursor);
		}
	}

}
