/*
 * Background thread that decodes the activity's file with AudioFileDecoder, reporting progress
 * through the given listener, then dismisses the progress dialog and posts the outcome to the
 * activity's handler. There are three outcomes. A null decoder posts an extension message. An
 * exception posts a read error. Success posts LoadCompleteRunnable, unless loadingKeepGoing was
 * cleared, in which case the activity is finished instead.
 */
package free.mp3downloader.android;

import free.mp3downloader.android.editer.AudioFileDecoder;
import free.mp3downloader.android.editer.ProgressListener;

class FileLoaderThread extends Thread
{
    final RingdroidEditActivity activity;
    final ProgressListener      listener;

    FileLoaderThread(RingdroidEditActivity activity, ProgressListener listener)
    {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    public void run()
    {

        try
        {
            activity.soundFile = AudioFileDecoder.create(activity.file.getAbsolutePath(),
                listener);
            // not able to decode
            if (activity.soundFile == null)
            {
                // The dialog is dismissed on each path before anything is posted or the activity
                // is finished.
                activity.progressDialog.dismiss();

                String name = activity.file.getName();
                // The extension is the text after the last dot, lowercased. Example: "Song.WAV"
                // splits into [song, wav] and the message ends in " wav"; a name with no dot gives
                // one part and the no-extension message.
                String parts[] = name.toLowerCase().split("\\.");
                String err = null;

                if (parts.length < 2)
                    err = activity.getResources()
                        .getString(R.string.no_extension_error);

                else
                    err = activity
                        .getResources()
                        .getString(R.string.bad_extension_error)
                        + " "
                        + parts[parts.length - 1];

                Runnable runnable = new UnsupportedExtensionRunnable(this, err);
                activity.handler.post(runnable);
                return;
            }

        }
        catch (final Exception e)
        {
            activity.progressDialog.dismiss();
            e.printStackTrace();

            Runnable runnable = new LoadErrorRunnable(this, e);
            activity.handler.post(runnable);
            return;
        }

        activity.progressDialog.dismiss();
        // loadingKeepGoing is cleared, for example, by CancelFlagListener; then the activity is
        // finished rather than shown the file.
        if (activity.loadingKeepGoing)
        {
            Runnable runnable = new LoadCompleteRunnable(this);
            activity.handler.post(runnable);
        }
        else
        {
            activity.finish();
        }

    }
}
