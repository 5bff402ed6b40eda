/*
 * Cancel button of the ring-type dialog; it takes no action, so no sound is assigned.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class RingTypeCancelListener implements 
DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	RingTypeCancelListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
}
