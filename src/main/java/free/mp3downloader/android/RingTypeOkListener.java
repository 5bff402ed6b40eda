/*
 * OK button of the ring-type dialog. It reads the fragment's ringtoneType and sets the file as
 * ringtone for 0, notification for 1 and alarm for 2; other values do nothing.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class RingTypeOkListener implements DialogInterface.OnClickListener
{
	final HistoryMenuListener menu;
	
	RingTypeOkListener(HistoryMenuListener menu)
	{
		this.menu = menu;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(menu.fragment.ringtoneType)
    	{
    		case 0:
    			menu.fragment.setAsRingtone(menu.file);
    		break;
    		
    		case 1:
    			menu.fragment.setAsNotification(menu.file);
    		break;
    		
    		case 2:
    			menu.fragment.setAsAlarm(menu.file);
    		break;
    	}
	}
}
