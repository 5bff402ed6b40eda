package free.mp3downloader.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import free.mp3downloader.android.library_manager.browser.FileItem;

import java.io.File;

/**
 * A long press on a folder asks for confirmation before deleting it. A long press on a file does
 * nothing here.
 */
class FileLongClickListener implements AdapterView.OnItemLongClickListener
{
	private AlertDialog.Builder abuilder;
	
	final MainActivity activity;
	
	FileLongClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		ListAdapter adapter = activity.fileManager.getAdapter();
		Object item = adapter.getItem(position);
		File file = ((FileItem) item).file;
		
		// Stored on the activity because the confirm listener reads the target from there.
		activity.longClickedFile = file;
		if (activity.longClickedFile.isDirectory())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			abuilder = builder;
			abuilder.setTitle("Confirm Delete");
			AlertDialog.Builder messageBuilder = abuilder;
			CharSequence message = "Warning:The folder and music in it will be deleted from current directory.";
			messageBuilder.setMessage(message);

			AlertDialog.Builder positiveBuilder = abuilder;
			CharSequence confirmText = "Confirm";
			FolderDeleteConfirmListener confirmListener = new FolderDeleteConfirmListener(
					this);
			positiveBuilder.setPositiveButton(confirmText, confirmListener);

			AlertDialog.Builder negativeBuilder = abuilder;
			CharSequence cancelText = "Cancel";
			FolderCancelListener cancelListener = new FolderCancelListener(this);
			negativeBuilder.setNegativeButton(cancelText, cancelListener);

			AlertDialog.Builder shownBuilder = abuilder;
			shownBuilder.show();
		}
		// Returning false leaves the long press unconsumed, so the list may still deliver a normal
		// click afterwards.
		return false;
	}
}
