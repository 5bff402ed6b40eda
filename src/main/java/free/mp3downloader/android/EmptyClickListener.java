package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Cancel handler for the delete dialog; pressing it only dismisses.
 */
class EmptyClickListener implements DialogInterface.OnClickListener{
	final SongMenuListener songMenu;
	
	EmptyClickListener(SongMenuListener songMenu){
		this.songMenu = songMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//nothing.
	}
	
}
