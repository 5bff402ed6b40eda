/*
 * Thread holding the editor activity; its run method returns at once without doing anything.
 */
package free.mp3downloader.android;

class IdleThread extends Thread
{
    final RingdroidEditActivity activity;

    IdleThread(RingdroidEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
    }
}
