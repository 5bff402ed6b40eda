/*
 * Shows the downloaded songs as a list and carries out the actions picked from each song's menu.
 * onCreate sets context and libraryManager. onActivityCreated then builds the adapter with no
 * cursor and starts an async query. DownloadedSongsQueryHandler hands the result back into cursor,
 * songIds and the adapter. A tap builds a SongActionListener, whose dialogs call back into
 * addToPlaylists, the setAs methods, shareSong, editSong and deleteSong. State shared with those
 * listeners is kept in package fields: ringtoneType, playlistNames and deleteCheckBox are set just
 * before their dialogs open. onDestroy closes the cursors and libraryManager.
 */
package free.mp3downloader.android;

import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.library_manager.HistoryContract;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.MusicUtils;

import java.io.File;

public class DownloadedSongsFragment extends SherlockListFragment implements OnItemClickListener {

	private DownloadedSongsAdapter adapter = null;
	/**
	 * Cursor delivered by DownloadedSongsQueryHandler; it is null until the async query completes,
	 * and from then on it is the same cursor the adapter shows, with dataObserver registered on
	 * it.
	 */
	Cursor cursor = null;
	/**
	 * Kept so that onDestroy can unregister the observer before closing the cursor.
	 */
	DataSetObserver dataObserver = null;

	/**
	 * Checkbox from the delete dialog, set by SongActionListener when that dialog opens;
	 * deleteSong removes the file from storage only when it is checked.
	 */
	CheckBox deleteCheckBox = null;

	/**
	 * Last item tapped in the ring type dialog; DownloadedRingtoneOkListener reads 0 as ringtone, 1 as
	 * notification and 2 as alarm.
	 */
	int ringtoneType;

	/**
	 * Song ids in list order, filled by DownloadedSongsAdapter.collectSongIds; the player receives
	 * this array and plays by list position, so entry i must match row i.
	 */
	int[] songIds;

	/**
	 * The host activity, set in onCreate; every resolver call, toast and dialog here depends on it
	 * being set first.
	 */
	Context context;
	/**
	 * Names shown in the playlist dialog, with Favorites at index 0; SongActionListener sets it
	 * just before that dialog opens, so the indexes in addToPlaylists choices refer to this array.
	 */
	String[] playlistNames = null;

	
	/**
	 * Applies one dialog choice of the form "index,checked". Any name except "Favorites" maps to a
	 * table named "a" plus the name, for example "Rock" becomes "aRock". A row is inserted only
	 * when checked and when no row with this path exists yet; unchecking removes nothing there, but
	 * unchecking Favorites clears the favorite flag. cursor2
	 * must already sit on the song's row.
	 */
	void addToPlaylists(String[] choice, String filePath, Cursor cursor2) {
		// choice[0] is the index into playlistNames and choice[1] is "true" or "false";
		// parseBoolean reads any other text as false.
		String table, playlistName = playlistNames[Integer.parseInt(choice[0])];
			boolean checked = Boolean.parseBoolean(choice[1]);
			if (!playlistName.equals("Favorites")) {
				table = "a" + playlistName;
				if (checked) {
					// Looks the song up by path in the playlist table so that a song already there
					// is not inserted a second time.
					Cursor songCursor = libraryManager.query(table, null, "m_fpath=?", new String[] { filePath }, null);
					if (songCursor != null) {
						if (songCursor.getCount() <= 0) {
							// Copies the song's fields from cursor2 under the playlist's column
							// names: for example, songname goes to m_title and d_duration goes to
							// r_duration.
							ContentValues values = new ContentValues();
							values.put("m_sid", cursor2.getInt(cursor2
									.getColumnIndex("m_sid")));
							values.put("m_title", cursor2.getString(cursor2
									.getColumnIndex("songname")));
							values.put("m_album", cursor2.getString(cursor2
									.getColumnIndex("album")));
							values.put("m_artist", cursor2.getString(cursor2
									.getColumnIndex("atist")));
							values.put("r_duration", cursor2.getInt(cursor2
									.getColumnIndex("d_duration")));
							values.put("m_fpath", cursor2.getString(cursor2
									.getColumnIndex("fpath")));
							libraryManager.insert(table, values);
						}
						songCursor.close();
					} else {
						// With no cursor from the lookup, the row is inserted without the
						// duplicate check.
						ContentValues values = new ContentValues();
						values.put("m_sid", cursor2.getInt(cursor2
								.getColumnIndex("m_sid")));
						values.put("m_title", cursor2.getString(cursor2
								.getColumnIndex("songname")));
						values.put("m_album", cursor2.getString(cursor2
								.getColumnIndex("album")));
						values.put("m_artist", cursor2.getString(cursor2
								.getColumnIndex("atist")));
						values.put("r_duration", cursor2.getInt(cursor2
								.getColumnIndex("d_duration")));
						values.put("m_fpath", cursor2.getString(cursor2
								.getColumnIndex("fpath")));
						libraryManager.insert(table, values);
					}
				}
			} else {
				// Favorites sets the favorite flag to 1 or 0 by checked on the all-songs rows with
				// this path, then clears the lyric url of the downloaded row for the same path.
				ContentValues values = new ContentValues();
				values.put("m_favorite", checked ? 1 : 0);
				context.getContentResolver().update(AllSongContract.contentUri, values, "m_fpath=?",
						new String[] { filePath });
				// values is reused for the second update, so the favorite flag is cleared first;
				// otherwise it would also be written to the downloaded table.
				values.clear();
				values.put("lyricurl","");
				context.getContentResolver().update(DownloadedContract.contentUri,values,
						"fpath=?", new String[]{filePath});
			}
	}

