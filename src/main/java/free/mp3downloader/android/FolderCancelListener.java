/*
 * The Cancel handler for the folder delete confirmation that FileLongClickListener opens; it only
 * dismisses the dialog.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class FolderCancelListener implements DialogInterface.OnClickListener
{
	final FileLongClickListener owner;
	
	FolderCancelListener(FileLongClickListener listener) {
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
