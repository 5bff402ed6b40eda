/*
 * Sums bytes across addProgress calls; a size of zero or less sets totalBytes to -1 for good, so
 * (100,500) then (50,0) give 150 and -1.
 */
package free.mp3downloader.android;

class DownloadProgress {
    int currentBytes = 0;
    String description;
    int id;
    int totalBytes = 0;
    String title = "";

    void addProgress(String title, int current, int total) {
        currentBytes += current;
        if ((total > 0) && (totalBytes != -1))
            totalBytes += total;
        else
            totalBytes = -1;
        this.title = title;
    }
}
