/*
 * Background thread that writes the span from startOffset to endOffset of the activity's decoded
 * sound to path, then decodes the written file again with a listener that never cancels. It
 * reports through the activity's handler: SaveCompleteRunnable passes title, path, file and format
 * to afterSavingFile, while WriteErrorRunnable shows the error.
 */
package free.mp3downloader.android;

import java.io.File;

import free.mp3downloader.android.editer.AudioFileDecoder;
import free.mp3downloader.android.editer.ProgressListener;

class FileSaverThread extends Thread
{
    final RingdroidEditActivity activity;
    final String          path;
    final int             startOffset;
    final int             endOffset;
    final CharSequence    title;
    final int             format;

    FileSaverThread(RingdroidEditActivity activity, String path, int startOffset,
        int endOffset, CharSequence title, int format)
    {
        super();
        this.activity = activity;
        this.path = path;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.title = title;
        this.format = format;
    }

    public void run()
    {
        File outFile = new File(path);
        try
        {
            // The third argument is a length, not an end. Example: offsets 100 and 250 write 150
            // units starting at 100.
            activity.soundFile.writeFile(outFile, startOffset, endOffset - startOffset);
            ProgressListener listener = new AlwaysContinueListener(this);
            // The decoder returned here is discarded; an exception while reading the file back
            // falls into the same error branch as a write failure.
            AudioFileDecoder.create(path, listener);

        }
        catch (Exception e)
        {
            activity.progressDialog.dismiss();
            CharSequence errorMessage;
            // A full device is recognized only by this exact message text. The exception is then
            // set to null, so only the no-space text is shown.
            if (e.getMessage() != null
                && e.getMessage().equals("No space left on device"))
            {
                errorMessage = activity.getResources()
                    .getText(R.string.no_space_error);
                e = null;
            }
            else
            {
                errorMessage = activity.getResources()
                    .getText(R.string.write_error);
            }
            Runnable runnable = new WriteErrorRunnable(this, errorMessage, e);
            activity.handler.post(runnable);
            return;
        }
        activity.progressDialog.dismiss();
        Runnable runnable = new SaveCompleteRunnable(this, outFile);
        activity.handler.post(runnable);
    }
}
