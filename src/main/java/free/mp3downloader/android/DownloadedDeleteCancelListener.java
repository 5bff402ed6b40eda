/*
 * Negative-button handler built with the song action that opened the dialog; its click body is
 * empty, so the dialog closes itself.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Cancel does nothing beyond closing the dialog.
 */
class DownloadedDeleteCancelListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DownloadedDeleteCancelListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
