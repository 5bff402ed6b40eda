/*
 * Posted by MediaPlayerLoader when preparing the player fails. On the handler's thread, it shows
 * the read-error text tagged ReadError with the IOException, the same text LoadErrorRunnable uses
 * for decode failures.
 */
package free.mp3downloader.android;

import java.io.IOException;

class ReadErrorRunnable implements Runnable
{
    final MediaPlayerLoader loader;
    final IOException exception;

    ReadErrorRunnable(MediaPlayerLoader loader, IOException exception)
    {
        this.loader = loader;
        this.exception = exception;
    }

    public void run()
    {
        loader.activity
            .showError(
                "ReadError",
                loader.activity.getResources()
                    .getText(R.string.read_error), exception);
    }
}
