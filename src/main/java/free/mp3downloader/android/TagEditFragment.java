package free.mp3downloader.android;

import a.a.a.b_2;
import a.a.a.e.b;
import a.a.a.e.c;
import a.a.d.c_2;
import a.a.d.d.aq;
import a.a.d.d.v;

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

/**
 * Edit screen for one file's title, artist, album and genre. onCreate fills the fields from the
 * arguments, onCreateView copies them into the views, and WriteTagsTask reads the edit fields back
 * and rewrites both sets of views after a save.
 */
class TagEditFragment extends SherlockFragment {
    String filePath;
    String title;
    String artists;
    String albums;
    String genre;
    String cause;
    final EditPager pager;

    /**
     * The pager is kept for the save path, which passes it to CustomListStore and sends the
     * refresh broadcast through it.
     */
    TagEditFragment(EditPager editPager) {
        pager = editPager;
    }

    MediaScannerConnection mediaScanner;

    public void onInflate(Activity paramActivity, AttributeSet paramAttributeSet, Bundle paramBundle) {
        super.onInflate(paramActivity, paramAttributeSet, paramBundle);
    }

    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        // The save path uses this context for its dialog and content resolver, and casts it to
        // Activity to finish it after the media scan.
        this.context = paramActivity;
    }

    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Bundle localBundle = this.getArguments();
        this.title = localBundle.getString("_titles");
        this.artists = localBundle.getString("_artists");
        this.albums = localBundle.getString("_albums");
        this.filePath = localBundle.getString("f_path");
        this.cause = localBundle.getString("cause");
        // Needs non-null arguments and runs after filePath is set, so the genre is known before
        // onCreateView fills the views.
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
     * Set by SaveClickListener and cleared and nulled in WriteTagsTask.showResult.
     */
    WeakReference saveTask;

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.edit, paramViewGroup, false);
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
        // A null value leaves that view untouched; an edit field left empty is later saved as
        // "unknown".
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
        StringBuffer builder = new StringBuffer();
        // Any exception leaves genre null, so the genre views stay empty.
        try {
            c mp3File = (c) b_2.a(new File(filePath));
            b mp3Tag = (b) mp3File.c();
            mp3Tag.h();
            boolean hasV1 = mp3File.f();
            boolean hasV2 = mp3File.g();
            // A v2 tag wins over v1 when both exist; only the TCON result is kept, trimmed and
            // lowercased.
            if (hasV2) {
                aq v2tag = mp3File.i();
                v2tag.c("TIT2").trim().toLowerCase();
                v2tag.c("TPE1").trim().toLowerCase();
                v2tag.c("TALB").trim().toLowerCase();
                this.genre = v2tag.c("TCON").trim().toLowerCase();

            } else if (hasV1) {
                v v1tag = (v) mp3File.d();
                v1tag.t().trim().toLowerCase();
                v1tag.b(c_2.ARTIST).trim().toLowerCase();
                v1tag.b(c_2.ALBUM).trim().toLowerCase();
                this.genre = v1tag.r().trim().toLowerCase();
            }

        } catch (Exception e) {
        }

    }

}
