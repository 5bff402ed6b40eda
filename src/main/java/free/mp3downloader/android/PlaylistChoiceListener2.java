package free.mp3downloader.android;

import android.content.DialogInterface;

class PlaylistChoiceListener2 implements DialogInterface.OnMultiChoiceClickListener {

	final SongActionListener action;

	PlaylistChoiceListener2(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Each toggle is stored as, for example, "2,true". An exact repeat is skipped, but
		// checking then unchecking stores both entries.
		if (!action.selectedPlaylists.contains(which + "," + isChecked)){
			action.selectedPlaylists.add(which + "," + isChecked);}
	}

}
