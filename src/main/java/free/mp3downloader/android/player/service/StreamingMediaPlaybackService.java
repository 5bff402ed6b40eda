/*
 * Bound service with two playback paths. The first plays local files through its own MediaPlayer,
 * using currentIndex into filePaths. The second plays HTTP streams through the static
 * StreamDownloader player, fed from a playlist of maps. Callers queue files with setPlaylist and
 * start one with playTrack; onCompletion then calls playNext unless manualStop is set, and
 * playNext and playPrevious follow repeatMode and drop missing files. Track changes go out through
 * broadcastAction, with metadata taken from MediaStore or ID3 tags. onCreate must run first,
 * because it creates both players.
 */
package free.mp3downloader.android.player.service;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;

import free.mp3downloader.android.R;
import free.mp3downloader.android.library_manager.AllSongContract;
import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.player.data.TrackInfo;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.DebugLog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class StreamingMediaPlaybackService extends  Service implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,  MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener{

    /**
     * Created in onCreate and released and set to null in onDestroy; seekTo, getPosition,
     * getDuration and isMediaPlaying call it without a null check.
     */
    private MediaPlayer mediaPlayer;


    private boolean initialized = false;


    /**
     * Guards reads of the streaming MediaPlayer in isStreamPlaying.
     */
    final Object lock = new Object();


    private Context serviceContext;


    String url;
	/**
	 * When true, setTrackInfo does not restart the stream player.
	 */
	boolean paused = false;


	String title;
	TrackInfo trackInfo;
	String artist;
	String album;
	int streamType;
	String duration;
	/**
	 * setTrackInfo sets playState to STATE_PLAYING and playing to true, and pauseStream sets
	 * STATE_PAUSED and false.
	 */
	int playState;
	boolean playing;

	/**
	 * Filled in onCreate from the preferences "issave" (default true) and "parent_issave" (default
	 * false), and kept current by onSharedPreferenceChanged.
	 */
	boolean saveEnabled=false;
	boolean parentSave;
	/**
	 * Not reference-counted, as set in onCreate, so the single release in onDestroy frees it
	 * however many times it was acquired.
	 */
	PowerManager.WakeLock wakeLock;

	// ANDROIDsTREAMING STUFF
	private ArrayList playlist;
	/**
	 * Index into playlist; loadPlaylist sets it to 0 and skipToNext wraps it back to 0 after the
	 * last entry.
	 */
	private int playlistIndex;
	/**
	 * Static, so other classes reach the stream player through the class. onCreate replaces it and
	 * onDestroy sets it to null, which is why readers check it for null.
	 */
	public static StreamDownloader player;
	boolean resumeAfterCall = false;
	int downloadRetries = 0;
	int bufferingCheckCount;
	int lastPosition;
	boolean bufferUnderrun;

	/**
	 * skipToNext clears skipPrepare before it streams, and loadPlaylist clears queueEnded.
	 */
	public static boolean skipPrepare = false;
	public static boolean queueEnded = false;

	/**
	 * Starts true, so a completion does not advance the queue until playTrack clears it;
	 * suspendPlayback sets it again.
	 */
	private boolean manualStop = true;



	final Handler mainHandler = new Handler();

	// /////////////////////////////////////
	// SERVICE BINDERS & HANDLERS/LISTENERS
	// /////////////////////////////////////

	private final IBinder binder = new ServiceBinder(this);

	Context  context;

	/**
	 * Columns for the getTitle, getArtist and getAlbum queries, though those methods read only
	 * TITLE, ARTIST and ALBUM.
	 */
	String[] projection = new String[] { Media.TITLE, Media.DURATION, Media.ARTIST,

											Media._ID, Media.DISPLAY_NAME, MediaStore.Files.FileColumns.DATA, Media.ALBUM, Media.ALBUM_ID };
	int errorCount = 0;

	int retryCount = 0;
	int bufferingCount = 0;


	boolean trackEnded = false;
	boolean notifyEnabled = true;
	boolean stopping = false;

	/**
	 * playNext and playPrevious switch on this value, and a value outside 0 to 3 makes them do
	 * nothing.
	 */
	private int repeatMode = 0;// list repeat 0, list once 1, repeat current 2, random 3

    private int lastIndex = -1;
    /**
     * -1 means there is no current track: playNext and playPrevious then neither move nor play,
     * randomIndex returns -1, and the metadata getters return "".
     */
    private int currentIndex = 0; // The current playing index.

    private int[] indexOrder = null;

	/**
	 * A slot is null when setPlaylist(int[]) found no row for its id. playNext and playPrevious
	 * shrink this array when the chosen file is missing, which moves every later index down by
	 * one.
	 */
	private String[] filePaths = null; // Available files to be played.


    public int getCurrentIndex() {
    	return currentIndex;
    }

    /**
     * set the order of songs
     */
    public void setIndexOrder(int[] order) {
    	indexOrder = order;
    }


    public void setFilePaths(String[] paths) {

    	filePaths = paths;
    }

    /**
     * queue the library songs (AllSong _id) in the given order
     */
    public void setPlaylist(int[] ids) {
    	// Runs one query per id against AllSongContract for the m_fpath column. An id with no row,
    	// or a null cursor, leaves null in its slot, so paths[i] still lines up with ids[i].
    	String[] paths = new String[ids.length];
    	for (int i = 0; i < ids.length; i++) {
    		Cursor cur = getContentResolver().query(AllSongContract.contentUri,
    				new String[] { "m_fpath" }, "_id = ?", new String[] { "" + ids[i] }, null);
    		if (cur != null) {
    			if (cur.moveToFirst()) paths[i] = cur.getString(0);
    			cur.close();
    		}
    	}
    	setFilePaths(paths);
    }

    /**
     * queue the given file paths
     */
    public void setPlaylist(ArrayList<String> paths) {
    	// Like the other overload, replaces the queue without resetting currentIndex.
    	setFilePaths(paths.toArray(new String[paths.size()]));
    }

    /**
     * play the song in the given index
     */
    public int playTrack(int track) {
    	// Clears manualStop so that this track's completion advances the queue; stopPlayer then
    	// stops any HTTP stream first.
    	manualStop = false;
    	stopPlayer();


		// 1 means the path was handed to the player, even if a caught exception then stopped
		// playback; -1 means the file is missing.
		int flag = 1;

    	// Only a non-empty path whose file does not exist returns -1 and leaves currentIndex as it
    	// was; a null or empty path goes on to setDataSource.
    	String path = getFilePath(track);
		//若文件不存在，返回-1
		if ((path != null && path.length() > 0) && !((new File(path)).exists())) flag = -1;
		else {
			currentIndex = track;
			try{
				// Releasing the stream's MediaPlayer ends any HTTP playback before the local file
				// starts, but the player field itself is not cleared here.
				if(player.getMediaPlayer()!=null){
					player.getMediaPlayer().release();
				}
				// reset puts the local player back in the idle state, so setDataSource is allowed
				// whatever state it was in; prepare blocks until the file is ready, and start then
				// plays it.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();

				broadcastAction(ACTION_PLAY_PAUSE);
			}catch(IllegalArgumentException e){
				// Each failure is only printed, so the method still returns 1 and currentIndex
				// already points at the new track.
				e.printStackTrace();
			}catch(SecurityException es){
				es.printStackTrace();
			}catch(IllegalStateException ei){
				ei.printStackTrace();
			}catch(IOException r){
				r.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Starts the local player without touching manualStop, so after suspendPlayback the resumed
	 * track still does not advance on completion.
	 */
	public void resume(){
		if(mediaPlayer!=null){
			mediaPlayer.start();
		}
	}

	/**
     * pause the player
     */
    public void pausePlayer() {
    	// Unlike suspendPlayback, leaves manualStop as it is, so after a later resume a completion
    	// still advances the queue.
    	if (mediaPlayer != null) {
    		mediaPlayer.pause();
    	}
    }
    
    
    
    

    /**
     * pause the player and stop advancing to the next track on completion
     */
    public void suspendPlayback() {
    	manualStop = true;
    	// Calls pause only when isPlaying is true, so nothing happens in any other player state.
    	if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
    	}
    }

	/**
	 * Math.random() * length truncates, so a length of 5 gives 0 to 4 and a length of 1 gives 0.
	 * It returns -1 only when currentIndex is -1.
	 */
	private int  randomIndex() {
		int index = -1;
		if (currentIndex != -1) {
			index = (int) (Math.random() * filePaths.length);
		}
		return index;
	}



    /**
     * seek to the next song
     */
    public void playNext() {
    	// Each case picks the next index for its repeatMode. If the file at that index is missing,
    	// the entry is removed from filePaths and the method calls itself on the shorter array.
    	switch(repeatMode) {
    	case 0:// listRepeat
    		if (filePaths.length > 0) {
    			// Wraps from the last entry to 0, so with 3 paths index 2 becomes 0; an index of
    			// -1 stays -1 and nothing plays.
    			if (currentIndex == filePaths.length - 1) {
    				currentIndex = 0;
    			} else {
    				if (currentIndex != -1) {
    					currentIndex++;
    				}
    			}
    			if (currentIndex != -1) {
    				// A null slot is passed over by moving one entry further.
    				if (getFilePath(currentIndex) == null) {
    					currentIndex++;
    				}
    				File fileCurrent = new File(getFilePath(currentIndex));
    				if (!fileCurrent.exists()) {
    					// Removes entry currentIndex by copying [0, currentIndex) and then
    					// [currentIndex+1, end) into an array one shorter; paths A,B,C with B
    					// missing at 1 become A,C.
    					String[] tmpPaths = new String[filePaths.length - 1]; 
    			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
    			        System.arraycopy(filePaths, currentIndex + 1, tmpPaths,
    			        				currentIndex, tmpPaths.length - currentIndex);
    			        // Steps back one so the recursive call's increment lands on the entry that
    			        // moved into the removed slot. For A,B,C with B missing, index 1 becomes 0
    			        // and the next call plays C at 1. From 0 it jumps to the new last index,
    			        // so the next call wraps round to 0.
    			        if (currentIndex == 0) {
    			        	currentIndex = tmpPaths.length - 1;
    			        } else {
    			        	currentIndex--;
    			        }
    			        filePaths = tmpPaths;
    			        playNext();
    				} else{
    					playTrack(currentIndex);
    				}
    			}
    			// Runs after playTrack's own broadcast and after any recursive call's, so one skip
    			// can send several ACTION_PLAY_PAUSE intents.
    			broadcastAction(ACTION_PLAY_PAUSE);
    		}
    		break;
    	case 1:// list once
    		// At the last entry it suspends instead of wrapping, and the manualStop that
    		// suspendPlayback sets stops the next completion from calling back here; at -1 it does
    		// nothing.
    		if (currentIndex == filePaths.length - 1 || currentIndex == -1) {
    			if (currentIndex == filePaths.length - 1 && currentIndex != -1){
    				suspendPlayback();
    			}
    		} else {
    			currentIndex++;
				File fileCurrent = new File(getFilePath(currentIndex));
				if (!fileCurrent.exists()) {
					String[] tmpPaths = new String[filePaths.length - 1]; 
			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
			        System.arraycopy(filePaths, currentIndex + 1, tmpPaths,
			        			  currentIndex, tmpPaths.length - currentIndex);
			        
			        filePaths = tmpPaths;
			        // Decremented after the removal so the recursive increment lands on the entry
			        // that moved into the removed slot.
			        currentIndex--;
			        playNext();
				} else{
					playTrack(currentIndex);
				}
				broadcastAction(ACTION_PLAY_PAUSE);
    		}
    		break;
    	case 2:// repeat current
    		// Plays the same index again; a missing file only shows a toast and, unlike in the
    		// other modes, stays in filePaths.
    		if (currentIndex != -1) {
    			File f_Current=new File(getFilePath(currentIndex));
    			if (!f_Current.exists()) {
    				Toast.makeText(this, "the file is not exist", Toast.LENGTH_LONG).show();
    			} else{
    				playTrack(currentIndex);
    			}
    		}
    		broadcastAction(ACTION_PLAY_PAUSE);
    		break;
    	case 3:// random
    		if (currentIndex != -1 && filePaths.length > 0) {
    			// The random pick can be the same index as before.
    			currentIndex = randomIndex();
    			if (currentIndex != -1) {
    				File f_Current=new File(getFilePath(currentIndex));
    				if (!f_Current.exists()) {
    					// After the removal the recursive call makes a fresh random pick, so the
    					// index needs no adjustment here.
    					String[] tmpPaths = new String[filePaths.length - 1]; 
    			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
    			        System.arraycopy(filePaths, currentIndex + 1, tmpPaths,
    			        				currentIndex, tmpPaths.length - currentIndex);
    			        filePaths = tmpPaths;
    			        playNext();
    				} else{
    					playTrack(currentIndex);
    				}
    				broadcastAction(ACTION_PLAY_PAUSE);
    			}
    		}
    		break;
		default:
			break;
    	}
    }

    /**
     * seek to the previous song
     */
    public void playPrevious() {
    	// Same as playNext but moving backwards: mode 0 wraps from 0 to the last index, and mode 1
    	// suspends at 0.
    	switch(repeatMode) {
    	case 0:// listRepeat
    		if (filePaths.length > 0) {
    			if (currentIndex == 0) {
    				currentIndex = filePaths.length - 1;
    			} else if (currentIndex != -1) {
    				currentIndex--;
    			}
    			if (currentIndex != -1) {
    				File fileCurrent = new File(getFilePath(currentIndex));
    				if (!fileCurrent.exists()) {
    					// No adjustment is needed, because the recursive decrement moves from the
    					// removed slot to the entry before it; A,B,C at 2 with B missing becomes
    					// A,C and plays A at 0.
    					String[] tmpPaths = new String[filePaths.length - 1]; 
    			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
    			        System.arraycopy(filePaths, currentIndex + 1,
    			        		tmpPaths, currentIndex, tmpPaths.length - currentIndex);
    			        filePaths = tmpPaths;
    			        playPrevious();
    				} else{
    					playTrack(currentIndex);
    				}
    			}
    			broadcastAction(ACTION_PLAY_PAUSE);
    		} else {
    			broadcastAction(ACTION_PLAY_PAUSE);//如果filePaths.length为0
    		}
    		break;
    	case 1:// list once
    		if (currentIndex == 0 || currentIndex == -1) {
    			if (currentIndex == 0 && currentIndex != -1){
    				suspendPlayback();
    			}
    		} else {
    			currentIndex--;
				File fileCurrent = new File(getFilePath(currentIndex));
				if (!fileCurrent.exists()) {
					String[] tmpPaths = new String[filePaths.length - 1]; 
			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
			        System.arraycopy(filePaths, currentIndex + 1, tmpPaths,
			        				currentIndex, tmpPaths.length - currentIndex);
			        filePaths = tmpPaths;
			        playPrevious();
				} else{
					playTrack(currentIndex);
				}
				broadcastAction(ACTION_PLAY_PAUSE);
    		}
    		break;
    	case 2:// repeat current
    		if (currentIndex != -1) {
    			File fileCurrent=new File(getFilePath(currentIndex));
    			if (!fileCurrent.exists()) {
    				// Unlike repeat mode in playNext, the missing file is removed here as well,
    				// and no broadcast is sent.
    				String[] tmpPaths = new String[filePaths.length - 1]; 
			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
			        System.arraycopy(filePaths, currentIndex + 1, tmpPaths,
			        				currentIndex, tmpPaths.length - currentIndex);
			        filePaths = tmpPaths;
    				Toast.makeText(this, "the file is not exist", Toast.LENGTH_LONG).show();
    			} else{
    				playTrack(currentIndex);
    				broadcastAction(ACTION_PLAY_PAUSE);
    			}
    		}
    		break;
    	case 3:// random
    		if (currentIndex != -1) {
    			// Returns before randomIndex when the list is empty, because Math.random() * 0
    			// would yield index 0 of an empty array.
    			if (filePaths.length <= 0) {
    				break;
    			}
    			currentIndex = randomIndex();
    			if (currentIndex != -1) {
    				File f_Current = new File(getFilePath(currentIndex));
    				if (!f_Current.exists()) {
    					String[] tmpPaths = new String[filePaths.length - 1]; 
    			        System.arraycopy(filePaths, 0, tmpPaths, 0, currentIndex);
    			        System.arraycopy(filePaths, currentIndex + 1, tmpPaths,
    			        				currentIndex, tmpPaths.length - currentIndex);
    			        filePaths = tmpPaths;
    			        playPrevious();
    				} else{
    					playTrack(currentIndex);
    				}
    			}
    		}
    		// Skipped only by the empty-list break, so it still broadcasts when currentIndex is
    		// -1.
    		broadcastAction(ACTION_PLAY_PAUSE);
			break;
		default:
			break;
    	}
    }

    



  

	/**
	 * These act on the local-file player only; stream position and length come from getCurrentTime
	 * and getStreamDuration.
	 */
	public void seekTo(int i) {
		mediaPlayer.seekTo(i);
	}

	public int getPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}


	/**
	 * broadcast the given action with the current track's metadata
	 */
	public void broadcastAction(String actionType) {
		Intent intent = new Intent(actionType);
        // Each of the three getters runs its own MediaStore query, and possibly a tag read, for
        // the same path.
        TrackMetadata trackMetadata = new TrackMetadata();
        trackMetadata.title = getTitle(currentIndex);
        trackMetadata.artist = getArtist(currentIndex);
        trackMetadata.album = getAlbum(currentIndex);
        intent.putExtra("mInfo", trackMetadata);
        sendBroadcast(intent);
		if ("order.finish".equals(actionType)) {
		}
	}
	/**
	 * Posts the ongoing notification (id 1100) of the playing stream. Its tap reopens the player
	 * through NetStreamStarterActivity.
	 */
	void showNotification() {
		Intent intent = new Intent().setClassName(this, "free.mp3downloader.android.NetStreamStarterActivity");
		intent.putExtra("url", url);
		intent.putExtra("song", title);
		intent.putExtra("artist", artist);
		intent.putExtra("album", album);
		intent.putExtra("notification", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap opens whatever track was posted last.
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.iconaudio)
				.setContentTitle(title).setContentText(artist).setOngoing(true).setContentIntent(pending).build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same id as cancelNotification, so a new post replaces the previous notification
		// and a cancel removes it.
		manager.notify(1100, notification);
	}

	public void cancelNotification(){
		 NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 manager.cancel(1100);
	}
    /**
     * There is no bounds check: an index outside filePaths throws ArrayIndexOutOfBoundsException,
     * and a null slot returns null.
     */
    private String getFilePath(int currentIndex) {
    	return filePaths[currentIndex];
    }
	/**
	 * Looks the file up in MediaStore by its DATA path and falls back to the file's own tags.
	 * Returns "" when there is no entry at currentIndex (filePaths null, or the index -1 or past the
	 * end once missing files were dropped); a failed tag read leaves null.
	 */
	private String getTitle(int currentIndex) {
		String title = "";
		if(filePaths==null || currentIndex < 0 || currentIndex >= filePaths.length) return title;
		Cursor cur = this.getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI, projection,// projection,
						  MediaStore.Files.FileColumns.DATA+"=?",// selection
						new String[] { filePaths[currentIndex] },
						Media.TITLE_KEY);

			int column_int_index ;
			// Only the first matching row is read; if several rows share this DATA path, they are
			// ordered by TITLE_KEY.
			if(cur.moveToNext()){
			column_int_index = cur.getColumnIndex(Media.TITLE);
			title = cur.getString(column_int_index);

		}
		if(cur!=null) cur.close();
		// An empty MediaStore value counts as missing, so the tag fallback runs.
		if(title.length()==0) title=null;
		
		if(title==null){
			try{
				// The cast expects an MP3; a different file type or a failed read lands in the
				// empty catch and leaves title null.
				org.jaudiotagger.audio.mp3.MP3File tagger=(org.jaudiotagger.audio.mp3.MP3File) AudioFileIO.read(new File(filePaths[currentIndex]));
				
				if(tagger.hasID3v2Tag()){
					title=tagger.getTag().getFirst(FieldKey.TITLE);
				}else if(tagger.hasID3v1Tag()){
					title=tagger.getTag().getFirst(FieldKey.TITLE);
				}
			}catch(Exception ep){
				
			}
		}
		
		return title;

	}
	/**
	 * Same lookup as getTitle for the ARTIST column: "" when there is no entry, then the
	 * MediaStore value, then the ID3 tag, else null.
	 */
	private String getArtist(int currentIndex) {
		String artist = "";
		if(filePaths==null || currentIndex < 0 || currentIndex >= filePaths.length) return artist;
	    Cursor cur = this
	            .getContentResolver()
	            .query(Media.EXTERNAL_CONTENT_URI, projection,
	            		MediaStore.Files.FileColumns.DATA+"=?", new String[] { filePaths[currentIndex] },
	                    Media.TITLE_KEY);

		int column_int_index ;
		if(cur.moveToNext()){
		column_int_index = cur.getColumnIndex(Media.ARTIST);
		artist = cur.getString(column_int_index);

	}
	if(cur!=null) cur.close();
	if(artist.length()==0) artist=null;
	if(artist==null){
		try{
			org.jaudiotagger.audio.mp3.MP3File tagger=(org.jaudiotagger.audio.mp3.MP3File) AudioFileIO.read(new File(filePaths[currentIndex]));
			
			if(tagger.hasID3v2Tag()){
				artist=tagger.getTag().getFirst(FieldKey.ARTIST);
			}else if(tagger.hasID3v1Tag()){
				artist=tagger.getTag().getFirst(FieldKey.ARTIST);
			}
		}catch(Exception ep){
			
		}
	}
	return artist;
	}
	/**
	 * Same lookup as getTitle for the ALBUM column, with the same "", MediaStore, tag and null
	 * order.
	 */
	private String getAlbum(int currentIndex) {
		String album = "";
		if(filePaths==null || currentIndex < 0 || currentIndex >= filePaths.length) return album;
	    Cursor cur = this
	            .getContentResolver()
	            .query(Media.EXTERNAL_CONTENT_URI, projection,
	            		MediaStore.Files.FileColumns.DATA+"=?", new String[] { filePaths[currentIndex] },
	                    Media.TITLE_KEY);

		int column_int_index ;
		if(cur.moveToNext()){
		column_int_index = cur.getColumnIndex(Media.ALBUM);
		album = cur.getString(column_int_index);

	}
	if(cur!=null) cur.close();
	if(album.length()==0) album=null;
	if(album==null){
		try{
			org.jaudiotagger.audio.mp3.MP3File tagger=(org.jaudiotagger.audio.mp3.MP3File) AudioFileIO.read(new File(filePaths[currentIndex]));
			
			if(tagger.hasID3v2Tag()){
				album=tagger.getTag().getFirst(FieldKey.ALBUM);
			}else if(tagger.hasID3v1Tag()){
				album=tagger.getTag().getFirst(FieldKey.ALBUM);
			}
		}catch(Exception ep){
			
		}
	}
	return album;
	}

	// ///////////////////////////////////
	// SERVICE OVERRIDDEN METHODS
	// ///////////////////////////////////
	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same ServiceBinder, built around this service.
		return binder;
	}

    @SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		// The service is being created
		super.onCreate();
		// Create MediaPlayer and related preferences
		mediaPlayer = new MediaPlayer();
		// This service handles all four callbacks; onCompletion is the one that advances the file
		// queue.
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// Keeps the CPU awake while the local player plays, which requires the WAKE_LOCK
		// permission.
		mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

		context = this;
		// Overwrites the static reference, so a new service instance replaces any earlier stream
		// player.
		player = new StreamDownloader(this);

		// Configure and register the media eject/mount receiver
		registerMediaReceiver();

		// Listen for preference changes
		PreferenceManager.getDefaultSharedPreferences(context).
				registerOnSharedPreferenceChangeListener(this);

	    TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Call-state changes go to CallStateListener; onDestroy unregisters it with LISTEN_NONE.
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        
		PowerManager pm	= (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.setReferenceCounted(false);

		saveEnabled = PreferenceManager.getDefaultSharedPreferences(this).
				getBoolean("issave", true);

		parentSave=PreferenceManager.getDefaultSharedPreferences(this).
				getBoolean("parent_issave", false);
	}

	@Override
	public void onDestroy() {
		// Service is being killed, so make sure we release our resources
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		// Checked after the local player is released, so it reports only on the stream player.
		if (isStreamPlaying()) {
			DebugLog.log(StreamingMediaPlaybackService.class.getSimpleName(),
					  "Service being destroyed while still playing.");
		}

		// releasePlayer stops and releases the stream's MediaPlayer before the static reference is
		// cleared.
		releasePlayer();
		player = null;

		// Removes pending messages, including those queued by scheduleProgress, so none of them
		// run after destruction.
		eventHandler.removeCallbacksAndMessages(null);

        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);

		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		
		wakeLock.release();
		super.onDestroy();
	}
	
	
	
	/**
	 * A field initializer creates it with this service, before onCreate registers it.
	 */
	private PhoneStateListener phoneListener = new CallStateListener(this);

	@Override
	public void onStart(Intent intent, int startId) {
	}

	/**
	 * Stops the stream when the caller passes STATE_PLAYING or the stream's MediaPlayer reports
	 * playing; with no player or MediaPlayer it does nothing.
	 */
	public void stopIfPlaying(int localState){

		if(player!=null && player.getMediaPlayer()!=null && (localState==STATE_PLAYING || player.getMediaPlayer().isPlaying()))
		stopPlayer();
	}

	// ///////////////////////////////////
	// SERVICE CONSTANTS
	// ///////////////////////////////////
	// media state
	public static final int STATE_PLAYING = 1;
	/**
	 * Values stored in playState.
	 */
	public static final int STATE_PAUSED = 2;

	public void setState(int state) {
		playState = state;
	}

	/**
	 * the audio session of the stream player while there is one, else of the local player
	 */
	public int getAudioSessionId() {
		if (player != null && player.getMediaPlayer() != null) {
			return player.getMediaPlayer().getAudioSessionId();
		}
		return mediaPlayer.getAudioSessionId();
	}

	public boolean isMediaPlaying(){
        return mediaPlayer.isPlaying();
	}

	/**
	 * A PlaybackHandler built with this service; scheduleProgress sends it messages, and onDestroy
	 * clears its queue.
	 */
	Handler eventHandler = new PlaybackHandler(
			this);

	// //////////////////////////////////////////////////////////

	public boolean paused2;
	/**
	 * The only action passed to broadcastAction in this class.
	 */
	public static final String ACTION_PLAY_PAUSE = "com.yjw";

	/**
	 * Expects an "arraylist" extra of maps holding url, size, duration, name and artist strings,
	 * and streams entry 0. The list must be non-empty, and size and duration must parse as ints;
	 * only IOException is caught.
	 */
	public void loadPlaylist(Bundle para,Context con) {
		// Suspends local playback and sets manualStop, so the local player's completion does not
		// advance the file queue while the stream plays.
		suspendPlayback();
		this.serviceContext = con;
		// Locks on the service object; no other block here does, so this only serialises
		// concurrent loadPlaylist calls.
		synchronized (this) {
			this.playlist = (ArrayList<HashMap<String, String>>) para.getSerializable("arraylist");
			playlistIndex = 0;
			queueEnded = false;
			url = (String) ((HashMap) this.playlist
					.get(playlistIndex)).get(KEY_URL);
			String size = (String) ((HashMap) this.playlist
					.get(playlistIndex)).get(KEY_SIZE);
			duration = (String) ((HashMap) this.playlist.get(
					playlistIndex)).get(KEY_DURATION);
			trackInfo = null;
			// Starts with the entry's name (else "UNKNOWN") and artist until setTrackInfo supplies
			// the album too, so a save that comes first is named after the song.
			trackInfo = new TrackInfo();
			trackInfo.setDownloaded(true);
			trackInfo.setUrl(url);
			String name = (String) ((HashMap) this.playlist.get(playlistIndex)).get(KEY_NAME);
			if (name != null) trackInfo.setTitle(name);
			trackInfo.setArtist((String) ((HashMap) this.playlist.get(playlistIndex)).get(KEY_ARTIST));
			try {
				// this plays the first song
				player.startStreaming(url, Integer.parseInt(size),
						Integer.parseInt(duration));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Keys read from each playlist map.
	 */
	private static final String KEY_URL = "url";
	private static final String KEY_SIZE = "size";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_NAME = "name";
	private static final String KEY_ARTIST = "artist";

	/**
	 * Stops the stream and broadcasts the metachanged action without starting another track.
	 */
	public void trackChanged(String value) {
		stopPlayer();
		broadcast("free.mp3downloader.androidstreaming_metachanged");
	}

	final void scheduleProgress() {
		// Sends what=4 to eventHandler after 10 ms; every call queues one more message.
		eventHandler.sendEmptyMessageDelayed(4, 10L);
	}
	
	// /////////////////////////
	// CUSTOM CONTROLS FOR HTTP AUDIO STREAMING (NOT FILE
	// PLAYING)
	// /////////////////////////

	public void skipToNext() {
		// Wraps to 0 after the last entry, so with size 3 index 2 goes to 0. Unlike loadPlaylist
		// it does not rebuild trackInfo, which keeps the previous entry's values until
		// setTrackInfo runs.
		stopPlayer();
		playlistIndex++;
		if (playlistIndex >= playlist.size()) {
			playlistIndex = 0;
		}
		url = (String) ((HashMap) playlist.get(playlistIndex)).get(KEY_URL);
		String size = (String) ((HashMap) playlist.get(playlistIndex)).get(KEY_SIZE);
		duration = (String) ((HashMap) playlist.get(playlistIndex)).get(KEY_DURATION);
		try {
			// The metachanged broadcast is sent before streaming starts.
			broadcast("free.mp3downloader.androidstreaming_metachanged");

			skipPrepare = false;
			player.startStreaming(url, Integer.parseInt(size), Integer.parseInt(duration));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isStreamPlaying() {
		// Stays false when there is no stream player or MediaPlayer.
		boolean playingBoolean = false;
		synchronized (lock) {
			if (player != null && player.getMediaPlayer() != null) {
				try{//Will throw exception if release() of StreamDownloader happens
					playingBoolean = player.getMediaPlayer().isPlaying();
				}catch(IllegalStateException e){

				}
			}
		}
		return playingBoolean;
	}

	// A simple method to set the trackinfo vars
    public void setTrackInfo(String title, String artist,String album){
        // Updates the existing TrackInfo in place, so the url and downloaded flag set by
        // loadPlaylist are kept; a new one is made only when there is none.
        if(this.trackInfo != null){
        	this.trackInfo.setTitle(title);
	        this.trackInfo.setArtist(artist);
	        this.trackInfo.setAlbum(album);
        }else{
        	 this.trackInfo= new TrackInfo(title, artist,album);
        }

        this.title = title;
        this.artist = artist;
        this.album = album;

        try{
            if (player != null) {

                // Restarts the stream's MediaPlayer unless paused is set.
                if (player.getMediaPlayer() != null && !paused) {
                player.getMediaPlayer().start();
                }
                if(AndroidVersion.getSdkVersion()>=9){
                }
	           // playing and STATE_PLAYING are set whenever player exists, even if paused kept the
	           // MediaPlayer stopped or the MediaPlayer was null.
	           this.playing =true;
	           this.playState= STATE_PLAYING;
	           // Both the notifyEnabled field and the global StoragePaths.showNotification must be
	           // true.
	           if (notifyEnabled && StoragePaths.showNotification) {
	        	   showNotification();
	           }
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

	public void pauseStream() {
		try {

			// The state fields change only when a stream MediaPlayer exists; if pause throws, the
			// catch runs before they are updated.
			if (player != null && player.getMediaPlayer() != null) {
				player.getMediaPlayer().pause();
				this.playing =false;


	             this.playState= STATE_PAUSED;

	        	DebugLog.log(getClass().getName(), "pause");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopPlayer() {
		// The hidden-progress broadcast is sent even when there is no stream player.
		try {
            // Hide the progress view
			sendBroadcast(new Intent("free.mp3downloader.androidstreaming_.hiddenprogress"));

	    	if (player != null) {
				if (player.getMediaPlayer() != null) {

					player.getMediaPlayer().stop();
				}

				// Called whether or not a MediaPlayer exists.
				player.waitForStop();

				DebugLog.log(getClass().getName(), "stop");
			}
		} catch (Exception e) {
			// Errors are logged and never rethrown, so callers such as playTrack and skipToNext
			// carry on.
			DebugLog.logError("BBB", "",  e);
		}
	}

	public int getStreamDuration() {
		// Returns 0 when there is no stream player.
		int play_len = 0;
		if (player != null) {
			play_len = player.getDuration();
		}

		return play_len;
	}

	public long getCurrentTime() {
		// Returns -1 when there is no stream player; otherwise it asks for the position twice,
		// once for the log and once for the result.
		long currentMusicTime = -1;
		if (player != null) {
			Log.i("AAA", "AAA->currentTime->" + player.getCurrentPosition() + "");
				currentMusicTime = player.getCurrentPosition();
		}
		return currentMusicTime;
	}

	/**
	 * Leaves player set, so getMediaPlayer may still hand out the released instance. That is why
	 * isStreamPlaying catches IllegalStateException.
	 */
	public void releasePlayer() {

		try {
			// stopPlayer runs first, so the hidden-progress broadcast and the stop happen before
			// the release.
			stopPlayer();
			if (player != null && player.getMediaPlayer() != null) {
				player.getMediaPlayer().release();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ///////////////////////
	// ANDROIDsTREAMING PLAYBACK
	// //////////////////////

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Not used.
	}
	/**
	 * Only the local mediaPlayer registers this service in onCreate, so completions here follow
	 * the file queue.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advance to the next track unless playback was stopped manually.
		if(!manualStop)
		playNext();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells MediaPlayer the error was not handled, so it then calls
		// onCompletion, which can advance the queue.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}
	
	private void broadcast(String value) {
		Intent intent = new Intent(value);
		sendBroadcast(intent);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Here both keys default to true, while onCreate reads parent_issave with a default of
		// false.
		if("issave".equals(key)){
			this.saveEnabled=prefs.getBoolean(key, true);
			DebugLog.log("BBB", "isSave"+saveEnabled);
		}
		if("parent_issave".equals(key)){
			this.parentSave=prefs.getBoolean(key, true);
			DebugLog.log("BBB", "parent_issave"+parentSave);
		}
	}

	// ////////////////////////////////
	// MEDIA RECEIVER (MEDIA EJECT/MOUNT)
	// ////////////////////////////////
	public void registerMediaReceiver() {
		// The null check makes repeated calls do nothing, and onDestroy sets the field back to
		// null after unregistering.
		if (mediaReceiver == null) {
			//deals with media mounts and ejects
			mediaReceiver = new MediaMountReceiver(this);

			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Mount and eject broadcasts carry file: URIs, so the filter matches them only with
			// this data scheme.
			iFilter.addDataScheme("file");
			registerReceiver(mediaReceiver, iFilter);
		}
	}

	private BroadcastReceiver mediaReceiver = null;

}
