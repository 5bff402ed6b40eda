/*
 * OK button of the delete dialog: it deletes the stored song file at its list position through the
 * fragment's deleteSong.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DownloadedDeleteConfirmListener implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DownloadedDeleteConfirmListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		action.fragment.deleteSong(action.file, action.position);
	}

}
