/*
 * Title and artist pair shown in the top-tracks list; both start as empty strings.
 */
package free.mp3downloader.android;

public class Track
{
    final TopTracksFragment owner;
    public String title;
    public String artist;

    public Track(TopTracksFragment owner) {
        this.owner = owner;
        this.title = "";
        this.artist = "";
    }
}
