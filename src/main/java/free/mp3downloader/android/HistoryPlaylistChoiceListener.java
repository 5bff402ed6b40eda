package free.mp3downloader.android;

import android.content.DialogInterface;

final class HistoryPlaylistChoiceListener implements 
	DialogInterface.OnMultiChoiceClickListener
{
	final HistoryMenuListener menu;
	
	HistoryPlaylistChoiceListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, 
		int which, boolean isChecked) 
	{
		// Keeps each box's last "index,state", e.g. "2,true". Checking then unchecking keeps only
		// "2,false".
		menu.selectedPlaylists.remove(which + "," + !isChecked);
		if(!menu.selectedPlaylists.contains(which + "," + isChecked))
		{
			menu.selectedPlaylists.add(which + "," + isChecked);
		}
	}
}
