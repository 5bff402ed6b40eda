/*
 * Handles four broadcast actions for the download queue: a wake-up that starts DownloadService,
 * open and list requests that look up a queue row, and a move request that turns each finished
 * download into music-library entries. For a move it queries queue rows with status 200, deletes
 * each row and its child segments, cancels its notification, derives an .mp3 path from the row's
 * .dat path and measures its duration with MediaPlayer. When that duration exceeds the playlist
 * minimum, the song is inserted into the all-songs library and then, with the new song id, into
 * the downloaded library.
 */
package free.mp3downloader.android.downloading;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;

import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.library_manager.DownloadedContract;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;
import free.mp3downloader.android.search.PlaylistManager;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
	
	/**
	 * Reset to -1 for each row; it stays -1 when the all-songs insert fails, which skips the
	 * downloaded-library insert.
	 */
	private long insertedSongId = -1;
	/**
	 * Milliseconds from MediaPlayer, reset to 0 for each row so a file that fails to open counts
	 * as 0.
	 */
	private int duration;

	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction() is dereferenced without a null check, so every intent sent here must carry
		// an action.
		if (intent.getAction().equals("muzilla.intent.action.DOWNLOAD_WAKEUP")) {
			context.startService(new Intent(context, DownloadService.class));
		} else if (intent.getAction().equals(
				"muzilla.intent.action.DOWNLOAD_OPEN")
				|| intent.getAction().equals(
						"muzilla.intent.action.DOWNLOAD_LIST")) {

			// The intent data is a queue URI; only the first row of the result is read.
			Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						if (intent.getAction().equals(
								"muzilla.intent.action.DOWNLOAD_OPEN")) {

							int fileIndex;
							int mimetypeIndex;
							fileIndex = cursor
									.getColumnIndexOrThrow("_data");
							mimetypeIndex = cursor.getColumnIndexOrThrow(
									"mimetype");

							String path = cursor.getString(fileIndex);
							
							// for plain music
							String title = cursor.getString(cursor
									.getColumnIndexOrThrow("title"));
							
							String album = cursor.getString(cursor
									.getColumnIndexOrThrow("album"));
							
							String artist = cursor.getString(cursor
									.getColumnIndexOrThrow("artist"));
							
							String lyric = cursor.getString(cursor
									.getColumnIndexOrThrow("lyric"));
							
							String mimetype = cursor.getString(mimetypeIndex);
							Uri file = Uri.parse(path);
							if (file.getScheme() == null) {
								// convert the plain path to a file uri
								file = Uri.fromFile(new File(path));
							}
						} else {
							// FLAG_ACTIVITY_NEW_TASK is required because the activity is started
							// from a receiver's context, not from an activity.
							Intent launcherIntent = new Intent(
									"downloadreceiverto");
							launcherIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(launcherIntent);
						}
					}
				} finally {
					cursor.close();
				}
			}
		} else if (intent.getAction().equals(
				"muzilla.intent.action.DOWNLOAD_MOVE")) {

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			
			// Only rows whose status is 200 are moved; other rows stay in the queue.
			Cursor cursor = context.getContentResolver().query(intent.getData(), null, "status=200", null, null);
			
			if (cursor != null) {
				try {
					// On an empty result isAfterLast is already true, so the loop body never runs.
					cursor.moveToFirst();
					
					while(!cursor.isAfterLast()){
						duration = 0;
						insertedSongId = -1;
						long id = cursor.getLong(cursor
								.getColumnIndexOrThrow("_id"));
						
						// The queue row and each child segment whose parentId equals its id are
						// deleted before the row's other columns are read below.
						context.getContentResolver().delete(ContentUris.withAppendedId(
								DownloadContract.contentUri, id), null, null);
						
						context.getContentResolver().delete(DownloadColumns.contentUri, 
								DownloadColumns.parentId + "=?",
								new String[] {id+""});
						
						// cancel the notification icon
						notificationManager.cancel(cursor.getInt(0));
						
						// for plain music
						final String murl = cursor.getString(cursor
										.getColumnIndex("uri"));
								
						String music_filename = cursor
								.getString(cursor
										.getColumnIndex("_data"));
						
						String music_title = cursor
								.getString(cursor
										.getColumnIndex("title"));
						
						// Everything from ".dat" on is replaced by ".mp3", e.g. "/music/song.dat"
						// becomes "/music/song.mp3"; a path without ".dat" makes substring throw,
						// which ends the loop once the cursor is closed.
						String music_filename_new = music_filename.trim().substring(0, music_filename.indexOf(".dat"))+ ".mp3";
							
						String music_artist = cursor
								.getString(cursor
										.getColumnIndex("artist"));
						String music_album = cursor
								.getString(cursor
										.getColumnIndex("album"));
						int music_filesize = (int)cursor
								.getLong(cursor
										.getColumnIndexOrThrow("_id"))/(1024*1024);
						
						// A file that cannot be opened or prepared leaves duration at 0, so the
						// test below keeps it out of the library unless the minimum is negative.
						MediaPlayer mp = new MediaPlayer();
						try {
							mp.setDataSource(music_filename_new);
							mp.prepare();
							duration = mp.getDuration();	// 得到MP3的长度
							mp.release();
						} catch (Exception e) {
							DebugLog.log("BBB", "", e);
						}
						
						// get genres
						String music_genres = AndroidVersion.readGenre(new File(music_filename_new));
						
						DebugLog.info("AAA", music_title + music_artist + music_album + music_filename_new);
						
						// The minimum comes from PlaylistManager as a string and is parsed for
						// each row; only a duration strictly greater than it is added.
						if(duration>Integer.parseInt(PlaylistManager.getInstance().getMinDuration()))
						{
						// first, add it to the music library
						ContentValues values = new ContentValues();
						values.put("m_title", music_title);
						values.put("m_artist", music_artist);
						values.put("m_album", music_album);
						values.put("m_fpath", music_filename_new);
						values.put("m_genres", music_genres);
						values.put("m_data_url", murl); 
						values.put("r_duration", duration); 
						try {
							// parseId reads the new song id from the returned Uri; a null Uri or a
							// failed insert is caught and leaves insertedSongId at -1.
							insertedSongId = ContentUris.parseId(context.getContentResolver().insert(AllSongContract.contentUri, values));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// then add it to the downloaded library
						if (insertedSongId != -1) {
							// The downloaded entry links back to the library song through m_sid
							// and stores no lyric URL.
							ContentValues newValues = new ContentValues();
							newValues.put("lyricurl", (String)null);
							newValues.put("songname", music_title);
							newValues.put("atist", music_artist);
							newValues.put("album", music_album);
							newValues.put("fpath", music_filename_new);
							newValues.put("d_url", murl);
							newValues.put("m_sid", insertedSongId);
							newValues.put("d_duration", duration);
							
							try {
								context.getContentResolver().insert(DownloadedContract.contentUri, newValues);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Sent once per added song, even when the downloaded-library insert
							// above failed.
							context.sendBroadcast(new Intent("download_complete"));
						}
						}
						cursor.moveToNext();
					}
				} finally {
					cursor.close();
				}
			}
			
			
		}
	}
}
