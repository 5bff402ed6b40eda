/*
 * Keeps PlayerPager in step with playback-service broadcasts. Each action is tested in its own if,
 * so the checks run one after another instead of as an else chain. Play and pause broadcasts
 * toggle whether the play and pause buttons accept clicks. Progress broadcasts store play and load
 * values on the pager, and playback-complete resets the screen. Other actions persist flags in
 * preferences, raise a network dialog or set PlaybackFlags.enabled.
 */
package free.mp3downloader.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.player.service.PlaybackFlags;

class PlayerStateReceiver extends BroadcastReceiver {
		/**
		 * Mirrors only the last show/hide progress broadcast, and its value is written straight to
		 * preferences.
		 */
		private boolean progressPanelFlag;
		final PlayerPager pager;

		PlayerStateReceiver(PlayerPager pager) {
			this.pager = pager;
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("org.supermusic.newdownload.play_brocast")) {
				pager.pauseButton.setClickable(true);
				pager.playButton.setClickable(true);
			}
			if (action.equals("org.supermusic.newdownload.UI.pause")) {
				pager.pauseButton.setClickable(false);
				pager.playButton.setClickable(false);
			}
			if (action.equals("free.mp3downloader.androidstreaming_metachanged")) {

			}
			if (action.equals("free.mp3downloader.androidstreaming_playbackcomplete")) {
				// Playback complete clears the url, marks isonlineComplete true on the pager's
				// intent and removes message 1, so the once-a-second progress updates stop before
				// the controls and track details are blanked.
				pager.url = null;

				pager.getIntent().putExtra("isonlineComplete", true);
				pager.uiHandler.removeMessages(1);

				pager.pauseButton.setVisibility(View.GONE);
				pager.playButton.setVisibility(View.VISIBLE);
				pager.lyricButton.setVisibility(View.GONE);
				pager.currentTimeView.setText("");
				PlayerPager.songNameView.setText("");
				PlayerPager.artistView.setText("");
				pager.albumArtView.setImageBitmap(null);
				pager.streamSeekBar.setProgress(0);
			}
			if (action.equals("free.mp3downloader.androidstreaming_.playprogress")) {
				pager.playProgress = intent.getExtras().getFloat("play_progress");
			}
			if (action.equals("free.mp3downloader.androidstreaming_.loadingdata")) {
				pager.loadProgress = intent.getExtras().getFloat("load_progress");
			}
			if (action.equals("free.mp3downloader.androidstreaming_.showProgress")) {
				progressPanelFlag = true;
				 // The flag goes into the activity's own preferences under progress_pannelFlag;
				 // commit writes synchronously on the main thread.
				 SharedPreferences.Editor editor = pager.getPreferences(Context.MODE_APPEND).edit();
                 editor.putBoolean("progress_pannelFlag", progressPanelFlag);
                 editor.commit();
			}
			if (action.equals("free.mp3downloader.androidstreaming_.hiddenprogress")) {
				progressPanelFlag = false;
				 SharedPreferences.Editor editor = pager.getPreferences(Context.MODE_APPEND).edit();
				 editor.putBoolean("progress_pannelFlag", progressPanelFlag);
				 editor.commit();
			}
			if (action.equals("free.mp3downloader.androidstreaming_.prompt_dialog")) {
				// Confirming the dialog runs NetUnavailableDialogListener, which finishes the
				// pager.
				pager.dialog = new AlertBuilder(
						pager.context).setMessage("Net is ungelivable").setPositiveButton("Yes", new NetUnavailableDialogListener(
						PlayerStateReceiver.this)).create();
				pager.dialog.show();
			}
			if (action.equals("free.mp3downloader.androidstreaming_.downloadcomplete")) {
				// Unlike the progress flag, this one is stored in the shared file named
				// downloadcomplet_flag, and nothing here ever clears it.
				android.content.SharedPreferences.Editor editor = pager.getSharedPreferences("downloadcomplet_flag",Context.MODE_PRIVATE).edit();
				editor.putBoolean("downloadcomplet_flag", true);
				editor.commit();
			}
			if ("onlinetolocal".equals(action)) {
				PlaybackFlags.enabled = true;
			}
		}
	}
