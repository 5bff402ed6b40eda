/*
 * Dialog button handler that carries an error message and its exception. When any button is
 * pressed, it hands both back to onErrorDialogClick; the button index is ignored.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener
{
    final RingdroidEditActivity activity;
    final CharSequence    message;
    final Exception       exception;

    ErrorDialogListener(RingdroidEditActivity activity, CharSequence message,
        Exception exception)
    {
        this.activity = activity;
        this.message = message;
        this.exception = exception;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.onErrorDialogClick(this.message, this.exception);
    }
}
