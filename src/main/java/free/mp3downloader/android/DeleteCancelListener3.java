package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Cancel does nothing beyond closing the dialog.
 */
class DeleteCancelListener3 implements DialogInterface.OnClickListener {

	final SongActionListener action;

	DeleteCancelListener3(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
