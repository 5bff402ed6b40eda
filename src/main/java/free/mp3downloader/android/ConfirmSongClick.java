/*
 * OK button of the song delete dialog; it asks the song list fragment to delete the menu's file at
 * the menu's list position.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class ConfirmSongClick implements DialogInterface.OnClickListener{
	final SongMenuListener songMenu;
	
	ConfirmSongClick(SongMenuListener songMenu){
		this.songMenu = songMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		songMenu.pager.deleteSong(songMenu.file, songMenu.position);
	}
	
}
