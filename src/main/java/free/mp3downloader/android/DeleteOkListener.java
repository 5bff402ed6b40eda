/*
 * Forwards the delete dialog's OK to deleteSong with the menu's file and row position; the
 * fragment's checkbox then decides whether the file goes too.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DeleteOkListener implements DialogInterface.OnClickListener {
	final CustomListMenuListener menuListener;

	DeleteOkListener(CustomListMenuListener menuListener)
	{
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		menuListener.fragment.deleteSong(menuListener.file, menuListener.position);
	}
}
