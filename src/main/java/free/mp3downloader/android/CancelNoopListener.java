/*
 * Cancel button of the playlist dialog from SongMenuListener; it does nothing, so the collected
 * selections are not applied.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class CancelNoopListener implements DialogInterface.OnClickListener{
	final SongMenuListener songMenu;
	CancelNoopListener(SongMenuListener songMenu){
		this.songMenu = songMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
			
	}
	
}
