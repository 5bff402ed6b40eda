/*
 * Cancel listener that keeps a reference to an ItemDialogClickListener and takes no action when
 * clicked.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class OwnerCancelListener implements DialogInterface.OnClickListener
{
	final ItemDialogClickListener owner;
	
	OwnerCancelListener(ItemDialogClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		
	}
}
