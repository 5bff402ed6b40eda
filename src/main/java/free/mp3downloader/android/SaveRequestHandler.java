/*
 * Handles a save request message: obj must be the CharSequence title and arg1 the new file kind.
 * The kind is stored on the activity before saveRingtone is called with the title.
 */
package free.mp3downloader.android;

import android.os.Handler;
import android.os.Message;

class SaveRequestHandler extends Handler
{
    final RingdroidEditActivity activity;

    SaveRequestHandler(RingdroidEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message response)
    {
        CharSequence title = (CharSequence) response.obj;
        activity.newFileKind = response.arg1;
        activity.saveRingtone(title);
    }
}
