package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Cancel discards the selections and nothing is written.
 */
class PlaylistCancelListener2 implements DialogInterface.OnClickListener {

	final SongActionListener action;

	PlaylistCancelListener2(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
