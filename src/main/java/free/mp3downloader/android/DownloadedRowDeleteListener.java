/*
 * Only item of the menu shown for a song whose file no longer exists: it removes the
 * downloaded-table row with this path through the content resolver, whatever which is.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.DownloadedContract;

class DownloadedRowDeleteListener implements DialogInterface.OnClickListener {

	final String filePath;
	final DownloadedSongsFragment fragment; 

	DownloadedRowDeleteListener(DownloadedSongsFragment fragment, String filePath){
		this.fragment = fragment;
		this.filePath = filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.context.getContentResolver().delete(DownloadedContract.contentUri,
				"fpath = ?",
				new String[]{filePath});
	}

}
