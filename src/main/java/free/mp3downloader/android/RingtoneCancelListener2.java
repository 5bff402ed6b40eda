package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Cancel leaves every default sound unchanged.
 */
class RingtoneCancelListener2 implements DialogInterface.OnClickListener {

	final SongActionListener action;

	RingtoneCancelListener2(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
