/*
 * Applies the playlist choices gathered by SongMenuListener when the dialog's confirm button is
 * pressed, calling SongListFragment.updatePlaylist once for each recorded choice.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class ApplyChoicesClick implements DialogInterface.OnClickListener{
	final SongMenuListener songMenu;
	ApplyChoicesClick(SongMenuListener songMenu){
		this.songMenu = songMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positions the shared cursor on the menu's song before the loop, so every updatePlaylist
		// call receives the cursor on that row.
		songMenu.cursor.moveToPosition(songMenu.position);
		for (int i = 0; i < songMenu.selectedChoices.size(); i++) {
			String selections = (String) songMenu.selectedChoices.get(i);
			// Each entry has the form "index,checked", so "2,true" splits into {"2", "true"}.
			String[] sel = selections.split(",");
			SongListFragment.updatePlaylist(songMenu.pager.context, songMenu.pager.libraryDb, songMenu.pager.folderNames, sel, songMenu.filePath,songMenu.cursor);
		}
	}
	
}
