/*
 * Acts on a button choice for a saved sound's uri; response.arg1 carries the id of the pressed
 * button.
 */
package free.mp3downloader.android;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SetRingtoneHandler extends Handler
{
    final RingdroidEditActivity activity;
    final Uri             uri;

    SetRingtoneHandler(RingdroidEditActivity activity, Uri uri)
    {
        super();
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void handleMessage(Message response)
    {

        switch (response.arg1)
        {
            // Makes the uri the system's default ringtone through RingtoneManager, shows a short
            // confirmation toast and closes the editor.
            case R.id.button_make_default:
                RingtoneManager.setActualDefaultRingtoneUri(
                    activity,
                    RingtoneManager.TYPE_RINGTONE,
                    uri);
                Toast toast = Toast
                        .makeText(
                            activity,
                            R.string.default_ringtone_success_message,
                            Toast.LENGTH_SHORT);
                toast.show();
                activity.closeEditor();
                break;

            // Passes the uri on to choose a contact and leaves the editor open.
            case R.id.button_choose_contact:
                activity.chooseContactForRingtone(uri);
                break;

            // Any other id closes the editor without changing ringtone settings.
            default:
                activity.closeEditor();
                break;
        }
    }
}
