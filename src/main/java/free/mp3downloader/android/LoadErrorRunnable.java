/*
 * Posted by FileLoaderThread when decoding throws. On the handler's thread, it shows the
 * read-error text tagged ReadError, together with the caught exception.
 */
package free.mp3downloader.android;

class LoadErrorRunnable implements Runnable
{
    final FileLoaderThread loader;
    final Exception exception;

    LoadErrorRunnable(FileLoaderThread loader, Exception e)
    {
        this.loader = loader;
        this.exception = e;
    }

    public void run()
    {
        loader.activity.showError("ReadError",
            loader.activity.getResources()
                .getText(R.string.read_error), exception);
    }
}
