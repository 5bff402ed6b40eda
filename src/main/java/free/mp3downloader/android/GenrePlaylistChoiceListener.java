package free.mp3downloader.android;

import android.content.DialogInterface;

class GenrePlaylistChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final SongMenuListener songMenu;
	GenrePlaylistChoiceListener(SongMenuListener songMenu){
		this.songMenu = songMenu;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Each toggle replaces the box's earlier one, so checking and then unchecking item 2
		// records only "2,false".
		songMenu.selectedChoices.remove(which + "," + !isChecked);
		if (!songMenu.selectedChoices.contains(which + "," + isChecked)) {
			songMenu.selectedChoices.add(which + "," + isChecked);
		}
	}

}
