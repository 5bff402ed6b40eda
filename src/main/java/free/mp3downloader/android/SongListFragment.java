/*
 * Lists the songs of one genre from the all-songs content provider and acts on the song the user
 * taps. onActivityCreated builds the adapter and starts an asynchronous query through the
 * adapter's own handler, newest rows first. onItemClick opens the song menu when the file exists,
 * or a delete-only menu when it doesn't. Static helpers register a file in the media store and
 * make it the default alarm, ringtone or notification sound, or open it in the editor. Instance
 * helpers share or delete a song, and updatePlaylist adds a song to a custom playlist table or
 * sets its favorite flag.
 */
package free.mp3downloader.android;

import com.huz.alert.AlertBuilder;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.MusicUtils;

import java.io.File;

public class SongListFragment extends SherlockListFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Genre to filter by, taken from the "artists" argument; the string "NULL" selects songs that
     * have no genre.
     */
    private String artistFilter;
    private SongListAdapter adapter = null;
    Context context;
    String[] folderNames;
    /**
     * Row ids from column 0 of the loaded cursor, in cursor order; deleteSong drops the entry at
     * the deleted song's list position.
     */
    int[] songIds;
    int position;
    CheckBox deleteFileCheckBox;
    CustomListStore libraryDb;

    /**
     * The filter travels under the "artists" key, which onCreate reads back.
     */
    public static SongListFragment newInstance(String artist) {
        SongListFragment f = new SongListFragment();

        Bundle args = new Bundle();
        args.putString("artists", artist);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is the context for the content resolver, the library store and the dialogs;
        // it is already attached when onCreate runs.
        this.context = this.getActivity();
        this.libraryDb = new CustomListStore(this.context);
        // Without arguments artistFilter stays null, and queryGenreSongs then runs "m_genres=?"
        // with a null selection value.
        if (getArguments() != null) {
            this.artistFilter = getArguments().getString("artists");

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A cache color hint of 0 is transparent, so the list's own background shows while it
        // scrolls.
        getListView().setCacheColorHint(0);
        getListView().setOnItemClickListener(this);
        getListView().setCacheColorHint(0);
        // The adapter starts with no cursor and empty column mappings; the query is started
        // through the adapter's own AsyncQueryHandler, whose completion callback receives the
        // rows.
        this.adapter = new SongListAdapter(this, context,
                R.layout.song_item, null, new String[]{}, new int[]{});
        setListAdapter(this.adapter);
        queryGenreSongs(this.adapter.getQueryHandler());
    }

    /**
     * A null handler starts no query. Example: artistFilter "Rock" gives selection "m_genres=?"
     * with args {"Rock"}, while "NULL" gives "m_genres is null" with no args. Rows come back
     * sorted by _id descending, so the newest come first.
     */
    private void queryGenreSongs(AsyncQueryHandler handler) {
        if (handler != null) {
            handler.startQuery(0, null, AllSongContract.contentUri, null,
                    "NULL".equals(this.artistFilter) ? "m_genres is null" : "m_genres=?",
                    "NULL".equals(this.artistFilter) ? null : new String[]{this.artistFilter},
                    "_id desc");
        }

    }

    /**
     * Copies column 0 of every row into a new array sized to the row count. Example: rows with ids
     * 9, 7, 4 give {9, 7, 4}, and an empty cursor gives a zero-length array. The loop leaves the
     * cursor after its last row, so a later reader must reposition it.
     */
    public void loadSongIds(Cursor paramCursor) {
        this.songIds = new int[paramCursor.getCount()];
        if (paramCursor.moveToFirst()) {
            int elm = 0;
            do {
                this.songIds[elm++] = paramCursor.getInt(0);
            } while (paramCursor.moveToNext());
        }
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        // Any exception while reading the row or building the dialog is printed, and the tap is
        // then ignored.
        try {

            // getItem moves the adapter's cursor to this position, so the column reads below come
            // from the tapped row.
            Cursor cursor = (Cursor) this.adapter.getItem(position);

            String filePath = cursor.getString(cursor.getColumnIndex("m_fpath"));
            String name = cursor.getString(cursor.getColumnIndex("m_title"));
            File f = new File(filePath);
            if (f.exists() && f.length() >= 0) {

                new AlertBuilder(context).setTitle(name).setItems(
                        R.array.SONGS_MENU, new SongMenuListener(this, position, f, cursor, name, filePath)).create().show();

            } else {
                // the file is gone, only offer to remove the entry
                new AlertBuilder(context).setTitle(name).setItems(new String[]{"delete"}, new DeleteSongListener(this, filePath)).create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Unbinds this context from the streaming service each time the fragment stops.
        StreamingServiceManager.unbind(context);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's cursor and the library store are closed here on destroy, not in onStop.
        if (this.adapter != null && this.adapter.getCursor() != null) {
            this.adapter.getCursor().close();
        }

        if (libraryDb != null)
            libraryDb.close();
    }

    public static void setAsAlarm(Context context, File paramFile) {
        // The is_* flags mark the media row as alarm only and its title becomes the file name;
        // resolveMediaUri inserts the row when the file has none yet.
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("mime_type", "audio/*");
        localContentValues.put("is_ringtone", Boolean.valueOf(false));
        localContentValues.put("is_notification", Boolean.valueOf(false));
        localContentValues.put("is_alarm", Boolean.valueOf(true));
        localContentValues.put("is_music", Boolean.valueOf(false));

        ContentResolver localContentResolver = context
                .getContentResolver();
        Uri localUri = resolveMediaUri(localContentResolver,
                paramFile.getAbsolutePath(), localContentValues);

        // 4 is RingtoneManager.TYPE_ALARM, so the resolved uri becomes the default alarm sound.
        RingtoneManager.setActualDefaultRingtoneUri(context, 4, localUri);
        Toast.makeText(context, "Set as Alarm Success", Toast.LENGTH_SHORT).show();

    }

    /**
     * Same steps as setAsAlarm, but only is_ringtone is true.
     */
    public static void setAsRingtone(Context context, File paramFile) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("mime_type", "audio/*");
        localContentValues.put("is_ringtone", Boolean.valueOf(true));
        localContentValues.put("is_notification", Boolean.valueOf(false));
        localContentValues.put("is_alarm", Boolean.valueOf(false));
        localContentValues.put("is_music", Boolean.valueOf(false));

        ContentResolver localContentResolver = context
                .getContentResolver();
        Uri localUri = resolveMediaUri(localContentResolver,
                paramFile.getAbsolutePath(), localContentValues);

        // 1 is RingtoneManager.TYPE_RINGTONE.
        RingtoneManager.setActualDefaultRingtoneUri(context, 1, localUri);
        Toast.makeText(context, "Set as Ringtone Success", Toast.LENGTH_SHORT).show();


    }

    /**
     * Same steps as setAsAlarm, but only is_notification is true.
     */
    public static void setAsNotification(Context context, File paramFile) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("mime_type", "audio/*");
        localContentValues.put("is_ringtone", Boolean.valueOf(false));
        localContentValues.put("is_notification", Boolean.valueOf(true));
        localContentValues.put("is_alarm", Boolean.valueOf(false));
        localContentValues.put("is_music", Boolean.valueOf(false));

        ContentResolver localContentResolver = context
                .getContentResolver();
        Uri localUri = resolveMediaUri(localContentResolver,
                paramFile.getAbsolutePath(), localContentValues);

        // 2 is RingtoneManager.TYPE_NOTIFICATION.
        RingtoneManager.setActualDefaultRingtoneUri(context, 2, localUri);
        Toast.makeText(context, "Set as Notification Success", Toast.LENGTH_SHORT).show();

    }

    final void shareFile(File paramFile) {
        Intent localIntent = new Intent("android.intent.action.SEND");
        localIntent.setType("audio/*");
        localIntent.putExtra("android.intent.extra.SUBJECT",
                "A great Music download tool");
        try {
            localIntent.putExtra("android.intent.extra.STREAM",
                    Uri.fromFile(paramFile));
            String text = "Hi, sweetie, I am enjoying a wonderful song "
                    + "\"" + paramFile.getName() + "\""
                    + " from MP3 Music Download, an excellent tool worth a shot! You won't be disappointed after using it! Download Mp3 Music download and Search "
                    + "\"" + paramFile.getName() + "\"" + " in search former and download it totally free. Mp3 Music download Link: https://market.android.com/details?id="
                    + this.context.getPackageName();
            localIntent.putExtra("android.intent.extra.TEXT", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            startActivity(Intent.createChooser(localIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Unable to share", Toast.LENGTH_SHORT).show();

        }
    }

    static void editFile(Context context, final File f) {
        // The data uri is the file's path string parsed as-is, for example "/sdcard/a.mp3".
        // setClass routes the intent straight to RingdroidEditActivity.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("" + f));
        intent.setClass(context, RingdroidEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * Removes the song's rows from the all-songs, downloaded and history providers; each provider
     * matches the path under its own column name. It then drops the song's position from songIds.
     * The file itself is deleted, and its library-store entries removed through deleteByPath, only
     * when it exists and deleteFileCheckBox is checked. Any exception is printed and stops the
     * remaining steps.
     */
    final void deleteSong(File f, int position) {

        try {
            String fpath = f.getAbsolutePath();
            context.getContentResolver().delete(
                    AllSongContract.contentUri, "m_fpath=?",
                    new String[]{fpath});
            context.getContentResolver().delete(
                    DownloadedContract.contentUri, "fpath=?",
                    new String[]{fpath});
            context.getContentResolver().delete(
                    HistoryContract.contentUri, "hp_fpath=?",
                    new String[]{fpath});

            songIds = MusicUtils.removeElement(songIds, position);
            if (f != null && f.exists() && deleteFileCheckBox.isChecked()) {
                f.delete();
                MusicUtils.deleteByPath(libraryDb, fpath);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Updates (or, with none, inserts) the media store row of the file and returns its content uri, or null
    private static Uri resolveMediaUri(ContentResolver paramContentResolver,
                                       String paramString, ContentValues paramContentValues) {

        Cursor localCursor = null;
        try {
            // The media table (internal or external) is chosen from the path, and the query,
            // insert and update below all use it.
            Uri localUri = MediaStore.Audio.Media
                    .getContentUriForPath(paramString);
            localCursor = paramContentResolver.query(
                    MediaStore.Audio.Media.getContentUriForPath(paramString),
                    new String[]{"_id"},
                    "_data=?", new String[]{paramString}, null);

            // Several rows with this path give null, so a duplicated path is never picked; none
            // gives the inserted row.
            if (localCursor.getCount() != 1) {
                return localCursor.getCount() == 0 ? paramContentResolver.insert(localUri, paramContentValues) : null;
            }

            // Exactly one row matches here. Its _id gets the new flags, and the update must report
            // one changed row, or null is returned.
            localCursor.moveToFirst();
            int i = localCursor.getInt(localCursor.getColumnIndex("_id"));

            if (1 != paramContentResolver.update(localUri, paramContentValues,
                    "_id=" + i, null)) {
                return null;
            }

            String str1 = localUri.toString();
            String str2 = str1 + "/" + i;

            return Uri.parse(str2);

        } catch (Exception e) {
            // Exceptions are printed and end in null; the finally block closes the cursor on every
            // path, the early returns included.
            e.printStackTrace();
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return null;
    }

    // arrayofString holds the playlist index and whether it was checked
    static void updatePlaylist(Context context, CustomListStore libraryDb, String[] folderNames, String[] arrayofString, String filePath, Cursor cursor) {

        // Example: arrayofString {"2", "true"} with folderNames[2] = "Rock" targets table "aRock",
        // with checked true. A non-numeric or out-of-range index throws out of this method.
        String playlistName = folderNames[Integer.parseInt(arrayofString[0])];
        boolean checked = Boolean.parseBoolean(arrayofString[1]);
        // "Favorites" has no table: its state is the m_favorite column of the all-songs row for
        // filePath, set to 1 or 0 from checked.
        if (!playlistName.equals("Favorites")) {
            String q = "a" + playlistName;
            // For other playlists only a checked entry changes anything. A row copied from the
            // song's cursor is inserted unless the table already holds one with this path; an
            // unchecked entry leaves the table as it is.
            if (checked) {
                Cursor c = libraryDb.query(q, null, "m_fpath=?", new String[]{filePath}, null);
                if (c != null) {
                    if (c.getCount() <= 0) {
                        final ContentValues paramContentValues = new ContentValues();
                        // The cursor must sit on the song's row: column 0 is stored as m_sid, and
                        // the other columns are copied by name.
                        paramContentValues.put("m_sid", Integer.valueOf(cursor.getInt(0)));
                        paramContentValues.put("m_title", cursor.getString(cursor.getColumnIndex("m_title")));
                        paramContentValues.put("m_album", cursor.getString(cursor.getColumnIndex("m_album")));
                        paramContentValues.put("m_artist", cursor.getString(cursor.getColumnIndex("m_artist")));
                        paramContentValues.put("r_duration", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("r_duration"))));
                        paramContentValues.put("m_fpath", cursor.getString(cursor.getColumnIndex("m_fpath")));
                        paramContentValues.put("m_favorite", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("m_favorite"))));

                        libraryDb.insert(q, paramContentValues);
                    }
                    c.close();
                } else {
                    // When the lookup returns no cursor, the row is inserted without the duplicate
                    // check.
                    final ContentValues paramContentValues = new ContentValues();
                    paramContentValues.put("m_sid", Integer.valueOf(cursor.getInt(0)));
                    paramContentValues.put("m_title", cursor.getString(cursor.getColumnIndex("m_title")));
                    paramContentValues.put("m_album", cursor.getString(cursor.getColumnIndex("m_album")));
                    paramContentValues.put("m_artist", cursor.getString(cursor.getColumnIndex("m_artist")));
                    paramContentValues.put("r_duration", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("r_duration"))));
                    paramContentValues.put("m_fpath", cursor.getString(cursor.getColumnIndex("m_fpath")));
                    paramContentValues.put("m_favorite", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("m_favorite"))));
                    libraryDb.insert(q, paramContentValues);
                }
            }
        } else {
            final ContentValues paramContentValues = new ContentValues();
            paramContentValues.put("m_favorite", Integer.valueOf(checked ? 1 : 0));
            context.getContentResolver().update(AllSongContract.contentUri, paramContentValues, "m_fpath=?", new String[]{filePath});
        }
    }

}
