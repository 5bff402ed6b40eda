package free.mp3downloader.android;

import android.content.DialogInterface;

class RingtonePickCancelListener implements DialogInterface.OnClickListener { 	
	
	final SongMenuListener2 menuListener;
			
			RingtonePickCancelListener(SongMenuListener2 menuListener)
			{
				this.menuListener = menuListener;
			}

			/**
			 * Cancelling the ring type picker changes no ringtone, alarm or notification setting.
			 */
			@Override
			public void onClick(DialogInterface d, int pos) {
			} 
		}
