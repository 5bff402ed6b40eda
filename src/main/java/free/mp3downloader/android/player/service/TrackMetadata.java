/*
 * Serializable title, artist and album that broadcastAction attaches as the "mInfo" extra.
 */
package free.mp3downloader.android.player.service;

import java.io.Serializable;

public class TrackMetadata implements Serializable {
    public String title;
    public String artist;
    public String album;
}
