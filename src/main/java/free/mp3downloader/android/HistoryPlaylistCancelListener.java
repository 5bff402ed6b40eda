/*
 * Cancel button of the add-to-playlist dialog; it takes no action, so no playlist changes are
 * applied.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class HistoryPlaylistCancelListener implements 
DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	HistoryPlaylistCancelListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
	
	}
}
