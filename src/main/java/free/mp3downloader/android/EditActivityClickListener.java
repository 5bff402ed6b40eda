/*
 * Dialog click listener that forwards any button press, whatever its index, to the edit activity's
 * onDialogDone.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

final class EditActivityClickListener implements 
	DialogInterface.OnClickListener
{
	final RingdroidEditActivity activity;
	
	EditActivityClickListener(RingdroidEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.onDialogDone();
	}
}
