/*
 * Lists every library song by the artist given in the "artists" argument and offers a per-song
 * action menu. The adapter starts empty, and an async query on m_artist fills it. A tap on a song
 * whose file exists opens the SONGS_MENU dialog through SongMenuClickListener; otherwise a
 * one-item dialog offers to remove the library row. The fragment also holds the actions those
 * listeners call: setting a file as alarm, ringtone or notification through MediaStore and
 * RingtoneManager, sharing, editing, deleting, and changing playlist membership in
 * CustomListStore.
 */
package free.mp3downloader.android;

import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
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

public class ArtistSongsFragment extends SherlockListFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * The artist travels as a fragment argument, so it survives re-creation of the fragment.
	 * queryArtistSongs reads it back.
	 */
	public static ArtistSongsFragment newInstance(String artist) {
		ArtistSongsFragment f = new ArtistSongsFragment();
		Bundle args = new Bundle();
		args.putString("artists", artist);
		f.setArguments(args);
		return f;
	}

	Context context;
	/**
	 * This array is indexed by the number at the front of each "index,checked" choice that
	 * updatePlaylistMembership receives.
	 */
	String playlistNames[];
	private CustomListStore playlistDatabase;
	/**
	 * deleteSong removes the file from disk, and its playlist rows, only while this box is
	 * checked.
	 */
	CheckBox deleteCheckBox;
	/**
	 * Holds column 0 of every row in cursor order, filled by cacheSongIds. deleteSong drops the
	 * entry at the deleted position, so indices follow list positions.
	 */
	int songIds[];
	/**
	 * The cursor adapter used in the list
	 */
	private SongCursorAdapter songAdapter = null;
	int selectedPosition;

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The playlist store is opened here and closed in onDestroy.
		playlistDatabase = new CustomListStore(context);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setOnItemClickListener(this);
		getListView().setCacheColorHint(Color.TRANSPARENT);

		songAdapter = new SongCursorAdapter(this, context,
				R.layout.song_item, null, new String[] {}, new int[] {});
		setListAdapter(songAdapter);
		queryArtistSongs(songAdapter.getQueryHandler());
	}

	private void queryArtistSongs(AsyncQueryHandler handler) {
		if (handler != null) {
			// The null projection returns all columns, which the click handler and
			// updatePlaylistMembership read by name. Rows come newest _id first.
			handler.startQuery(0, null, AllSongContract.contentUri,
					null, "m_artist=?", new String[]{getArguments().getString("artists")},
					"_id desc");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			final long id) {
		try {
			// This is the adapter's own cursor moved to this row, not a copy, and it is handed to
			// the menu listener as is.
			Cursor c = (Cursor) songAdapter.getItem(position);
			final String filePath = c.getString(c
					.getColumnIndex("m_fpath"));
			final String title = c.getString(c
					.getColumnIndex("m_title"));

			File file = new File(filePath);
			// File.length() is never negative, so existence alone decides which dialog appears.
			if (file.exists() && file.length() >= 0) {
				new AlertBuilder(context).setTitle(title).setItems(R.array.SONGS_MENU, new SongMenuClickListener(this, position, file, c, title, filePath))
						.create().show();

			} else {
				// For a missing file, the only offered action removes the library row through
				// DeleteSongClickListener.
				new AlertBuilder(context).setTitle(title).setItems(
						new String[] { "delete" },
						new DeleteSongClickListener(this, filePath))
						.create().show();

			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/** {@inheritDoc} */

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (songAdapter != null && songAdapter.getCursor() != null) {
			songAdapter.getCursor().close();
		}
		if (playlistDatabase != null) {
			playlistDatabase.close();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unbinds from the streaming service every time the fragment stops, not only on destroy.
		StreamingServiceManager.unbind(context);
	}

	/**
	 * The array is sized to the row count first, so an empty cursor gives an empty array and
	 * moveToFirst skips the loop. For 3 rows, ids land at 0, 1 and 2. The cursor is left past its
	 * last row.
	 */
	public void cacheSongIds(Cursor c) {
		songIds = new int[c.getCount()];
		if (c.moveToFirst()) {
			int i = 0;
			do {
				songIds[i++] = c.getInt(0);
			} while (c.moveToNext());
		}
	}

	/**
	 * Flags the file in MediaStore as an alarm sound only, makes its URI the default alarm and
	 * confirms with a toast. If findOrUpdateMediaUri returns null, that null becomes the default
	 * and the toast still shows.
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

		Uri uri = findOrUpdateMediaUri(context.getContentResolver(),
				file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_ALARM, uri);
		Toast.makeText(getActivity(), "Set as Alarm Success",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same steps as setAsAlarm, but only IS_RINGTONE is true and the default ringtone is set.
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

		Uri uri = findOrUpdateMediaUri(context.getContentResolver(),
				file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, uri);
		Toast.makeText(getActivity(), "Set as Ringtone Success",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same steps as setAsAlarm, but only IS_NOTIFICATION is true and the default notification
	 * sound is set.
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

		Uri uri = findOrUpdateMediaUri(context.getContentResolver(),
				file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION, uri);
		Toast.makeText(getActivity(), "Set as Notification Success",
				Toast.LENGTH_SHORT).show();
	}

	// Share Song with others
	final void shareSong(final File file) {
		// set up the intent to share the file
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("audio/*");

		// add the subject text
		intent.putExtra(Intent.EXTRA_SUBJECT, "A great Music download tool");

		// set the file as an attachment and add the share text
		try {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

			intent.putExtra(
					Intent.EXTRA_TEXT,
					"Hi, sweetie, I am enjoying a wonderful song \""
							+ file.getName()
							+ "\" from MP3 Music Download, "
							+ "an excellent tool worth a shot! You won't be disappointed after using it! "
							+ "Download Mp3 Music download and Search \""
							+ file.getName()
							+ "\" in search former and download it totally free. "
							+ "Mp3 Music download Link: https://market.android.com/details?id="
							+ context.getPackageName());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		try {
			// The chooser lets the user pick the target app. If starting it throws
			// ActivityNotFoundException, a toast reports it instead.
			startActivity(Intent.createChooser(intent, "Share via"));
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(getActivity(), "Unable to share", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Go to editor activity
	final void editSong(final File file) {
		// The file's path string becomes the intent data, and setClass sends the intent straight
		// to RingdroidEditActivity instead of resolving ACTION_EDIT.
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("" + file));
		intent.setClass(context, RingdroidEditActivity.class);
		startActivity(intent);
	}

	// Delete Song
	final void deleteSong(File file, int position) {
		// Deletes the song from the library, downloads and history providers, each matched on its
		// own path column, before touching songIds or the disk.
		try {
			String filePath = file.getAbsolutePath();

			context.getContentResolver().delete(AllSongContract.contentUri,
					"m_fpath=?", new String[] { filePath });
			context.getContentResolver().delete(
					DownloadedContract.contentUri,
					"fpath=?",
					new String[] { filePath });
			context.getContentResolver().delete(
					HistoryContract.contentUri,
					"hp_fpath=?",
					new String[] { filePath });

			// position must be the list position of the deleted row so that songIds stays aligned
			// with the list.
			songIds = MusicUtils.removeElement(songIds, position);
			// The disk file and its playlist entries go only if the file still exists and the
			// delete box is checked.
			if (file != null && file.exists()) {
				if (deleteCheckBox.isChecked()) {
					file.delete();
					MusicUtils.deleteByPath(playlistDatabase, filePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the MediaStore row whose _data equals path and returns its item URI. Returns null
	 * when several rows match, when the update count isn't 1, or when anything throws. A path with
	 * no row yet is inserted, and the new row's URI returned.
	 */
	private static Uri findOrUpdateMediaUri(ContentResolver resolver,
			String path, ContentValues updatedValues) {
		Cursor cursor = null;
		try {
			Uri uri = null;
			// construct the criteria for our query
			uri = MediaStore.Audio.Media.getContentUriForPath(path);
			// Matches on the exact _data path in the collection chosen for that path.
			cursor = resolver.query(
					MediaStore.Audio.Media.getContentUriForPath(path),
					new String[] { MediaStore.Audio.Media._ID }, "_data=?",
					new String[] { path }, null);

			// If we found it, update it via its id
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				int mediaId = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				// Updates by numeric _id rather than by path, so only the counted row changes.
				int result = resolver.update(uri, updatedValues, "_id="
						+ mediaId, null);
				if (1 == result) {
					// The item URI is the collection URI plus "/" and the id, so id 42 gives the
					// collection URI followed by "/42".
					uri = Uri.parse(uri.toString() + "/" + mediaId);
				} else {
					uri = null;
				}
			} else {
				uri = cursor.getCount() == 0 ? resolver.insert(uri, updatedValues) : null;
			}
			return uri;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs after either return, so the cursor is closed on success and on failure.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * choice holds a playlist index into playlistNames and "true"/"false". The song is read from the
	 * cursor's current row, so the caller must position it first.
	 */
	void updatePlaylistMembership(String[] choice, String filePath, Cursor cursor) {
		// A non-numeric index or one outside playlistNames throws here, and nothing in this method
		// catches it.
		String playlist = playlistNames[Integer.parseInt(choice[0])];
		boolean add = Boolean.parseBoolean(choice[1]);
		// "Favorites" sets m_favorite to 1 or 0 on the library row by the checked flag. Other
		// playlists only gain rows; unchecking removes nothing.
		if (!playlist.equals("Favorites")) {
			// Each custom playlist is its own table named "a" plus the playlist name, so "Road"
			// maps to table "aRoad".
			final String TABLE_NAME = "a" + playlist;
			if (add) {
				// The path is looked up first so the same file is not added twice to one playlist.
				Cursor c = playlistDatabase.query(TABLE_NAME, null,
						"m_fpath=?",
						new String[] { filePath }, null);
				if (c != null) {
					if (c.getCount() <= 0) {
						ContentValues content = new ContentValues();
						// m_sid takes column 0 of the song's current row, and the other fields are
						// copied by name from the same row.
						content.put("m_sid",
								cursor.getInt(0));
						content.put(
								"m_title",
								cursor.getString(cursor
										.getColumnIndex("m_title")));
						content.put(
								"m_album",
								cursor.getString(cursor
										.getColumnIndex("m_album")));
						content.put(
								"m_artist",
								cursor.getString(cursor
										.getColumnIndex("m_artist")));
						content.put(
								"r_duration",
								cursor.getInt(cursor
										.getColumnIndex("r_duration")));
						content.put(
								"m_fpath",
								cursor.getString(cursor
										.getColumnIndex("m_fpath")));
						content.put(
								"m_favorite",
								cursor.getInt(cursor
										.getColumnIndex("m_favorite")));
						playlistDatabase.insert(TABLE_NAME, content);
					}
					// Closes the lookup cursor whether or not a row was inserted.
					c.close();
				} else {
					// If the store returns no cursor, the row is inserted without the duplicate
					// check.
					ContentValues content = new ContentValues();
					content.put("m_sid",
							cursor.getInt(0));
					content.put("m_title", cursor
							.getString(cursor
									.getColumnIndex("m_title")));
					content.put("m_album", cursor
							.getString(cursor
									.getColumnIndex("m_album")));
					content.put("m_artist",
							cursor.getString(cursor
									.getColumnIndex("m_artist")));
					content.put("r_duration",
							cursor.getInt(cursor
									.getColumnIndex("r_duration")));
					content.put("m_fpath",
							cursor.getString(cursor
									.getColumnIndex("m_fpath")));
					content.put("m_favorite",
							cursor.getInt(cursor
									.getColumnIndex("m_favorite")));
					playlistDatabase.insert(TABLE_NAME, content);

				}

			}
		} else {
			ContentValues content = new ContentValues();
			content.put("m_favorite", add ? 1 : 0);
			// Favorites is a flag on the library row matched by path, not a table in the playlist
			// store.
			context.getContentResolver().update(AllSongContract.contentUri,
					content, "m_fpath=?",
					new String[] { filePath });
		}
	}
}
