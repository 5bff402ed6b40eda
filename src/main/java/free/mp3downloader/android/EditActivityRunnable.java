package free.mp3downloader.android;

/**
 * Defers the activity's runScheduledTask until this runnable is run.
 */
final class EditActivityRunnable implements Runnable
{
	final RingdroidEditActivity activity;
	
	EditActivityRunnable(RingdroidEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		activity.runScheduledTask();
	}	
}
