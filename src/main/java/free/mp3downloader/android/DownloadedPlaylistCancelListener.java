/*
 * Cancel button of the playlist dialog; it does nothing, so the toggles it recorded are never
 * applied.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DownloadedPlaylistCancelListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DownloadedPlaylistCancelListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
