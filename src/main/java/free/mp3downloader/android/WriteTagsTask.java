/*
 * Saves the edited tags in three steps that run on different threads. onPreExecute, on the UI
 * thread, shows a spinner that can't be canceled and copies the path and the four edited values
 * from the owner fragment. writeTagsToFile, run from doInBackground, writes those values into the
 * file's tag. onPostExecute passes the result to showResult, which on success updates the library
 * tables and the owner's views and starts a media scan; on either outcome it dismisses the dialog
 * and clears the owner's saveTask. The fields set in onPreExecute carry the values between these
 * steps.
 */
package free.mp3downloader.android;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;

class WriteTagsTask extends AsyncTask {
    /**
     * execute is called with a Void[], so this cast holds; the boxed result goes to onPostExecute.
     */
    protected Object doInBackground(Object paramArrayOfObject[]) {
        return runInBackground((Void[]) paramArrayOfObject);
    }

    protected void onPostExecute(Object paramObject) {
        showResult((Boolean) paramObject);
    }

    final TagEditFragment owner;
    ProgressDialog progressDialog;
    String filePath;
    String titleValue;
    String artistValue;
    String albumValue;
    String genreValue;

    WriteTagsTask(TagEditFragment owner) {
        this.owner = owner;
    }

    protected Boolean runInBackground(Void[] paramArrayOfVoid) {
        return Boolean.valueOf(this.writeTagsToFile());
    }

    /**
     * Library rows, views and the scan are updated only on a true result; the progress dialog is
     * dismissed and saveTask cleared either way.
     */
    protected void showResult(Boolean result) {
        // On false, nothing is written to the library and the views keep what the user typed.
        if (result.booleanValue()) {
            writeTagsToLibrary(this.filePath, this.titleValue,
                    this.artistValue, this.albumValue);

            // Labels and fields both take the saved values, so a field that was emptied shows
            // "unknown" afterwards.
            if (titleValue != null) {
                this.owner.titleOldView.setText(this.titleValue);
                this.owner.titleEdit.setText(this.titleValue);
            }
            if (artistValue != null) {
                this.owner.artistOldView.setText(this.artistValue);
                this.owner.artistEdit.setText(this.artistValue);
            }
            if (this.albumValue != null) {
                this.owner.albumOldView.setText(this.albumValue);
                this.owner.albumEdit.setText(this.albumValue);
            }
            if (this.genreValue != null) {
                this.owner.genreOldView.setText(this.genreValue);
                this.owner.genreEdit.setText(this.genreValue);
            }
        }
        if ((this.progressDialog != null)
                && (this.progressDialog.isShowing()))
            this.progressDialog.dismiss();

        // Reached on both outcomes, after the dialog is dismissed.
        if (this.owner.saveTask != null) {
            this.owner.saveTask.clear();
            this.owner.saveTask = null;
        }
    }

    protected void onPreExecute() {

        ProgressDialog progress = new ProgressDialog(this.owner.context);
        Window wd = progress.getWindow();
        wd.setGravity(Gravity.CENTER);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog = progress;
        this.progressDialog.setTitle(R.string.dialog_write_id3_tags);
        this.progressDialog.setMessage(this.owner
                .getString(R.string.dialog_msg_write_tags));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // The values are copied here on the UI thread, because the background step must not read
        // the views.
        this.filePath = this.owner.filePath;

        String value = this.owner.titleEdit.getText().toString();
        // Example: an empty title is saved as "unknown"; a title made only of spaces is not equal
        // to "" and is kept unchanged.
        if (value == null || value.equals("")) {
            value = "unknown";
        }
        this.titleValue = value;

        value = this.owner.artistEdit.getText().toString();
        if (value == null || value.equals("")) {
            value = "unknown";
        }

        this.artistValue = value;

        value = this.owner.albumEdit.getText().toString();
        if (value == null || value.equals("")) {
            value = "unknown";
        }

        this.albumValue = value;

        value = this.owner.genreEdit.getText().toString();
        if (value == null || value.equals("")) {
            value = "unknown";
        }

        this.genreValue = value;
    }

    /**
     * Each provider stores the same data under its own names (m_* in all songs,
     * songname/atist/album in downloaded, hp_* in history), and rows are matched by path. Genre is
     * written to none of them.
     */
    void writeTagsToLibrary(String data, String title, String artist, String album) {
        CustomListStore customListStore = null;
        ContentValues cv = null;

        cv = new ContentValues();
        cv.put("m_title", title);
        cv.put("m_artist", artist);
        cv.put("m_album", album);
        this.owner.context.getContentResolver().update(
                AllSongContract.contentUri, cv, "m_fpath=?",
                new String[]{data});
        cv.clear();
        cv.put("songname", title);
        cv.put("atist", artist);
        cv.put("album", album);
        this.owner.context.getContentResolver().update(
                DownloadedContract.contentUri, cv, "fpath=?",
                new String[]{data});
        cv.clear();
        cv.put("hp_songname", title);
        cv.put("hp_atist", artist);
        cv.put("hp_album", album);
        this.owner
                .context
                .getContentResolver()
                .update(HistoryContract.contentUri, cv, "hp_fpath=?",
                        new String[]{data});

        // every custom playlist has its own table, named "a" + playlist name
        try {
            // Example: names "Rock,Jazz" update tables "aRock" and "aJazz". An empty list skips
            // the store; any failure is printed, and the store is still closed.
            String playlistNames = PlaylistManager.getInstance().getPlaylistNames().trim();
            if(playlistNames != null && playlistNames.length() > 0){
                cv.clear();
                cv.put("m_title", title);
                cv.put("m_artist", artist);
                cv.put("m_album", album);
                String[] playlist = playlistNames.split(",");
                customListStore = new CustomListStore(this.owner.pager);
                for (String p: playlist) {
                    customListStore.update("a" + p, cv, "m_fpath=?", new String[] { data });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (customListStore != null)
                customListStore.close();
        }

        // The scanner is stored on the owner before connect, because ScanCompletionListener calls
        // owner.mediaScanner.scanFile once connected and disconnects it when the scan is done.
        this.owner.mediaScanner = new MediaScannerConnection(owner.context, new ScanCompletionListener(this, data));
        this.owner.mediaScanner.connect();

    }

    /**
     * Runs on the background thread with the values copied in onPreExecute. Any exception from
     * reading, tagging or committing returns false; a finished commit returns true.
     */
    boolean writeTagsToFile() {
        try {
            AudioFile audioFile = AudioFileIO.read(new File(filePath));
            Tag tag = audioFile.getTag();
            // A null tag gets a new tag with all four values; an existing tag gets them
            // set in place.
            if (tag == null) {
                ID3v24Tag id3Tag = new ID3v24Tag();
                id3Tag.setField(FieldKey.TITLE, this.titleValue);
                id3Tag.setField(FieldKey.ARTIST, this.artistValue);
                id3Tag.setField(FieldKey.ALBUM, this.albumValue);
                id3Tag.setField(FieldKey.GENRE, this.genreValue);
                audioFile.setTag(id3Tag);
                audioFile.commit();
            } else {
                tag.setField(FieldKey.TITLE, this.titleValue);
                tag.setField(FieldKey.ARTIST, this.artistValue);
                tag.setField(FieldKey.ALBUM, this.albumValue);
                tag.setField(FieldKey.GENRE, this.genreValue);
                audioFile.commit();

            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
