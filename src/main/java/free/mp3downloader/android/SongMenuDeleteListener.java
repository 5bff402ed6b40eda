/*
 * OK button of the song delete dialog; it asks the fragment to delete the menu's file and its
 * entry at that position.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class SongMenuDeleteListener implements 
	DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	SongMenuDeleteListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		menu.fragment.deleteFile(menu.file, menu.position);
	}
}
