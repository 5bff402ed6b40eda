/*
 * Cancel button of the cache-delete confirmation built by CacheMenuClick; it takes no action,
 * leaving the cache row in place.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class CancelConfirmClick implements DialogInterface.OnClickListener {
	
	final CacheMenuClick menu;
	CancelConfirmClick(CacheMenuClick menu){
		this.menu = menu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// --menu, cancel delete.

	}

}
