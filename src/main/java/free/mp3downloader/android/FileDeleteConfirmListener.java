/*
 * The Confirm handler for deleting the selected song file. It deletes the file, closes the song
 * dialog, relists the file's folder, shows the outcome in a toast and asks the media scanner to
 * rescan the download folder.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.widget.Toast;

import free.mp3downloader.android.player.data.StoragePaths;

class FileDeleteConfirmListener implements DialogInterface.OnClickListener
{
	final SongDialogClickListener owner;
	
	FileDeleteConfirmListener(SongDialogClickListener listener) {
		owner = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		
		MainActivity activity = owner.activity;
		boolean ok = activity.selectedFile.delete();
		activity.songDialog.dismiss();
		
		activity.fileManager.listDirectory(activity.selectedFile.getParentFile());
		 
		Toast.makeText(activity, ok ? "Delete Success" : "Delete Failed", 1000).show();
		
		activity.scanFile(StoragePaths.getDownloadPath(activity));
	}
}
