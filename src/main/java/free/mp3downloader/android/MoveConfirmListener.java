/*
 * The Confirm handler for the move screen. It compares the source file's parent folder with the
 * destination path shown in destPathText. It then either skips the move or calls moveFile and
 * shows the outcome in a toast. Every path ends by returning result code 2 to the caller, with the
 * file name stored under the key "file", and then closing the screen.
 */
package free.mp3downloader.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class MoveConfirmListener implements View.OnClickListener
{
	final MoveFileManager activity;
	
	MoveConfirmListener(MoveFileManager manager) {
		activity = manager;
	}

	public void onClick(View view) {
		Log.i("path", "path->src->" + new File(activity.srcFileName).getParent());
		Log.i("path", "path->des->" + activity.destPathText.getText().toString());
		// This is a plain string comparison, so two spellings of the same folder (for example, one
		// with a trailing slash) count as different and a move is attempted.
		if (new File(activity.srcFileName).getParent()
				.equals(activity.destPathText.getText()
						.toString())) {
			Toast toast = Toast
					.makeText(
							activity,
							"The file is already in the current directory,and do not need to move.",
							Toast.LENGTH_SHORT);
			toast.show();
			Intent intent = new Intent(
					activity, MainActivity.class);
			Bundle bundle = new Bundle();
			String key = "file";
			bundle.putString(key, activity.fileName);
			intent.putExtras(bundle);
			activity.setResult(2,
					intent);
			activity.finish();
			return;
		}
		if (activity.moveFile(activity.srcFileName,
				activity.destPathText.getText()
						.toString())) {
			Toast successToast = Toast
					.makeText(
							activity, "Move Success",
							Toast.LENGTH_SHORT);
			successToast.show();
		}
		else {

			Toast failToast = Toast.makeText(
					activity, "Move Failed", Toast.LENGTH_SHORT);
			failToast.show();
		}
		Intent intent = new Intent(activity,
				MainActivity.class);
		Bundle bundle = new Bundle();
		String key = "file";
		bundle.putString(key, activity.fileName);
		intent.putExtras(bundle);
		activity.setResult(2, intent);
		activity.finish();
	}
}
