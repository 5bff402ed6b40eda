/*
 * Cancel button of the song delete dialog; it takes no action, so nothing is deleted.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class SongMenuCancelListener implements DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	SongMenuCancelListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
}
