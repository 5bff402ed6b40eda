package free.mp3downloader.android;

import android.content.DialogInterface;

final class PlaylistChoiceListener3 implements 
	DialogInterface.OnMultiChoiceClickListener
{
	final SongMenuListener4 menu;
	
	PlaylistChoiceListener3(SongMenuListener4 menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, 
		int which, boolean isChecked) 
	{
		// Keeps each distinct "index,state" event, e.g. "2,true". Checking then unchecking keeps
		// both entries.
		if(!menu.selectedPlaylists.contains(which + "," + isChecked))
		{
			menu.selectedPlaylists.add(which + "," + isChecked);
		}
	}
}
