/*
 * The Confirm handler for deleting a folder. It recursively deletes the long-pressed folder stored
 * by FileLongClickListener, then relists the folder's parent so the list no longer shows it.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final FileLongClickListener owner;
	
	FolderDeleteConfirmListener(FileLongClickListener listener) {
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		MainActivity activity = owner.activity;
		activity.deleteRecursive(activity.longClickedFile);
		activity.fileManager.listDirectory(activity.longClickedFile.getParentFile());
	}
}
