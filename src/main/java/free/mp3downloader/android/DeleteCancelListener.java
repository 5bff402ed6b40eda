/*
 * Handles the delete dialog's cancel button by doing nothing, so no row, queue entry or file is
 * touched.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener { 	
	
	final CustomListMenuListener menuListener;
	
			DeleteCancelListener(CustomListMenuListener menuListener)
			{
				this.menuListener = menuListener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) { 
			} 
		}
