/*
 * Shows the songs whose m_favorite column is 1 and acts on a tapped song. onActivityCreated builds
 * the adapter with no cursor and starts an asynchronous query; FavoritesQueryHandler then fills
 * ids and swaps the cursor in. A tap opens either a one-item delete menu for a missing file or the
 * song menu run by FavoritesMenuListener, whose dialogs call back into the package-private methods
 * here. Fields such as delCheck, ringtoneType and playlistNames are written when a dialog opens or
 * changes and are read later by its buttons, so each must be set before the matching button fires.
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

public class FavoritesFragment extends SherlockListFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Opened in onCreate and closed in onDestroy; holds the custom playlist tables that
	 * updatePlaylistEntry writes to and deleteFile cleans.
	 */
	private CustomListStore libraryManager;
	/**
	 * The hosting activity, taken in onCreate; it is null before then.
	 */
	Context context;
	/**
	 * Column 0 of each favorites row in list order, filled by loadIds and given to the streaming
	 * service as its playlist, so an index here matches a list position.
	 */
	int[] ids;
	/**
	 * Set by RingtoneChoiceListener and read by RingtoneOkListener: 0 ringtone, 1 notification, 2
	 * alarm. Each dialog starts it at 0, the preselected item.
	 */
	int ringtoneType;
	/**
	 * Checkbox of the latest delete dialog, set by FavoritesMenuListener; deleteFile removes the
	 * file from storage only when it is checked.
	 */
	CheckBox delCheck;
	/**
	 * Names shown in the playlist dialog, with "Favorites" at index 0; updatePlaylistEntry maps a
	 * chosen index back to a name through this array.
	 */
	String[] playlistNames;

	FavoritesCursorAdapter adapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		libraryManager = new CustomListStore(context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A transparent cache color hint lets the list background show through while scrolling.
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setOnItemClickListener(this);
		// A null cursor and empty from/to arrays leave all binding to bindView; the real cursor
		// arrives when the query completes.
		adapter = new FavoritesCursorAdapter(this, context,
				R.layout.song_item, null, new String[]{}, new int[]{});
		setListAdapter(adapter);
		queryFavorites(adapter.getQueryHandler());
	}

	public static FavoritesFragment newInstance() {
		FavoritesFragment fragment = new FavoritesFragment();

		return fragment;
	}


	/**
	 * Runs the query through AsyncQueryHandler, so the result reaches
	 * FavoritesQueryHandler.onQueryComplete later. Token 0 and the null cookie are not read there,
	 * and the selection m_favorite=? with "1" picks favorite rows.
	 */
	private void queryFavorites(AsyncQueryHandler favoritesHandler) {
		if (favoritesHandler == null)
			return;

		favoritesHandler
				.startQuery(
						0,
						null,
						AllSongContract.contentUri,
						null,
						"m_favorite=?", new String[]{1 + ""}, null);
	}



	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long rowid) {
		try {
			// This is the adapter's own cursor, moved to this row. It is not closed here because
			// FavoritesMenuListener keeps it for later reads.
			Cursor c = (Cursor) adapter.getItem(position);
			final String path = c.getString(c
					.getColumnIndex("m_fpath"));
			final String title = c.getString(c
					.getColumnIndex("m_title"));
			final File file = new File(path);
			// A path whose file is gone gets a menu that can only remove its song rows.
			if (!file.exists() || (file.length() < 0)) {
				new AlertBuilder(context)
						.setTitle(title)
						.setItems(new String[] { "delete" },
								new FavoritesRowDeleteListener(this, path))
						.create().show();
			} else {
				// The index of the chosen R.array.SONGS_MENU item selects the case in
				// FavoritesMenuListener.onClick, which handles indexes 0 to 6.
				new AlertBuilder(context)
						.setTitle(title)
						.setItems(R.array.SONGS_MENU,
								new FavoritesMenuListener(this, position, file, c,
										title, path)).create().show();
			}
		} catch (Exception e) {
			// Any failure, such as a missing column, is only printed, so the tap then shows no
			// menu.
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		// Pairs with the StreamingServiceManager.bind call made by the menu's play item.
		StreamingServiceManager.unbind(context);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter holds the last cursor from the query, so it is closed here along with the
		// playlist store.
		if(adapter!=null && adapter.getCursor()!=null)
			adapter.getCursor().close();
		if (libraryManager != null) {
			libraryManager.close();
		}
	}

	/**
	 * Sizes ids to the row count and copies column 0 of each row; an empty cursor gives an empty
	 * array. The cursor is left past its last row.
	 */
	public void loadIds(Cursor c) {
		ids = new int[c.getCount()];
		int index = 0;
		if (c.moveToFirst()) {
			do {
				ids[index++] = c.getInt(0);
			} while (c.moveToNext());
		}
	}

	/**
	 * Flags the file as an alarm sound in the media store and makes it the default alarm. The URI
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

		Uri uri = insertOrUpdateAudio(context.getContentResolver(),
				file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_ALARM, uri);
		Toast.makeText(getActivity(), "Set as Alarm Success", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Same steps as setAsAlarm, with only IS_RINGTONE true, then makes the file the default phone
	 * ringtone.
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

		Uri uri = insertOrUpdateAudio(context.getContentResolver(),
				file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, uri);
		Toast.makeText(getActivity(), "Set as Ringtone Success", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Same steps as setAsAlarm, with only IS_NOTIFICATION true, then makes the file the default
	 * notification sound.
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

		Uri uri = insertOrUpdateAudio(context.getContentResolver(),
				file.getAbsolutePath(), values);
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION, uri);
		Toast.makeText(getActivity(), "Set as Notification Success",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens an ACTION_SEND chooser with the file as EXTRA_STREAM and a message built from the file
	 * name and the app's package name. A failure while adding those extras is only printed and the
	 * chooser still opens; with no app to take it, a toast says sharing failed.
	 */
	final void shareFile(File file) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("audio/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				"A great Music download tool");
		try {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Hi, sweetie, I am enjoying a wonderful song \""
							+ file.getName() + "\" from MP3 Music Download, " +
							"an excellent tool worth a shot! You won't be disappointed after using it!" +
							" Download Mp3 Music download and Search \""
							+ file.getName()
							+ "\" in search former and download it totally free." +
							" Mp3 Music download Link: https://market.android.com/details?id="
							+
							context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "Unable to share",
					Toast.LENGTH_SHORT).show();
		}
	}

	final void editFile(File file) {
		// The file's path string becomes the intent data, and the explicit class routes it to
		// RingdroidEditActivity.
		Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("" + file));
		intent.setClass(context, RingdroidEditActivity.class);
		startActivity(intent);
	}

	/**
	 * Removes every row for the path from the all-songs, downloaded and history tables, then drops
	 * this list position from ids. The file itself and its custom playlist rows go only when the
	 * delete dialog's box is ticked. An exception is printed and the steps after it are skipped.
	 */
	final void deleteFile(File file, int position) {
		try {
			String path = file.getAbsolutePath();
			this.context.getContentResolver().delete(
					AllSongContract.contentUri,
					"m_fpath=?",
					new String[] { path });
			this.context.getContentResolver().delete(
					DownloadedContract.contentUri,
					"fpath=?",
					new String[] { path });
			this.context.getContentResolver().delete(
					HistoryContract.contentUri,
					"hp_fpath=?",
					new String[] { path });
			this.ids = MusicUtils.removeElement(this.ids, position);
			if (file != null) {
				// delCheck is set when the delete dialog opens, before its OK button can reach
				// this line.
				if (file.exists() && delCheck.isChecked()) {
					file.delete();
					MusicUtils.deleteByPath(libraryManager,
							path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies one "index,checked" pair from PlaylistChoiceListener: playlists[0] indexes
	 * playlistNames and playlists[1] parses as the checked state. For a custom playlist, a checked
	 * box inserts the song from cursor c at its current row unless a row with the same path
	 * exists, and an unchecked box does nothing. For example "3,true" with playlistNames[3] equal
	 * to "Rock" inserts into table "aRock".
	 */
	final void updatePlaylistEntry(String[] playlists, String f_path, Cursor c) {
		String playlist = this.playlistNames[Integer
				.parseInt(playlists[0])];
		boolean add = Boolean.parseBoolean(playlists[1]);

		ContentValues values;
		Cursor entries;

		if (!playlist.equals("Favorites")) {
			// custom playlist tables are named with an "a" prefix
			playlist = "a" + playlist;

			if (add) {
				entries = libraryManager.query(
						playlist, null, "m_fpath=?",
						new String[] { f_path }, null);
				// A null query result is treated as no match, so the row is inserted without the
				// duplicate check.
				if (entries != null) {
					if (entries.getCount() <= 0) {
						values = new ContentValues();
						// Column 0 of the favorites cursor is stored as m_sid.
						values.put("m_sid",
								c.getInt(0));
						values.put("m_title",
								c.getString(c
										.getColumnIndex("m_title")));
						values.put("m_album",
								c.getString(c
										.getColumnIndex("m_album")));
						values.put("m_artist",
								c.getString(c
										.getColumnIndex("m_artist")));
						values.put(
								"r_duration",
								c.getInt(c
										.getColumnIndex("r_duration")));
						values.put("m_fpath",
								c.getString(c
										.getColumnIndex("m_fpath")));
						values.put(
								"m_favorite",
								c.getInt(c
										.getColumnIndex("m_favorite")));
						libraryManager.insert(playlist, values);
					}
					entries.close();
				} else {
					values = new ContentValues();
					values.put("m_sid",
							c.getInt(0));
					values.put("m_title",
							c.getString(c
									.getColumnIndex("m_title")));
					values.put("m_album",
							c.getString(c
									.getColumnIndex("m_album")));
					values.put("m_artist",
							c.getString(c
									.getColumnIndex("m_artist")));
					values.put(
							"r_duration",
							c.getInt(c
									.getColumnIndex("r_duration")));
					values.put("m_fpath",
							c.getString(c
									.getColumnIndex("m_fpath")));
					values.put(
							"m_favorite",
							c.getInt(c
									.getColumnIndex("m_favorite")));
					libraryManager.insert(playlist, values);
				}
			} 
		} else {
			// Sets m_favorite to 1 or 0 on every song row with this path.
			values = new ContentValues();
			values.put("m_favorite", add ? 1 : 0);
			context.getContentResolver()
					.update(AllSongContract.contentUri, values,
							"m_fpath=?",
							new String[] { f_path });
		}
	}

	// Updates (or, with none, inserts) the media store row of the file and returns its URI, or null
	// if several rows match.
	private static Uri insertOrUpdateAudio(ContentResolver contentResolver,
			String filePath, ContentValues values) {
		Cursor cursor = null;
		Uri uri = null;

		try {
			// The content URI is the internal or external audio table, depending on where the path
			// lies.
			uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
			cursor = contentResolver.query(
					MediaStore.Audio.Media.getContentUriForPath(filePath),
					new String[] { MediaStore.MediaColumns._ID },
					MediaStore.MediaColumns.DATA + "=?", new String[] { filePath },
					null);

			// Several matching rows give null; with none, the row is inserted.
			if (cursor.getCount() == 1) {

				cursor.moveToFirst();
				int rowId = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));

				if (1 == contentResolver.update(uri, values,
						MediaStore.MediaColumns._ID + "=" + rowId, null)) {
					// The table URI gets the row id appended, so an id of 42 gives the table URI
					// followed by "/42".
					uri = Uri.parse(uri.toString() + "/" + rowId);
				} else {

					// An update count other than 1 gives null.
					return null;
				}

			} else {

				return cursor.getCount() == 0 ? contentResolver.insert(uri, values) : null;
			}
		} catch (Exception error) {
			// Any error, including a null cursor from query, returns null; the finally block
			// closes the cursor on every path.
			error.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return uri;
	}

}
