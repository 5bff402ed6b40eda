package free.mp3downloader.android.player.service;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses playback while the phone rings audibly or a call is active, and resumes after the call
 * only if playback was running when the call began.
 */
class CallStateListener extends PhoneStateListener {
    final StreamingMediaPlaybackService service;

    CallStateListener(StreamingMediaPlaybackService service) {
        super();
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            int ringvolume = ((AudioManager) service.getSystemService(
                    Context.AUDIO_SERVICE)).getStreamVolume(
                    AudioManager.STREAM_RING);
            // With the ringer at zero volume, an incoming call leaves playback running until it is
            // answered.
            if (ringvolume > 0) {
                // remember whether playback has to resume after the call
                service.resumeAfterCall = (service.isStreamPlaying() ? true
                        : service.resumeAfterCall);
                service.pauseStream();
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // If ringing already paused playback, isStreamPlaying is false here, so resumeAfterCall keeps the
            // value set while ringing.
            service.resumeAfterCall = (service.isStreamPlaying() ? true
                    : service.resumeAfterCall);
            service.pauseStream();
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Clearing resumeAfterCall means later idle events do not restart playback.
            if (service.resumeAfterCall) {
                service.scheduleProgress();
                service.resumeAfterCall = false;
            }

        }
    }
}
