/*
 * On a long press in the file list, stores the pressed file on the activity as longClickedFile.
 * For a folder only, it then asks for confirmation before deleting. FolderDeleteConfirmListener
 * and FolderCancelListener receive this listener and read the stored file back through its
 * activity.
 */
package free.mp3downloader.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import free.mp3downloader.android.library_manager.browser.FileItem;

class FileLongClickListener implements AdapterView.OnItemLongClickListener
{
	private AlertDialog.Builder abuilder;
	
	final MainActivity activity;
	
	FileLongClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		activity.longClickedFile = ((FileItem) activity.fileManager.getAdapter().getItem(position)).file;
		if (activity.longClickedFile.isDirectory())
		{
			abuilder = new AlertDialog.Builder(activity);
			abuilder.setTitle("Confirm Delete");
			abuilder.setMessage("Warning:The folder and music in it will be deleted from current directory.");

			abuilder.setPositiveButton("Confirm", new FolderDeleteConfirmListener(
					this));

			abuilder.setNegativeButton("Cancel", new FolderCancelListener(this));

			abuilder.show();
		}
		// Returning false reports the long press as not consumed, for both files and folders.
		return false;
	}
}
