/*
 * A Cancel button handler with no body, used for the song-file delete confirmation that
 * SongDialogClickListener builds.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class FileCancelListener implements DialogInterface.OnClickListener
{
	final SongDialogClickListener owner;
	
	FileCancelListener(SongDialogClickListener listener) {
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
