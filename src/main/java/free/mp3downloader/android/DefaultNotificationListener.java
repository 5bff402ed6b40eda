/*
 * Keeps an activity and a sound uri from construction so a later dialog click can apply them;
 * every button acts the same, since which is ignored.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;

final class DefaultNotificationListener implements 
	DialogInterface.OnClickListener
{
	final RingdroidEditActivity activity;
	final Uri uri;
	
	DefaultNotificationListener(RingdroidEditActivity activity, Uri uri)
	{
		this.activity = activity;
		this.uri = uri;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Makes uri the default notification sound, then ends the dialog through onDialogDone.
		RingtoneManager.setActualDefaultRingtoneUri(
                activity, RingtoneManager.TYPE_NOTIFICATION,
                uri);
        // If the setting call above throws, this line never runs and the dialog stays open.
        activity.onDialogDone();
	}
}