	/**
	 * Returns a fresh fragment with no arguments; all of its state is built later in onCreate and
	 * onActivityCreated.
	 */
	public static Fragment newInstance() {
		DownloadedSongsFragment instance = new DownloadedSongsFragment();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onActivityCreated builds the adapter and before any dialog can call back, so
		// context and libraryManager are ready for them.
		context = getActivity();
		libraryManager = new CustomListStore(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No Downloaded Music");

		getListView().setOnItemClickListener(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// cursor is still null on first creation, so the list starts empty; from and to are empty,
		// and the row text is filled in by the adapter's bindView instead.
		adapter = new DownloadedSongsAdapter(this, context, R.layout.song_item, cursor, new String[] {}, new int[] {});
		setListAdapter(adapter);
		// The query runs off the main thread, and its result arrives in
		// DownloadedSongsQueryHandler.onQueryComplete.
		startSongQuery(adapter.getQueryHandler());
	}

	private void startSongQuery(AsyncQueryHandler queryHandler) {
		if (queryHandler != null) {
			// Rows come back newest first by descending _ID, so list position 0 is the latest
			// download.
			queryHandler.startQuery(0, null, DownloadedContract.contentUri, null, null, null,
					BaseColumns._ID + " desc");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Releases the player service binding made by the play action in SongActionListener.
		StreamingServiceManager.unbind(context);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once a query has completed, the adapter's cursor and cursor are the same object; the
		// observer is unregistered before that cursor is closed.
		if (adapter != null && adapter.getCursor() != null)
			adapter.getCursor().close();
		if (cursor != null) {
			cursor.unregisterDataSetObserver(dataObserver);
			cursor.close();
			cursor = null;
		}
		// After this, addToPlaylists and deleteSong can no longer use the library store.
		if (libraryManager != null)
			libraryManager.close();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {

			// getItem returns the adapter's shared cursor moved to this row; the dialog listeners
			// keep that cursor and move it back to their position before reading, because binding
			// other rows moves it.
			Cursor temp = (Cursor) adapter.getItem(position);
			String filePath = temp.getString(temp.getColumnIndex("fpath"));
			String name = temp.getString(temp.getColumnIndex("songname"));
			File f = new File(filePath);
			// A file that still exists gets the full song menu, whose item indexes
			// SongActionListener handles; a missing file gets only a delete item, which drops its
			// downloaded row.
			if (f.exists() && f.length() >= 0) {
				new AlertBuilder(context).setTitle(name)
						.setItems(R.array.SONGS_MENU, new SongActionListener(this, position, f, temp, name, filePath))
						.create().show();
			} else {
				new AlertBuilder(context).setTitle(name)
				.setItems(new String[]{"delete"}, new DownloadedRowDeleteListener(this, filePath))
				.create().show();
			}
		} catch (Exception e) {
			// A failure while reading the row or building a dialog is only logged, so the tap
			// shows nothing.
			e.printStackTrace();
		}

	}

	/**
	 * Flags the file's media store row as an alarm only and makes it the default alarm sound. uri
	 * is null when several media store rows match the file.
	 */
	public void setAsAlarm(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = updateMediaStoreEntry(context.getContentResolver(), file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);

		Toast.makeText(getActivity(), "Set as Alarm Success", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same steps as setAsAlarm, but only IS_RINGTONE is true, and the resulting uri becomes the
	 * default phone ringtone.
	 */
	public void setAsRingtone(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = updateMediaStoreEntry(context.getContentResolver(), file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);

		Toast.makeText(getActivity(), "Set as Ringtone Success", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same steps as setAsAlarm, but only IS_NOTIFICATION is true, and the resulting uri becomes
	 * the default notification sound.
	 */
	public void setAsNotification(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = updateMediaStoreEntry(context.getContentResolver(), file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);

		Toast.makeText(getActivity(), "Set as Notification Success", Toast.LENGTH_SHORT).show();
	}

	// Updates the media store row of the given file and returns its URI, or null if it cannot be updated.
	private static Uri updateMediaStoreEntry(ContentResolver mResolver, String mFilePath, ContentValues values) {

		// Only an exact single match on the DATA path is updated, and no match inserts the row.
		// Several matches return null, and so does an update that changes anything other than one
		// row. Exceptions are
		// logged and also yield null. For id 42 the result is base plus "/42".
		Cursor c = null;
		Uri newUri = null;

		try {
			// getContentUriForPath picks the internal or external audio table from the path; the
			// same base is used for the query, the update, the insert and the returned uri.
			Uri base = MediaStore.Audio.Media.getContentUriForPath(mFilePath);
			c = mResolver.query(MediaStore.Audio.Media.getContentUriForPath(mFilePath), new String[] { BaseColumns._ID },
					MediaStore.MediaColumns.DATA + "=?", new String[] { mFilePath }, null);

			if (c.getCount() == 1) {
				c.moveToFirst();
				int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
				if (1 == mResolver.update(base, values, BaseColumns._ID + "=" + id, null)) {
					newUri = Uri.parse(base.toString() + "/" + id);
				}
			} else {
				// Returning here still runs the finally block, so the cursor is closed on this
				// path too.
				return c.getCount() == 0 ? mResolver.insert(base, values) : null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}

		return newUri;
	}

	final void shareSong(File f) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_SUBJECT, "A great Music download tool");
		try {
			// Uri.fromFile gives a file: uri to the audio file, which is sent as the stream to
			// share.
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			share.putExtra(
				Intent.EXTRA_TEXT,
					"Hi, sweetie, I am enjoying a wonderful song \""
							+ f.getName()
							+ "\" from MP3 Music Download, an excellent tool worth a shot! You won't be disappointed after using it! Download Mp3 Music download and Search \""
							+ f.getName()
							+ "\" in search former and download it totally free. Mp3 Music download Link: https://market.android.com/details?id="
							+ context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The chooser lets the user pick a target app; if none can be started, a toast says
			// so.
			startActivity(Intent.createChooser(share, "Share via"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "Unable to share", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opened in onCreate and closed in onDestroy; it backs the playlist tables and
	 * MusicUtils.deleteByPath.
	 */
	private CustomListStore libraryManager;

	final void editSong(File f) {
		// The intent data is the file's path text, and setClass sends the intent only to
		// RingdroidEditActivity.
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("" + f));
		intent.setClass(context, RingdroidEditActivity.class);
		startActivity(intent);

	}

	final void deleteSong(File f, int position) {
		try {
			String absolutPath = f.getAbsolutePath();
			// Removes the song's rows by absolute path from the all-songs, downloaded and history
			// tables, whether or not the file itself is deleted.
			context.getContentResolver().delete(AllSongContract.contentUri, "m_fpath=?",
					new String[] { absolutPath });

			context.getContentResolver().delete(DownloadedContract.contentUri, "fpath=?",
					new String[] { absolutPath });

			context.getContentResolver().delete(HistoryContract.contentUri, "hp_fpath=?",
					new String[] { absolutPath });

			// songIds goes through MusicUtils.removeElement with the row's position, because the
			// player plays by index into this array.
			songIds = MusicUtils.removeElement(songIds, position);
			if (f != null && f.exists()) {
				// The file and its library entry are removed only when the dialog's checkbox is
				// checked; otherwise only the table rows above are gone.
				if (deleteCheckBox.isChecked()) {
					f.delete();
					MusicUtils.deleteByPath(libraryManager, absolutPath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
