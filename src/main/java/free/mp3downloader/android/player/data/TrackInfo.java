/*
 * Serializable bean that holds one track's metadata and file state. loadPlaylist builds it for
 * each stream with the url, the downloaded flag, the name and the artist, and setTrackInfo later
 * overwrites the title, artist and album in place. Fields are read only through the getters shown.
 */
package free.mp3downloader.android.player.data;

import java.io.Serializable;

public class TrackInfo implements Serializable {

    private String url;
    private String localPath;
    /**
     * Defaults to "UNKNOWN", so a track built with the no-argument constructor still has a title;
     * the three-argument constructor overwrites it, even with null.
     */
    private String title = "UNKNOWN";
    private String artist;
    private String album;
    private int trackNumber;
    private boolean downloaded;
    private int duration;
    private int size;

    public TrackInfo() {
    }

    /**
     * Leaves url, localPath, the flag and the numeric fields at their defaults, which are null,
     * false and 0.
     */
    public TrackInfo(String title, String artist, String album) {
        this.title = title;
        this.artist = artist;
        this.album = album;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDownloaded(boolean downloaded) {

        this.downloaded = downloaded;

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
