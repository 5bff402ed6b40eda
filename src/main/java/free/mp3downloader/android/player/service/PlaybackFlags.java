package free.mp3downloader.android.player.service;

/**
 * A process-wide static switch that starts enabled.
 */
public class PlaybackFlags {

    public static boolean enabled = true;

    /** true while the player screen plays local songs, false in stream mode */
    public static boolean isNative;

}
