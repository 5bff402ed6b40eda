/*
 * Confirm button of the add-to-playlist dialog. It moves the shared cursor back to the tapped row,
 * then passes each recorded "index,checked" pair, in recorded order, to addToPlaylist.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class HistoryPlaylistConfirmListener implements 
DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	HistoryPlaylistConfirmListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		String[] bi;
		menu.cursor.moveToPosition(menu.position);
		
		for(int i = 0, size = menu.selectedPlaylists.size(); i < size;i++)
		{
			bi = ((String) menu.selectedPlaylists.get(i)).split(",");
			menu.fragment.addToPlaylist(bi, menu.filePath, menu.cursor);
		}
	}
}
