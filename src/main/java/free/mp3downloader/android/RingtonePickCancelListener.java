/*
 * Handles the ring-type picker's cancel button with no action, so no ring setting changes.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class RingtonePickCancelListener implements DialogInterface.OnClickListener { 	
	
	final CustomListMenuListener menuListener;
			
			RingtonePickCancelListener(CustomListMenuListener menuListener)
			{
				this.menuListener = menuListener;
			}

			@Override
			public void onClick(DialogInterface d, int pos) {
			} 
		}
