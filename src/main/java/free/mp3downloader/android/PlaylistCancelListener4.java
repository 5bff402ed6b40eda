package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Does nothing, so cancelling only closes the custom list's playlist dialog.
 */
class PlaylistCancelListener4 implements DialogInterface.OnClickListener {
	PlaylistCancelListener4(SongMenuListener2 menu) {
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
