package free.mp3downloader.android;

import android.content.DialogInterface;

class DownloadedPlaylistChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final SongActionListener action;

	DownloadedPlaylistChoiceListener(SongActionListener action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Each toggle is stored as, for example, "2,true", in place of the box's earlier state, so
		// checking then unchecking stores only "2,false".
		action.selectedPlaylists.remove(which + "," + !isChecked);
		if (!action.selectedPlaylists.contains(which + "," + isChecked)){
			action.selectedPlaylists.add(which + "," + isChecked);}
	}

}
