/*
 * Negative-button listener for the ringtone dialog in SongMenuListener; clicking it does nothing,
 * so it applies no ring type.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	final SongMenuListener songMenu;
	
	CancelClickListener(SongMenuListener songMenu){
		this.songMenu = songMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// none
	}
	
}
