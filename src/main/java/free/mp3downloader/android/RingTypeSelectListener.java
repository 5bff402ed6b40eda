/*
 * Records the tapped ring-type index on the fragment, where RingTypeOkListener reads it when OK is
 * pressed.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class RingTypeSelectListener implements DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	RingTypeSelectListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface di, int which) 
	{
		menu.fragment.ringtoneType = which;
	}
}
