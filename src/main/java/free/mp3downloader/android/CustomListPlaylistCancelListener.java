package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Does nothing, so cancelling only closes the custom list's playlist dialog.
 */
class CustomListPlaylistCancelListener implements DialogInterface.OnClickListener {
	CustomListPlaylistCancelListener(CustomListMenuListener menu) {
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
