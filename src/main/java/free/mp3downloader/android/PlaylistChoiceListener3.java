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
		// Keeps each box's last "index,state", e.g. "2,true". Checking then unchecking keeps only
		// "2,false".
		menu.selectedPlaylists.remove(which + "," + !isChecked);
		if(!menu.selectedPlaylists.contains(which + "," + isChecked))
		{
			menu.selectedPlaylists.add(which + "," + isChecked);
		}
	}
}
