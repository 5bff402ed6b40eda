/*
 * OK button of the cache-delete confirmation; it removes the cache row for the path held by the
 * owning CacheMenuClick.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class ConfirmDeleteClick implements DialogInterface.OnClickListener {
	
	final CacheMenuClick menu;
	ConfirmDeleteClick(CacheMenuClick menu){
		this.menu = menu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.fragment.deleteCacheRow(menu.filePath);
	}

}
