/*
 * Shows the playback screen for either a local library track or a streamed online track. onResume
 * reads the launching intent, sets PlaybackFlags.isNative, registers broadcast receivers once, and
 * binds views and listeners differently for each mode. In streaming mode it also starts the album
 * art and lyric searches. Those search tasks report back through setLyric, setAlbumArtFound,
 * setAlbumArt and onArtSearchResult, which recompute panelState[0] and the lyric button. Progress
 * display, seeking and the transport buttons all go through the shared
 * StreamingServiceManager.service, picking local-player or stream methods by isNative.
 */
package free.mp3downloader.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import free.mp3downloader.android.player.service.PlaybackFlags;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.player.service.TrackMetadata;
import free.mp3downloader.android.search.AlbumArtCallback;
import free.mp3downloader.android.search.AlbumArtSearchTask;
import free.mp3downloader.android.search.AndroidVersion;
import free.mp3downloader.android.search.ArtworkListener;
import free.mp3downloader.android.search.LyricSearchTask;
import free.mp3downloader.android.search.PlaybackCallback;
import free.mp3downloader.android.search.SougouArtTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class PlayerPager extends Activity implements 
		PlaybackCallback, AlbumArtCallback, ArtworkListener {
	
	/**
	 * Static, so the view bound by the latest onResume is what every later lyric update writes to.
	 */
	public static TextView lyricView;
	static TextView songNameView;
	static TextView artistView;
	/**
	 * panelState[0] codes, set identically in setLyric, setAlbumArtFound and onArtSearchResult: 1
	 * = neither lyric nor artMissing, 2 = lyric with art, 3 = no lyric and art missing, 4 = lyric
	 * and art missing.
	 */
	private static int stateCode = 0;
	public static int listIndex = 0;
	public static boolean needRefresh = false;
	public static int pageIndex = 0;
	private static HashMap cache = null;
	/**
	 * One builder, Formatter and argument array are reused by every formatTime call, so calls must
	 * stay on one thread.
	 */
	private static StringBuilder formatBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
	private static final Object[] timeArgs = new Object[5];
	private boolean destroyed;
	float downX;
	float downY;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private SeekBar nativeSeekBar;
	View lyricPanel;
	private NotificationManager notificationManager;
	Context context;
	String url;
	private String song;
	private String encodedSong;
	private String encodedArtist;
	/**
	 * One-element array, recreated as {-1} on every resume, so -1 means no lyric or art result has
	 * arrived since then.
	 */
	int[] panelState;
	private boolean artMissing;
	private boolean hasLyric;
	Dialog dialog;
	private Intent intent;
	Bundle extras;
	Button lyricButton;
	boolean onlineComplete;
	private String playUrl;
	private String artist;
	private String album;
	private String lyricUrl;
	private int position;
	private String albumArtUrl;
	private String engine;
	private int[] ids;
	private String playFlag;
	private int stackParent;
	ImageView albumArtView;
	ImageView playButton;
	ImageView pauseButton;
	private TextView totalTimeView;
	TextView currentTimeView;
	private long lastPosition = -1L;
	SeekBar streamSeekBar = null;
	float playProgress;
	float loadProgress;
	private LyricSearchTask lyricTask = null;
	private AlbumArtSearchTask albumArtTask = null;
	private SougouArtTask sougouTask = null;
	/**
	 * Becomes true at the end of the first onResume and stops receivers being registered a second
	 * time.
	 */
	private boolean initialized = false;
	private int retryCount = 0;
	/**
	 * The handler, both receivers and the seek listener each hold this activity.
	 */
	final Handler uiHandler = new PlayerProgressHandler(this);
	protected BroadcastReceiver playerReceiver = new PlayerPagerReceiver(this);
	private BroadcastReceiver serviceReceiver = new PlayerStateReceiver(this);
	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);
	private int seekState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_activity_playback);
		
		AdBanner.addAdBanner(this);
		this.context = this;
		
	}

	@Override
	protected void onResume()
	{
		 
		super.onResume();
		// Extras are read again on every resume, so these fields always follow the intent that
		// started the activity.
		intent = getIntent();
		playFlag = intent.getStringExtra("playFlag"); // 判断是网络歌曲或者本地歌曲 
		stackParent = intent.getIntExtra("stack_parent", -1);
		onlineComplete = intent.getBooleanExtra("isonlineComplete", false);
		
		Log.i("BBB","BBB->false->"+onlineComplete);
		
	    extras = intent.getExtras(); 
	    // Only the exact flag "native" selects local mode; a null or any other value selects
	    // streaming.
	    if((playFlag != null) && (playFlag.equals("native"))){  
	    	PlaybackFlags.isNative = true; 
	    	
	    }		    
	    else
	    	PlaybackFlags.isNative = false;
		// First progress refresh one second after resuming; onPause cancels it.
		scheduleUpdate(1000L); 
	    panelState = new int[] { -1 };
	    IntentFilter localIntentFilter = new IntentFilter();
	    // Receivers are registered on the first resume only, as onDestroy alone unregisters them.
	    localIntentFilter.addAction("com.yjw");
	    localIntentFilter.addAction("play.cancel");
	    localIntentFilter.addAction("order.finish");
	    localIntentFilter.addAction("com.yjw.updateflag");
	    if (!initialized) context.registerReceiver(playerReceiver, localIntentFilter);
	    
	    
	    // In streaming mode url and playUrl come from the same "url" extra. When extras are null,
	    // every field keeps its earlier value.
	    if (!PlaybackFlags.isNative) {
	    	
	    	if(extras!=null){
	    	url = extras.getString("url"); 
	    	song = extras.getString("song"); 
	    	 artist = extras.getString("artist");
	    	 album = extras.getString("album"); 
	    	 position = extras.getInt("position");
	    	 playUrl = extras.getString("url"); 
	    	lyricUrl = extras.getString("lyricurl"); 
	    	albumArtUrl = extras.getString("albumArtUrl"); 
	    	engine = extras.getString("engine"); 
	    	}
	    	}else if (extras!= null) {
	    		
	        // Local mode needs only the track id array and the starting position; the service
	        // supplies titles later through updateNowPlaying.
	        ids = extras.getIntArray("_ids"); 
	        position = extras.getInt("position"); 

	      }
	    // Streaming mode listens for progress, metadata, completion, loading, download and dialog
	    // broadcasts. Both modes gate on the same initialized flag, so the filter set chosen on
	    // the first resume is the one that stays registered.
	    if (!PlaybackFlags.isNative) {
	    	
	    	  IntentFilter localIntentFilter1 = new IntentFilter();
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_.playprogress");
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_metachanged");
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_playbackcomplete");
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_.loadingdata");
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_.showProgress"); 
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_.hiddenprogress");// 隐藏进度条 
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_.downloadcomplete");//下载结束式的广播
	      localIntentFilter1.addAction("free.mp3downloader.androidstreaming_.prompt_dialog");
	      
	      localIntentFilter1.addAction("org.supermusic.newdownload.UI.pause");
	      localIntentFilter1.addAction("org.supermusic.newdownload.play_brocast");
	      
	      // The copy constructor registers a filter with the same actions.
	      if (!initialized) context.registerReceiver(this.serviceReceiver, new IntentFilter(localIntentFilter1));
	    }
	   if(PlaybackFlags.isNative){
		   if(StreamingServiceManager.service!=null){
					// Asks the running service to send "com.yjw", which playerReceiver above is
					// registered for.
					StreamingServiceManager.service.broadcastAction("com.yjw");
				}		   
		    
			IntentFilter localIntentFilter1 = new IntentFilter();
		    localIntentFilter1.addAction("free.mp3downloader.androidstreaming_playbackcomplete");
			if (!initialized) context.registerReceiver(this.serviceReceiver, new IntentFilter(localIntentFilter1));
			
		   }
	   initialized = true;
	   // Local mode shows previous and next, and one listener serves all four transport buttons.
	   // The lyric button and panel stay hidden until a search result sets panelState.
	   if(PlaybackFlags.isNative){
		   songNameView = (TextView)findViewById(R.id.tvSongName_search);
		   artistView = (TextView)findViewById(R.id.tvArtist_search);
		   currentTimeView = (TextView)findViewById(R.id.CurrentTime);
		   totalTimeView = (TextView)findViewById(R.id.TotalTime);
		   albumArtView = (ImageView)findViewById(R.id.AlbumArt);
		   lyricView = (TextView)findViewById(R.id.Lyric_search);
		   nativeSeekBar = (SeekBar)findViewById(R.id.SeekBar_search);
		   PlayerControlsClickListener controlListener = new PlayerControlsClickListener(this);
		   prevButton = (ImageButton)findViewById(R.id.btn_prev);
		   prevButton.setVisibility(View.VISIBLE);
		   prevButton.setOnClickListener(controlListener);
		   nextButton = (ImageButton)findViewById(R.id.btn_next);
		   nextButton.setVisibility(View.VISIBLE);
		   nextButton.setOnClickListener(controlListener);
		   playButton = (ImageView)findViewById(R.id.btn_play);
		   playButton.setOnClickListener(controlListener);
		   pauseButton = (ImageView)findViewById(R.id.btn_pause);
		   pauseButton.setOnClickListener(controlListener);
		   lyricButton = (Button)findViewById(R.id.lyric_bt);
		   lyricButton.setVisibility(View.INVISIBLE);
		  		   
		   lyricPanel = findViewById(R.id.LyricPanel);
		   lyricPanel.setVisibility(View.INVISIBLE);		   			
		   albumArtView.setImageBitmap(null);
		   lyricButton.setOnClickListener(new LyricAlbumToggleListener(this));
		   nativeSeekBar.setOnSeekBarChangeListener(new NativeSeekBarListener(this));
		   notificationManager = ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE));
		   
    }
	else{
		   songNameView = (TextView)findViewById(R.id.tvSongName_search);
		   songNameView.setVisibility(View.VISIBLE);		   
		   artistView = (TextView)findViewById(R.id.tvArtist_search);
		   artistView.setVisibility(View.VISIBLE);
		   currentTimeView = (TextView)findViewById(R.id.CurrentTime);
		   currentTimeView.setVisibility(View.INVISIBLE);
		   totalTimeView = (TextView)findViewById(R.id.TotalTime); 
		   totalTimeView.setVisibility(View.GONE);
		   albumArtView = (ImageView)findViewById(R.id.AlbumArt);
		   albumArtView.setImageBitmap(null);
		   lyricView = (TextView)findViewById(R.id.Lyric_search);
		   playButton = (ImageButton)findViewById(R.id.btn_play);
		   playButton.setOnClickListener(new PlayClickListener(this));
		   pauseButton = (ImageButton)findViewById(R.id.btn_pause);
		   pauseButton.setOnClickListener(new PauseClickListener(this));
		   prevButton = (ImageButton)findViewById(R.id.btn_prev);
		   prevButton.setVisibility(View.GONE);
		   nextButton = (ImageButton)findViewById(R.id.btn_next);
		   nextButton.setVisibility(View.GONE);
		   lyricButton = (Button)findViewById(R.id.lyric_bt);
		   lyricButton.setVisibility(View.INVISIBLE);		   
		   lyricPanel = findViewById(R.id.LyricPanel);
		   lyricPanel.setVisibility(View.INVISIBLE);
		   lyricButton.setOnClickListener(new LyricAlbumToggleAltListener(this));
		   streamSeekBar = (SeekBar)findViewById(R.id.SeekBar_search);
		   streamSeekBar.setOnSeekBarChangeListener(seekListener);
		   
		   // Searches and titles are set up only when the intent does not mark the online track as
		   // complete.
		   if(onlineComplete!=true){
			   try {
					// A null song or artist throws inside this try and is caught, so the encoded
					// fields keep their earlier values.
					encodedSong = URLEncoder.encode(song.toLowerCase(), "utf-8");
					encodedArtist = URLEncoder.encode(artist.toLowerCase(), "utf-8");
			
		   } catch (Exception e1) {
				e1.printStackTrace();
			}
					    
			 songNameView.setText( AndroidVersion.formatTitle(song));
		     artistView.setText( AndroidVersion.formatTitle(artist));
			  updatePlayButtons();
			  
			  searchAlbumArt(artist, album, albumArtUrl);
			  			  			  
			  // Cancels any lyric search left over from an earlier resume, so two tasks never
			  // write to the same view.
			  if (lyricTask != null) {
				  lyricTask.cancel(true);		
		//该歌词搜索为百度搜索
		}
		        // The lyric query is the encoded title followed directly by the encoded artist,
		        // with no separator.
		        if((encodedSong!=null)&&(encodedArtist!=null))
				{
			    lyricTask = new LyricSearchTask(this);	 				   		
			    lyricTask.execute(new String[] { "http://music.baidu.com/search/lrc?key="+encodedSong+encodedArtist});			    	    
				}
		}
	    }

	   }

	@Override
	protected void onRestart(){    
		    super.onRestart();   
	 }

	@Override
	protected void onPause(){
		 super.onPause(); 
		 // Stops the queued refresh while hidden; onResume queues it again.
		 uiHandler.removeMessages(1);
		 }

	@Override
	protected void onStop(){
		 super.onStop();}

	@Override
	public void onStart(){
		super.onStart(); }

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    // Back goes to Main_pager0 only when stack_parent is 0 and navigationMode is 1. It resets
	    // navigationMode to -1 and clears the activities above, and the superclass still handles
	    // the key afterwards.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.stackParent == 0)&& AndroidVersion.navigationMode == 1)
	    {
	      AndroidVersion.navigationMode = -1;
	      Intent homeIntent = new Intent(this, Main_pager0.class);
	      homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      startActivity(homeIntent);
	      finish();
	    }
	    return super.onKeyDown(keyCode, event);
	  }

	  void scheduleUpdate(long delayMillis)
	  {
	    // The message is obtained before removing pending ones, so at most one refresh is ever
	    // queued and this new one isn't lost.
	    Message message = this.uiHandler.obtainMessage(1);
	    this.uiHandler.removeMessages(1);
	    this.uiHandler.sendMessageDelayed(message, delayMillis);
	  }
	  
	  /**
	   * Local mode reads int milliseconds through getPosition/getDuration, while streaming reads
	   * long values through getCurrentTime/getStreamDuration. The seek bar uses a 0–1000 scale: at
	   * 90000 of 240000 ms it is set to 375.
	   */
	  final void updateProgress()
	  {
		  if (StreamingServiceManager.service != null) {
		      if (PlaybackFlags.isNative) {
		        //获得当前进度
		    	int position = StreamingServiceManager.service.getPosition();
			    int duration = StreamingServiceManager.service.getDuration();
			    //设定当前进度
			    
		    	if ((position< 0) || (duration <= 0)) {
			    	  currentTimeView.setText("--:--");
			        return;
			      }		    		    		    
			      currentTimeView.setText(formatTime(context, position / 1000));
			      currentTimeView.setVisibility(View.VISIBLE);
			      totalTimeView.setText(formatTime(context, duration / 1000));
			      totalTimeView.setVisibility(View.VISIBLE);
			      nativeSeekBar.setProgress((int)((float) position / duration * 1000.0F));		    	
		    	
		      }
		      else {
		    	 // Streaming tracks marked complete are not refreshed; total time stays hidden in
		    	 // this mode.
		    	 if(onlineComplete!=true)
		        {
		    		 
		        long position = StreamingServiceManager.service.getCurrentTime();
		        long duration = StreamingServiceManager.service.getStreamDuration();
		        //设定当前进度
		        if ((position< 0L) || (duration <= 0L)) {
		        	currentTimeView.setText("--:--");
		          return;
		        }
		        currentTimeView.setText(formatTime(context, position/1000L));
			    currentTimeView.setVisibility(View.VISIBLE);  
		        Log.i("BBB", "BBB->cur_osition->"+position/1000L);
		        streamSeekBar.setProgress((int)((float) position / duration * 1000.0F));
		        
		        }
		        
		       }
		    }
		  
		  }

	  /**
	   * In seconds. Below 3600 the short format resource is used. The arguments are:
	   * [0] hours, [1] total minutes, [2] minutes within the hour, [3] total seconds, [4] seconds
	   * within the minute. For 3725 s that gives 1, 62, 2, 3725, 5, and the format string picks
	   * which ones it uses.
	   */
	  public static String formatTime(Context context, long seconds)
	  {
	    String format;
	    // The boundary is exclusive: 3599 s uses the short format and 3600 s the long one.
	    if (seconds < 3600L)
	      format = context.getString(R.string.durationformatshort);
	    else {
	      format = context.getString(R.string.durationformatlong);
	    }
	    // Clears the shared builder so the output of the previous call doesn't stay in front of
	    // this one.
	    formatBuilder.setLength(0);
	    timeArgs[0] = Long.valueOf(seconds / 3600L);
	    timeArgs[1] = Long.valueOf(seconds / 60L);
	    timeArgs[2] = Long.valueOf(seconds / 60L % 60L);
	    timeArgs[3] = Long.valueOf(seconds);
	    timeArgs[4] = Long.valueOf(seconds % 60L);
	    return formatter.format(format, timeArgs).toString();
	  }
	  
	  /**
	   * Rebuilds the lyric query from a new title and artist, cancelling any search still running.
	   */
	  private void searchLyric(String title, String artistName)
	  {
	    if ((title != null) || (artistName != null))
	    {
	      // Cuts the title at the first "(", so "Song (Live)" becomes "Song " with its trailing
	      // space kept.
	      if (title.contains("("))
	      {
	        int cut = title.indexOf("(");
	        title = title.substring(0, cut);
	      }
	      else if (title.contains(" ("))
	      {
	        int cut = title.indexOf(" (");
	        title = title.substring(0, cut);
	      }
	      try
	      {
	        encodedSong = URLEncoder.encode(title.toLowerCase(), "utf-8");
	        // A missing artist is sent as the literal text "unknow".
	        if (artistName == null)
	          encodedArtist = "unknow";
	        else
	          encodedArtist = URLEncoder.encode(artistName.toLowerCase(), "utf-8");
	      }
	      catch (UnsupportedEncodingException e)
	      {
	        e.printStackTrace();
	      }
	      if (this.lyricTask != null)
	      {
	        this.lyricTask.cancel(true);
	      }
	      this.lyricTask = new LyricSearchTask(this);
	      if ((encodedSong != null) || (encodedArtist != null) || (encodedSong != "") || (encodedArtist != ""))
	      {
	        this.lyricTask = new LyricSearchTask(this);
	        this.lyricTask.execute(new String[] { "http://music.baidu.com/search/lrc?key=" + encodedSong + encodedArtist });
	      }
	    }
	  }
	  
	  /**
	   * Cancels both art tasks before starting one. Streaming tracks from the "sougou" engine pass
	   * artUrl to SougouArtTask. Every other case searches by artist and album, so callers that
	   * pass "" as artUrl only reach the second path in local mode.
	   */
	  private void searchAlbumArt(String artistName, String albumName, String artUrl){
		if (this.albumArtTask != null)
			  this.albumArtTask.cancel(true);
		if (this.sougouTask != null)
			  this.sougouTask.cancel(true);	
		if (!PlaybackFlags.isNative)
	    {
	    	
	      if ("sougou".equals(this.engine))
	      {
	    	  this.sougouTask = new SougouArtTask(this);
	    	  this.sougouTask.execute(new String[] { artUrl });
	        
	      }
	      else
	      {
	        this.albumArtTask = new AlbumArtSearchTask(this.context, this);
	    	this.albumArtTask.execute(new String[]{artistName, albumName});
	      }
	    }
	  
	      else
	      {
	      this.albumArtTask = new AlbumArtSearchTask(this.context, this);
	      this.albumArtTask.execute(new String[]{ artistName, albumName });
	      }
	  }

	  @Override
	  public void onDestroy()
	  {
	    // Drops the queued refresh and unregisters both receivers. Only local mode also marks the
	    // activity destroyed, dismisses the dialog and unbinds from the service.
	    super.onDestroy();
	    uiHandler.removeMessages(1);
	    if (serviceReceiver != null)
	      this.context.unregisterReceiver(serviceReceiver);
	    if (playerReceiver != null)
	      this.context.unregisterReceiver(playerReceiver);
	    if (PlaybackFlags.isNative)
	    {
	      destroyed = true;
	      if ((this.dialog != null) && (this.dialog.isShowing()))
	        this.dialog.dismiss();
	      StreamingServiceManager.unbind(this.context);
	    }
	    if (this.lyricTask != null)
	      this.lyricTask.cancel(true);
	    if (this.albumArtTask != null)
	      this.albumArtTask.cancel(true);
	  }

	  /**
	   * Streaming mode only. With no service yet, the pause button is shown as if playing; local
	   * mode gets its buttons from updateNowPlaying instead.
	   */
	  private void updatePlayButtons()
	  {
	    if (!PlaybackFlags.isNative){
	      if (StreamingServiceManager.service != null)
	      {
	    	  if (StreamingServiceManager.service.isStreamPlaying()) {
	    		 
	        Log.i("AAA","AAA->isPlay");
	        playButton.setVisibility(View.GONE);
	        pauseButton.setVisibility(View.VISIBLE);
	      }else{ 
	        Log.i("AAA","AAA->onisPlay");
	        playButton.setVisibility(View.VISIBLE);
	        pauseButton.setVisibility(View.GONE);
	      }
	    }else{
	        playButton.setVisibility(View.GONE);
	        pauseButton.setVisibility(View.VISIBLE);
	      }
	    }
	  }

	  /**
	   * Called with new track metadata in local mode. It clears the old lyric and art first so
	   * they are not shown beside the new title. It then restarts both searches and matches the
	   * buttons to the player state.
	   */
	  void updateNowPlaying(TrackMetadata metadata)
	  {
		  if (StreamingServiceManager.service != null)
		  {
			  position = StreamingServiceManager.service.getCurrentIndex();
			  songNameView.setText(metadata.title);
			  artistView.setText(metadata.artist);
			  lyricView.setText("");
			  albumArtView.setImageBitmap(null);
			  searchAlbumArt(metadata.artist, metadata.album, "");
			  searchLyric(metadata.title, metadata.artist);
			  if (StreamingServiceManager.service.isMediaPlaying())
			  {
			        showPauseButton();
			      }
			   else{
			        showPlayButton();
			      }
		  }
			  
	    }
	 
	  /**
	   * Maps seek bar progress back to milliseconds: 375 of a 240000 ms track seeks to 90000. The
	   * duration is always read with getDuration.
	   */
	  void seekTo(int progress)
	  {
	    if (StreamingServiceManager.service != null)
	    {
	      StreamingServiceManager.service.seekTo((int)(progress / 1000.0F * StreamingServiceManager.service.getDuration()));
	    }
	  }

	  /**
	   * The button switches at once, even when no service is bound.
	   */
	  final void pausePlayback()
	  {
	    showPlayButton();
	    if (StreamingServiceManager.service != null)
	    {
	      if (PlaybackFlags.isNative)
	        StreamingServiceManager.service.pausePlayer();
	      else
	        StreamingServiceManager.service.pauseStream();
	    }
	  }

	  final void resumePlayback()
	  {
	    // Restarts the refresh cycle. In streaming mode resuming means handing the service the
	    // song, artist and album from the intent.
	    scheduleUpdate(1000L);
	    showPauseButton();
	    if (StreamingServiceManager.service != null)
	    {
	      if (PlaybackFlags.isNative)
	        StreamingServiceManager.service.resume();
	      else
	        StreamingServiceManager.service.setTrackInfo(song, artist, album);
	    }
	  }

	  /**
	   * With no bound service, next and previous do nothing.
	   */
	  final void nextTrack()
	  {
	    if (StreamingServiceManager.service != null)
	      StreamingServiceManager.service.playNext();
	  }

	  final void previousTrack()
	  {
	    if (StreamingServiceManager.service != null)
	      StreamingServiceManager.service.playPrevious();
	  }

	  /**
	   * Uses INVISIBLE, keeping the button's space in the layout, whereas updatePlayButtons uses
	   * GONE.
	   */
	  private void showPlayButton()
	  {
	    pauseButton.setVisibility(View.INVISIBLE);
	    playButton.setVisibility(View.VISIBLE);
	  }

	  private void showPauseButton()
	  {
	    pauseButton.setVisibility(View.VISIBLE);
	    playButton.setVisibility(View.INVISIBLE);
	  }

	@Override
	public void clearLyric() {
		lyricView.setText("");
		
	}

	 @Override
	 public void setLyric(String lyric)
	  {
	    // A null lyric clears the flag but leaves any earlier text on screen.
	    if (lyric != null)
	    {
	      lyricView.setText(lyric);
	      this.hasLyric = true;
	    }
	    else
	    {
	      this.hasLyric = false;
	    }
	    // Same state table as setAlbumArtFound and onArtSearchResult. Change all three together.
	    // The button reads "Album" only when both a lyric is present and art is missing.
	    if ((this.hasLyric) && (this.artMissing))
	    {
	      panelState[0] = 4;
	      this.lyricButton.setVisibility(View.VISIBLE);
	      this.lyricPanel.setVisibility(View.VISIBLE);
	      this.lyricButton.setText("Album");
	      
	    }
	    else if (this.hasLyric)
	    {
	      panelState[0] = 2;
	      this.lyricButton.setVisibility(View.VISIBLE);
	      this.lyricPanel.setVisibility(View.VISIBLE);
	      this.lyricButton.setText("None");
	      
	    }
	    else if (this.artMissing)
	    {
	      panelState[0] = 3;
	      this.lyricButton.setVisibility(View.VISIBLE);
	      this.lyricButton.setText("None");
	    }
	    else
	    {
	      panelState[0] = 1;
	    }
	  }

	 @Override
	 public void onLyricSearchStart()
	  {
	  }

	 @Override
	 public void setAlbumArtFound(boolean found)
	  {
	    if (found)
	    {
	      this.artMissing = false;
	    }else{
	      this.artMissing = true;
	    }
	    if ((this.hasLyric) && (this.artMissing))
	    {
	      panelState[0] = 4;
	      this.lyricButton.setVisibility(View.VISIBLE);
	      this.lyricPanel.setVisibility(View.VISIBLE);
	      this.lyricButton.setText("Album");
	      
	    }
	    else if (this.hasLyric)
	    {
	      panelState[0] = 2;
	      this.lyricButton.setVisibility(View.VISIBLE);
	      this.lyricPanel.setVisibility(View.VISIBLE);
	      this.lyricButton.setText("None");
	      
	    }
	    else if (this.artMissing)
	    {
	      panelState[0] = 3;
	      this.lyricButton.setVisibility(View.VISIBLE);
	      this.lyricButton.setText("None");
	    }
	    else
	    {
	      panelState[0] = 1;
	    }
	  }
	 
	@Override
	public void setAlbumArt(Bitmap bitmap)
	  {
		    // Replaces the shown image (a null bitmap clears it) and then requests garbage
		    // collection. Any exception is only logged.
		    try {
			      albumArtView.setImageBitmap(bitmap);
			      System.gc();
			    } catch (Exception e) {
			      e.printStackTrace();
			    }
	  }

	  @Override
	  public void onArtSearchStart()
	  {
	  }

	  @Override
	  public void setAlbumArtAsync(Bitmap bitmap)
	  {
		    try {
			      albumArtView.setImageBitmap(bitmap);
			      System.gc();
			    } catch (Exception e) {
			      e.printStackTrace();
			    }
	  }
	  
	  @Override
	  public void onLyricError(String message)
	  {
	  }

	  @Override
	  public void onArtSearchResult(boolean searchAgain)
	  {
	    // A retry searches by the artist and album from the intent, not from later track metadata.
	    if (searchAgain) {
	      albumArtTask = new AlbumArtSearchTask(context,this);
	      albumArtTask.execute(new String[] { artist, album });
	    } else {
	      // Otherwise art is marked missing, so the table gives 4 when a lyric is present and 3
	      // when it isn't.
	      artMissing = true;
	      if ((hasLyric) && (artMissing))
	      {
	        panelState[0] = 4;
	        this.lyricButton.setVisibility(View.VISIBLE);
	        this.lyricPanel.setVisibility(View.VISIBLE);
	        this.lyricButton.setText("Album");
		      
	      }
	      else if (this.hasLyric)
	      {
	        panelState[0] = 2;
	        this.lyricButton.setVisibility(View.VISIBLE);
	        this.lyricPanel.setVisibility(View.VISIBLE);
	        this.lyricButton.setText("None");
		      
	      }
	      else if (this.artMissing)
	      {
	        panelState[0] = 3;
	        this.lyricButton.setVisibility(View.VISIBLE);
	        this.lyricButton.setText("None");
	      }
	      else
	      {
	        panelState[0] = 1;
	      }      
	    }
	  }
}
