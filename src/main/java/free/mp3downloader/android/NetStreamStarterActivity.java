/*
 * Starts playback of one online track. Callers launch it through the static starter with the track
 * details as extras. On creation it either forwards a notification intent straight to the player
 * screen, or shows a buffering screen and runs a resolve task with itself as listener. When the
 * task reports progress, the resolved values become a one-entry static playlist and the activity
 * binds to the streaming service. Pressing back or pausing tears down the receiver and the service
 * binding, and back also cancels both tasks.
 */
package free.mp3downloader.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import free.mp3downloader.android.player.service.StreamingMediaPlaybackService;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.source.ResolveListener;
import free.mp3downloader.android.source.UrlResolveTask;
import free.mp3downloader.android.search.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class NetStreamStarterActivity extends Activity implements
		ResolveListener {

	/**
	 * Replaced on every resolve progress callback with a new list holding exactly one track map
	 * keyed by name, artist, url, size and duration.
	 */
	static ArrayList<HashMap<String, String>> playlist;
	static HashMap<String, String> trackInfo = null;
	static HashMap<String, Object> playInfo;
	private UrlResolveTask loadTask;
	StartPlaybackTask streamTask;
	private Bundle extras;
	int pauseState;


	/**
	 * The extra keys written here are the ones onCreate reads back. The icon URL is stored under
	 * "albumArtUrl" and the source under "engine".
	 */
	public static void startStream(Context context, String mediaUrl,
			String title, String artist, String album, String iconUrl,	String source) {
		Intent intent = new Intent(context, NetStreamStarterActivity.class);
		intent.putExtra("url", mediaUrl);
		intent.putExtra("song", title);
		intent.putExtra("artist", artist);
		intent.putExtra("album", album);
		intent.putExtra("albumArtUrl", iconUrl);
		intent.putExtra("engine", source);
		// Setting this to false sends onCreate down the resolve-and-stream path instead of
		// forwarding to the player screen.
		intent.putExtra("notification", false);
		context.startActivity(intent);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.d("AAA","new intent");
		super.onNewIntent(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		DebugLog.d("AAA","netstr_oncreat");
		// The intent must carry extras, because the lookup has no null check. A notification
		// launch copies the whole intent, adds stack_parent 0, retargets it to the player screen
		// and finishes before any layout is set.
		if (extras.getBoolean("notification")) {
			
			DebugLog.d("AAA","notify_start");
			Intent intent = new Intent(getIntent());
			intent.putExtra("stack_parent", 0);
			intent.setClass(this, PlayerPager.class);
			startActivity(intent);
			Log.i("BBB", "line--->Play");
			finish();
			return;
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.streamstarter);
		TextView labelBuffuring = (TextView) findViewById(R.id.streamloading);
		// The "url" extra must be present, since startsWith would fail on null.
		String urlSource = extras.getString("url");
		// relative paths belong to the default site
		if(urlSource.startsWith("/"))
		{
			urlSource = "http://mp3bear.com"+urlSource;
		}
		Uri uri = Uri.parse(urlSource);
		String url_host = uri.getHost();
		// Uri.parse gives no host for a relative or scheme-less string; in that case the window is
		// hidden instead of showing the buffering text.
		if (url_host == null) {
			setVisible(false);
		} else {
			labelBuffuring.setText(getString(R.string.streambuffuring));
		}

		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new UrlResolveTask(this);
		// The task's arguments are positional: url, song, artist, album, in that order.
		loadTask.execute(new String[] { extras.getString("url"), extras.getString("song"),
				extras.getString("artist"), extras.getString("album") });

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * This is the same receiver instance that both onPause and the back handler try to unregister.
	 */
	BroadcastReceiver receiver = new NetStreamReceiver(this);

	@Override
	public void onPause() {
		if(StreamingServiceManager.service!=null)
		{
			
		}
		pauseState = 2;
		// unregisterReceiver throws if the receiver is not registered. The exception is swallowed
		// so pausing works whether or not registration happened, and the unbind below is guarded
		// the same way.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		try {
			StreamingServiceManager.unbind(this);
		} catch (Exception e) {

		}
		super.onPause();
	}

	@Override
	public void onResolveStart() {

	}

	@Override
	public void onFinish(boolean complete) {
	}

	@Override
	public void onProgress(String... options) {
		// Values are read by position: options[0] is the URL, [1] the track name, [2] the artist.
		// Size and duration are fixed strings.
		playlist = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> trackInfo = new HashMap<String, String>();

		trackInfo.put("name", options[1]);
		trackInfo.put("artist", options[2]);
		trackInfo.put("url", options[0]);
		trackInfo.put("size", "100");
		trackInfo.put("duration", "200");
		playlist.add(trackInfo);
		// Binding happens only after the playlist is built, so the connection callback can read
		// the static playlist.
		StreamingServiceManager.bind(this,
				new NetStreamServiceConnection(this));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back finishes first and then cleans up. It cancels both tasks, sends the "onlinetolocal"
		// broadcast, sets the service's skipPrepare flag, and unregisters and unbinds. It returns
		// true, so the key is consumed and not passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			if (loadTask != null) {
				loadTask.cancel(true);
			}
			if(streamTask!=null)
			{
				streamTask.cancel(true);
				streamTask  =null;
			}
			
			sendBroadcast(new Intent("onlinetolocal"));
			StreamingMediaPlaybackService.skipPrepare =true;
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {

			}
			try {
				StreamingServiceManager.unbind(this);
			} catch (Exception e) {

			}

		} else {
			// Every other key gets the default Activity handling, and its result is returned.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;

	}

}
