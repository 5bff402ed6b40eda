/*
 * Posted by FileSaverThread when writing fails. It shows its message tagged WriteError with the
 * exception, which is null when the device was full.
 */
package free.mp3downloader.android;

class WriteErrorRunnable implements Runnable
{
    final FileSaverThread saver;
    final CharSequence    message;
    final Exception       exception;

    WriteErrorRunnable(FileSaverThread saver, CharSequence message,
        Exception exception)
    {
        this.saver = saver;
        this.message = message;
        this.exception = exception;
    }

    public void run()
    {
        saver.activity.showError("WriteError", message, exception);
    }
}
