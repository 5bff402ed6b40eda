/*
 * Shows a song's current title, artist, album and genre beside editable fields, and saves the
 * changes. In onCreate, the title, artist, album, path and a "cause" value come from the
 * arguments, while the genre is read from the file's own tags. onCreateView then fills both the
 * old-value labels and the edit fields. The save button hands this fragment to a WriteTagsTask,
 * which reads the edit fields, writes the file and the library, and then updates these views,
 * mediaScanner and saveTask. onAttach has to run first, because the save path uses context and
 * pager.
 */
package free.mp3downloader.android;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.id3.ID3v1Tag;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.lang.ref.WeakReference;

public class TagEditFragment extends SherlockFragment {
    String filePath;
    String title;
    String artists;
    String albums;
    String genre;
    String cause;
    EditPager pager;

    /**
     * The pager (the hosting screen, set on attach) is kept for the save path, which passes it to
     * CustomListStore and sends the refresh broadcast through it.
     */
    public TagEditFragment() {
    }

    /**
     * Created and connected by the save task after a successful write; disconnected by the scan
     * listener once the scan completes.
     */
    MediaScannerConnection mediaScanner;

    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The hosting activity must be an EditPager, or this cast throws.
        this.pager = (EditPager) getActivity();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; without them getArguments returns null and these reads throw.
        Bundle args = this.getArguments();
        this.title = args.getString("_titles");
        this.artists = args.getString("_artists");
        this.albums = args.getString("_albums");
        this.filePath = args.getString("f_path");
        this.cause = args.getString("cause");
        // Runs before onCreateView, so a genre found here is shown. If reading fails, genre stays
        // null and the genre label and field stay empty.
        this.readGenre(this.filePath);
    }

    TextView albumOldView;
    EditText albumEdit;
    TextView filenameOldView;
    TextView titleOldView;
    TextView artistOldView;
    Button saveButton;
    Context context;
    EditText titleEdit;
    EditText artistEdit;
    TextView genreOldView;
    EditText genreEdit;
    /**
     * Weak reference to the running WriteTagsTask; showResult clears it and sets it back to null.
     */
    WeakReference saveTask;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.edit, container, false);
        this.filenameOldView = ((TextView) localView.findViewById(R.id.id3_old_filename));
        this.titleOldView = ((TextView) localView.findViewById(R.id.id3_old_title));
        this.artistOldView = ((TextView) localView.findViewById(R.id.id3_old_artist));
        this.albumOldView = ((TextView) localView.findViewById(R.id.id3_old_album));

        this.genreOldView = ((TextView) localView.findViewById(R.id.id3_old_genre));

        this.titleEdit = ((EditText) localView.findViewById(R.id.et_title));
        this.artistEdit = ((EditText) localView.findViewById(R.id.et_artist));
        this.albumEdit = ((EditText) localView.findViewById(R.id.et_album));
        this.genreEdit = ((EditText) localView.findViewById(R.id.et_genre));
        this.saveButton = ((Button) localView.findViewById(R.id.btn_save));
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        // Each label and field is filled only when its value is non-null; a missing argument
        // leaves the layout's default text.
        if (this.filePath != null)
            this.filenameOldView.setText(this.filePath);
        if (this.title != null) {
            this.titleOldView.setText(this.title);
            this.titleEdit.setText(this.title);
        }
        if (this.artists != null) {
            this.artistOldView.setText(this.artists);
            this.artistEdit.setText(this.artists);
        }
        if (this.albums != null) {
            this.albumOldView.setText(this.albums);
            this.albumEdit.setText(this.albums);
        }
        if (this.genre != null) {
            this.genreOldView.setText(this.genre);
            this.genreEdit.setText(this.genre);
        }
        return localView;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    // Reads only the genre from the file's tags; other fields come from the arguments
    void readGenre(String filePath) {
        try {
            // A null path, or a file not read as an MP3File, throws into the empty catch and
            // leaves genre null.
            MP3File mp3File = (MP3File) AudioFileIO.read(new File(filePath));
            MP3AudioHeader audioHeader = (MP3AudioHeader) mp3File.getAudioHeader();
            audioHeader.getTrackLength();
            boolean hasV1 = mp3File.hasID3v1Tag();
            boolean hasV2 = mp3File.hasID3v2Tag();
            // A v2 tag wins over v1 when both exist; only the genre is kept, read from the file's
            // tag as text (as the library scan reads it), trimmed and lowercased.
            if (hasV2) {
                ID3v24Tag v2tag = mp3File.getID3v2TagAsv24();
                v2tag.getFirst("TIT2").trim().toLowerCase();
                v2tag.getFirst("TPE1").trim().toLowerCase();
                v2tag.getFirst("TALB").trim().toLowerCase();
                // Example: a genre of " Rock " is stored as "rock".
                this.genre = mp3File.getTag().getFirst(FieldKey.GENRE).trim().toLowerCase();

            } else if (hasV1) {
                // With only a v1 tag, the genre comes from that tag, e.g. " Pop" becomes "pop"; a
                // file with neither tag leaves genre null.
                ID3v1Tag v1tag = (ID3v1Tag) mp3File.getTag();
                v1tag.getFirstTitle().trim().toLowerCase();
                v1tag.getFirst(FieldKey.ARTIST).trim().toLowerCase();
                v1tag.getFirst(FieldKey.ALBUM).trim().toLowerCase();
                this.genre = v1tag.getFirstGenre().trim().toLowerCase();
            }

        } catch (Exception e) {
        }

    }

}
