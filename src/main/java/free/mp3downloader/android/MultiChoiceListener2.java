package free.mp3downloader.android;

import android.content.DialogInterface;

class MultiChoiceListener2 implements DialogInterface.OnMultiChoiceClickListener {
	final SongMenuListener songMenu;
	MultiChoiceListener2(SongMenuListener obj){
		this.songMenu = obj;
	}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Each distinct toggle is appended, so checking and then unchecking item 2 records both
		// "2,true" and "2,false".
		if (!songMenu.selectedChoices.contains(which + "," + isChecked)) {
			songMenu.selectedChoices.add(which + "," + isChecked);
		}
	}

}
