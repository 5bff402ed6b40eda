/*
 * Cuts part of a song and saves it as a ringtone, notification, alarm or music file. onCreate
 * wires the views, shows a cancellable progress dialog and starts two threads, one for the
 * MediaPlayer and one decoding the file. onFileLoaded must run after soundFile is set; it hands
 * soundFile to the waveform and starts the refresh runnable. Playback, zoom and text edits all
 * work on the shared pixel fields startPos, endPos and offset, which updateDisplay clamps before
 * pushing them to the view. Saving runs from FileSaveDialog through SaveRequestHandler to
 * saveRingtone and a saver thread, and afterSavingFile registers the result in MediaStore.
 */
package free.mp3downloader.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import free.mp3downloader.android.editer.AudioFileDecoder;
import free.mp3downloader.android.search.DebugLog;

/**
 * The ringtone editor: the song in the intent's data (a bare path) is decoded into a waveform; the
 * start and end markers (pixels at the waveform's zoom) pick the part to preview and to save as
 * music, alarm, notification or ringtone.
 */
public class RingdroidEditActivity extends Activity {
	File file;
	AudioFileDecoder soundFile;
	MediaPlayer player;
	boolean canSeekAccurately;
	boolean isPlaying;
	Handler handler;
	Runnable timerRunnable;
	Runnable stopRunnable;
	ProgressDialog progressDialog;
	/**
	 * Volatile so that a write on the UI thread, such as the one in onDestroy, is seen by the
	 * other threads that hold this activity.
	 */
	volatile boolean loadingKeepGoing;
	long loadingLastUpdateTime;
	EditText startText, endText;
	/**
	 * These are pixels at the waveform's current zoom, not times; pixelsToSeconds and
	 * pixelsToMillisecs convert them. The last-displayed pair is set to -1 on load, a value no
	 * clamped position can take.
	 */
	int startPos, endPos, lastDisplayedStartPos, lastDisplayedEndPos;
	/**
	 * maxPos is the waveform's last pixel. offset is the first pixel shown, and updateDisplay
	 * copies offsetGoal into it.
	 */
	int maxPos, offset, offsetGoal;
	WaveformView waveformView;
	ImageButton playButton, zoomInButton, zoomOutButton;
	/**
	 * Holds one of FileSaveDialog's FILE_KIND values. SaveRequestHandler sets it before calling
	 * saveRingtone, which reads it.
	 */
	int newFileKind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);
		handler = new Handler();
		// The intent's data is used as a plain file path, not resolved through a content resolver.
		// Intent data that is null throws here.
		file = new File(getIntent().getData().toString());
		timerRunnable = new FieldRefreshRunnable(this);
		stopRunnable = new StopPlaybackRunnable(this);
		waveformView = (WaveformView) findViewById(R.id.waveform);
		startText = (EditText) findViewById(R.id.starttext);
		// Each field gets its own watcher instance of the same class.
		startText.addTextChangedListener(new EditTextWatcher(this));
		endText = (EditText) findViewById(R.id.endtext);
		endText.addTextChangedListener(new EditTextWatcher(this));
		playButton = (ImageButton) findViewById(R.id.play);
		playButton.setOnClickListener(new PlayButtonListener(this));
		zoomInButton = (ImageButton) findViewById(R.id.zoom_in);
		zoomInButton.setOnClickListener(new ZoomInListener(this));
		zoomOutButton = (ImageButton) findViewById(R.id.zoom_out);
		zoomOutButton.setOnClickListener(new ZoomOutListener(this));
		findViewById(R.id.save).setOnClickListener(new EditorSaveListener(this));
		findViewById(R.id.close).setOnClickListener(new FinishClickListener(this));
		setTitle(file.getName());

		// The flag and timestamp are set before either thread starts, so both threads begin with
		// the flag true and a fresh time.
		loadingLastUpdateTime = System.currentTimeMillis();
		loadingKeepGoing = true;
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.progress_dialog_loading);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelFlagListener(this));
		progressDialog.show();
		// The two threads run in parallel and nothing here waits for them. The player loader and
		// the decoder can finish in either order.
		new MediaPlayerLoader(this).start();
		new FileLoaderThread(this, new ProgressUpdater(this)).start();
	}

	@Override
	protected void onDestroy() {
		// The flag is cleared and both runnables are removed so that no posted work runs after
		// destruction. The player may still be null if its loader has not finished, so it is
		// released only when set.
		loadingKeepGoing = false;
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(stopRunnable);
		if (player != null)
			player.release();
		super.onDestroy();
	}

	/** The whole file is selected at first. */
	void onFileLoaded() {
		waveformView.setSoundFile(soundFile);
		maxPos = waveformView.maxPos();
		// The -1 values mark both markers as never shown.
		lastDisplayedStartPos = -1;
		lastDisplayedEndPos = -1;
		startPos = 0;
		endPos = maxPos;
		offset = offsetGoal = 0;
		updateZoomButtons();
		updateDisplay();
		// The refresh loop starts only after the markers and maxPos are valid.
		handler.post(timerRunnable);
	}

	/** Keeps the markers inside the waveform and the start marker in view. */
	void updateDisplay() {
		// The start is clamped first because the end's lower bound is the clamped start. Example
		// with maxPos 1000: a start of 1200 becomes 1000, and an end of 900 becomes max(1000, 900)
		// = 1000.
		startPos = Math.max(0, Math.min(startPos, maxPos));
		endPos = Math.max(startPos, Math.min(endPos, maxPos));
		int width = waveformView.getWidth();
		// A start marker out of view recenters the view on it. Example: with width 400, offset 0
		// and start 1000, the goal becomes 1000 - 200 = 800. The offset then jumps straight to the
		// goal.
		if (startPos < offset || startPos >= offset + width)
			offsetGoal = Math.max(0, startPos - width / 2);
		offset = offsetGoal;
		waveformView.setParameters(startPos, endPos, offset);
	}

	void updateZoomButtons() {
		zoomInButton.setEnabled(waveformView.canZoomIn());
		zoomOutButton.setEnabled(waveformView.canZoomOut());
	}

	String formatTime(int pixels) {
		return String.format(Locale.US, "%.2f", waveformView.pixelsToSeconds(pixels));
	}

	/** Plays from startPixel to the end marker; pressed again while playing, it stops. */
	void startPlayback(int startPixel) {
		// A second press arrives here while isPlaying is set and only stops playback. With no
		// player yet, the call only resets the button.
		if (isPlaying || player == null) {
			onPlaybackCompleted();
			return;
		}
		// Example: if the markers map to 2000 ms and 5000 ms, the stop runnable is posted 3000 ms
		// after start.
		int startMs = waveformView.pixelsToMillisecs(startPixel);
		int endMs = waveformView.pixelsToMillisecs(endPos);
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.seekTo(startMs);
		player.start();
		isPlaying = true;
		// The delayed stopRunnable ends playback at the end marker, calling runScheduledTask.
		handler.postDelayed(stopRunnable, endMs - startMs);
	}

	/** The end marker is reached: stop where the part ends. */
	void runScheduledTask() {
		if (isPlaying)
			onPlaybackCompleted();
	}

	void onPlaybackCompleted() {
		// The pending stop is removed first, so a manual stop is not followed by a late one. pause
		// is called only when the player is actually playing.
		handler.removeCallbacks(stopRunnable);
		if (player != null && player.isPlaying())
			player.pause();
		isPlaying = false;
		playButton.setImageResource(R.drawable.media_play);
	}

	void handleActionClick() {
		if (isPlaying)
			onPlaybackCompleted();
		String name = file.getName();
		// Only the last extension is cut, and only when the dot is not the first character. So
		// "song.mp3" gives "song", while ".hidden" stays whole.
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		// SaveRequestHandler reads the title from this Message's obj and the file kind from its
		// arg1.
		new FileSaveDialog(this, name, Message.obtain(new SaveRequestHandler(this))).show();
	}

	/** Writes the selected frames to <kind's folder>/<title>.mp3 in the background. */
	void saveRingtone(CharSequence title) {
		// Each marker goes from pixels to seconds to frames, so the frame range is the span
		// selected at the current zoom.
		int startFrame = waveformView.secondsToFrames(waveformView.pixelsToSeconds(startPos));
		int endFrame = waveformView.secondsToFrames(waveformView.pixelsToSeconds(endPos));
		// Any kind other than ringtone, notification or alarm goes to the music folder.
		String dir = newFileKind == FileSaveDialog.FILE_KIND_RINGTONE ? Environment.DIRECTORY_RINGTONES
				: newFileKind == FileSaveDialog.FILE_KIND_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
						: newFileKind == FileSaveDialog.FILE_KIND_ALARM ? Environment.DIRECTORY_ALARMS
								: Environment.DIRECTORY_MUSIC;
		File folder = Environment.getExternalStoragePublicDirectory(dir);
		folder.mkdirs();
		// The characters \ / : * ? " < > | are removed from the title. For example "a/b?" becomes
		// "ab.mp3".
		String outPath = new File(folder, title.toString().replaceAll("[\\\\/:*?\"<>|]", "") + ".mp3").getPath();
		// The field now points to a new spinner that cannot be cancelled, replacing the loading
		// dialog reference.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle(R.string.progress_dialog_saving);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// This method returns at once. The saver thread gets the output path, the frame range, the
		// title and the kind.
		new FileSaverThread(this, outPath, startFrame, endFrame, title, newFileKind).start();
	}

	/** Enters the new file in MediaStore with its kind's flags, then offers what fits the kind. */
	void afterSavingFile(CharSequence title, String outPath, File outFile, int fileKind) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, outPath);
		values.put(MediaStore.MediaColumns.TITLE, title.toString());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		// The duration comes from the selected pixel span, not from the written file.
		values.put(MediaStore.Audio.Media.DURATION, waveformView.pixelsToMillisecs(endPos - startPos));
		// Each flag is true only when fileKind equals its own kind.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, fileKind == FileSaveDialog.FILE_KIND_RINGTONE);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, fileKind == FileSaveDialog.FILE_KIND_NOTIFICATION);
		values.put(MediaStore.Audio.Media.IS_ALARM, fileKind == FileSaveDialog.FILE_KIND_ALARM);
		values.put(MediaStore.Audio.Media.IS_MUSIC, fileKind == FileSaveDialog.FILE_KIND_MUSIC);
		Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// The new row's Uri goes back to the caller as the activity result.
		setResult(RESULT_OK, new Intent().setData(newUri));

		// A notification asks whether to make it the default, and a ringtone opens the after-save
		// dialog with a handler for the new Uri. Any other kind shows a toast and closes the
		// editor.
		if (fileKind == FileSaveDialog.FILE_KIND_NOTIFICATION) {
			new AlertDialog.Builder(this).setTitle(R.string.alert_title_success)
					.setMessage(R.string.set_default_notification)
					.setPositiveButton(R.string.alert_yes_button, new DefaultNotificationListener(this, newUri))
					.setNegativeButton(R.string.alert_no_button, new EditActivityClickListener(this))
					.setCancelable(false).show();
		} else if (fileKind == FileSaveDialog.FILE_KIND_RINGTONE) {
			new AfterSaveActionDialog(this, Message.obtain(new SetRingtoneHandler(this, newUri))).show();
		} else {
			Toast.makeText(this, R.string.save_success_message, Toast.LENGTH_SHORT).show();
			closeEditor();
		}
	}

	/**
	 * The error is logged with its title. The dialog shows only the message, and
	 * onErrorDialogClick ignores its arguments and just finishes.
	 */
	void showError(CharSequence title, CharSequence message, Exception e) {
		DebugLog.e("RingdroidEditActivity", title + ": " + message, e);
		new AlertDialog.Builder(this).setTitle(R.string.alert_title_failure).setMessage(message)
				.setPositiveButton(R.string.dialog_btn_ok, new ErrorDialogListener(this, message, e))
				.setCancelable(false).show();
	}

	void onErrorDialogClick(CharSequence message, Exception e) {
		finish();
	}

	void onDialogDone() {
		finish();
	}

	void closeEditor() {
		finish();
	}

	/**
	 * Opens ChooseContactActivity with ACTION_EDIT and the saved sound's Uri as data.
	 */
	void chooseContactForRingtone(Uri uri) {
		startActivity(new Intent(Intent.ACTION_EDIT, uri).setClass(this, ChooseContactActivity.class));
	}
}
