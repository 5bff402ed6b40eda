/*
 * Negative-button handler built with the song action that opened the dialog; its empty click calls
 * no setter for the chosen type.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Cancel leaves every default sound unchanged.
 */
class DownloadedRingtoneCancelListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DownloadedRingtoneCancelListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
