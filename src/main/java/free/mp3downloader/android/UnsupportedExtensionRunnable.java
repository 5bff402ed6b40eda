/*
 * Posted by FileLoaderThread when the file can't be decoded. It shows the prepared extension
 * message tagged UnsupportedExtension, paired with a new empty exception.
 */
package free.mp3downloader.android;

class UnsupportedExtensionRunnable implements Runnable
{
    final FileLoaderThread loader;
    final String message;

    UnsupportedExtensionRunnable(FileLoaderThread loader, String message)
    {
        this.loader = loader;
        this.message = message;
    }

    public void run()
    {
        loader.activity.showError("UnsupportedExtension", message, new Exception());
    }
}
