/*
 * Posted by FileSaverThread after a successful write. On the handler's thread, it passes the
 * saver's title, path and format, plus the written file, to afterSavingFile.
 */
package free.mp3downloader.android;

import java.io.File;

class SaveCompleteRunnable implements Runnable
{
    final FileSaverThread saver;
    final File            file;

    SaveCompleteRunnable(FileSaverThread saver, File file)
    {
        this.saver = saver;
        this.file = file;
    }

    public void run()
    {
        saver.activity
            .afterSavingFile(saver.title, saver.path, file, saver.format);
    }
}
