/*
 * Runnable whose run simply calls runScheduledTask on the RingdroidEditActivity it was given.
 */
package free.mp3downloader.android;

final class StopPlaybackRunnable implements Runnable
{
	final RingdroidEditActivity activity;
	
	StopPlaybackRunnable(RingdroidEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		activity.runScheduledTask();
	}	
}
