/*
 * Handles the item picked from a downloaded file's menu. Item 0 imports the file through
 * DownloadedFragment.importFile. Item 1 opens a confirmation whose buttons read the fragment and
 * path back through this object.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.database.Cursor;

import com.huz.alert.AlertBuilder;

class CacheMenuClick implements DialogInterface.OnClickListener {
	final DownloadedFragment fragment;
	final String filePath;
	final Cursor cursor; 
	CacheMenuClick(DownloadedFragment fragment,String filePath,Cursor cursor){
		this.fragment = fragment;
		this.filePath = filePath;
		this.cursor = cursor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any index other than 0 or 1 does nothing.
		switch (which) {
		case 0:
			fragment.importFile(filePath,cursor);
			break;
		case 1:
			new AlertBuilder(fragment.context)
					.setTitle(R.string.delete)
					.setMessage(R.string.confirm_delete)
					.setPositiveButton(R.string.dialog_btn_ok,new ConfirmDeleteClick(this))
					.setNegativeButton(R.string.dialog_btn_cancel,new CancelConfirmClick(this)).create().show();
			break;
		}
	}

}
