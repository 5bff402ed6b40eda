/*
 * Thread bound to the editor activity; its run method does nothing and returns at once.
 */
package free.mp3downloader.android;

class PlaceholderThread extends Thread
{
    final RingdroidEditActivity activity;

    PlaceholderThread(RingdroidEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
    }
}
