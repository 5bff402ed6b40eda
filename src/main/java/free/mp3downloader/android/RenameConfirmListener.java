/*
 * The OK handler for MainActivity1's rename dialog. It renames through the file manager using the
 * typed text and shows any failure's message as a toast. It refreshes the listing whether or not
 * the rename succeeded.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class RenameConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity1 activity;
	final EditText input;
	
	RenameConfirmListener(MainActivity1 mainActivity, EditText editText) {
		activity = mainActivity;
		input = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.fileManager.rename(input.getText().toString());
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		activity.fileManager.refresh();
	}
}
