/*
 * Serves a cache entry whose file no longer exists; clicking the menu item deletes the matching
 * cache rows through the content resolver.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

import free.mp3downloader.android.library_manager.CacheContract;

class DeleteCacheClick implements DialogInterface.OnClickListener {
	final DownloadedFragment fragment;
	final String filePath;
	DeleteCacheClick(DownloadedFragment fragment,String filePath){
		this.fragment = fragment;
		this.filePath = filePath;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    		// Matches on the path exactly as given, whereas deleteCacheRow trims the path first.
    		fragment.context.getContentResolver().delete(
    		  			CacheContract.contentUri,
    		  			"fpath = ?",
    		  			new String[]{filePath});		
	}
}
