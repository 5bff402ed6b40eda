/*
 * Progress listener that ignores the reported fraction and returns true every time, so a decode
 * given this listener is never asked to stop.
 */
package free.mp3downloader.android;

import free.mp3downloader.android.editer.ProgressListener;

class AlwaysContinueListener implements ProgressListener
{
    final FileSaverThread saver;

    AlwaysContinueListener(FileSaverThread saver)
    {
        this.saver = saver;
    }

    public boolean onProgress(double frac)
    {
        return true;
    }
}
