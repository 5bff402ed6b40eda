/*
 * Posted by FileLoaderThread after a successful decode; it calls onFileLoaded on the handler's
 * thread.
 */
package free.mp3downloader.android;

class LoadCompleteRunnable implements Runnable
{
    final FileLoaderThread loader;

    LoadCompleteRunnable(FileLoaderThread loader)
    {
        this.loader = loader;
    }

    public void run()
    {
        loader.activity.onFileLoaded();
    }
}
