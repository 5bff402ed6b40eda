package free.mp3downloader.android;

import android.content.DialogInterface;

/**
 * Dismiss only; selections collected so far are discarded with the dialog.
 */
final class PlaylistCancelListener3 implements 
DialogInterface.OnClickListener
{
	final SongMenuListener4 menu;
	
	PlaylistCancelListener3(SongMenuListener4 menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
	
	}
}
