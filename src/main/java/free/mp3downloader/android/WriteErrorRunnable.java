package free.mp3downloader.android;

/**
 * Shows a write failure on the handler's thread; the exception is null in the no-space case.
 */
class WriteErrorRunnable implements Runnable
{
    final FileSaverThread saver;
    final CharSequence    message;
    final Exception       exception;

    WriteErrorRunnable(FileSaverThread ii1, CharSequence charsequence,
        Exception exception)
    {
        this.saver = ii1;
        this.message = charsequence;
        this.exception = exception;
    }

    public void run()
    {
        saver.activity.showError("WriteError", message, exception);
    }
}
