/*
 * Equalizer screen. onCreate reads the saved on/off state ("is_open" in the "user_info"
 * preferences), sets the toggle to match and creates an Equalizer on the player's audio session.
 * buildBands then adds one vertical seek bar per band and restores each band's stored level into
 * both the bar and the effect. EqualizerToggleListener and BandSeekListener receive this activity
 * so they can react to user changes.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import free.mp3downloader.android.equalizer.VerticalSeekBar;
import free.mp3downloader.android.player.service.StreamingServiceManager;
import free.mp3downloader.android.search.DebugLog;

import java.util.ArrayList;

public class Equalizer_Activity extends SherlockFragmentActivity {

	Equalizer equalizer;
	/**
	 * Band level bounds in millibels, read from getBandLevelRange in buildBands.
	 */
	private short maxLevel;
	short minLevel;
	LinearLayout bandLayout;
	Boolean enabled;
	/**
	 * Filled by buildBands and null until then, so enableSeekBars and disableSeekBars must run
	 * only after initEqualizer.
	 */
	private ArrayList seekBars;
	private ToggleButton toggleButton;
	int savedOpenState;
	SharedPreferences prefs;
	private SharedPreferences userPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.equalizer_main);
		getSupportActionBar().hide();

		// prefs and userPrefs both point to the same "user_info" file.
		prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userPrefs = this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		savedOpenState = userPrefs.getInt("is_open", 0);

		bandLayout = (LinearLayout) findViewById(R.id.eqlayout);
		bandLayout.setOrientation(LinearLayout.HORIZONTAL);
		toggleButton = (ToggleButton) findViewById(R.id.eq_open_close);

		// Only a stored value of 1 starts the toggle checked; the default 0, or any other value,
		// leaves it unchecked.
		if (savedOpenState == 1) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}

		// enabled captures the toggle state at creation; buildBands uses it to start the bars
		// disabled.
		enabled = toggleButton.isChecked();
		// made on the player's audio session (0, the output mix, while no player is bound)
		equalizer = new Equalizer(0, StreamingServiceManager.service != null
				? StreamingServiceManager.service.getAudioSessionId() : 0);
		toggleButton
				.setOnCheckedChangeListener(new EqualizerToggleListener(this));
		// Both branches build the bands, so the stored levels are applied to the effect either
		// way. Only an enabled start switches the effect on; a disabled start shows the eq_open
		// hint instead.
		if (enabled) {
			initEqualizer();
			setEqualizerEnabled(true);
		} else {
			Toast.makeText(this, R.string.eq_open, Toast.LENGTH_SHORT).show();
			initEqualizer();
		}

	}

	/**
	 * Enables all seek bars.
	 */
	void enableSeekBars() {

		for (int i = 0; i < seekBars.size(); i++) {
			VerticalSeekBar bar = (VerticalSeekBar) seekBars.get(i);
			if (bar != null) {
				bar.setEnabled(true);
			}
		}
	}

	/**
	 * Disables all seek bars.
	 */
	void disableSeekBars() {

		for (int i = 0; i < seekBars.size(); i++) {
			VerticalSeekBar bar = (VerticalSeekBar) seekBars.get(i);
			if (bar != null) {
				bar.setEnabled(false);
			}
		}
	}

	/**
	 * Enables or disables the equalizer effect.
	 * 
	 * @param enable
	 *            Status to set the equalizer to
	 */
	void setEqualizerEnabled(boolean enable) {
		try {
			// setEnabled throws IllegalStateException when the effect is in an invalid state; the
			// exception is printed and otherwise ignored.
			equalizer.setEnabled(enable);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	public void initEqualizer() {
		buildBands();

	}

	private void buildBands() {
		// Starts at 0, so if the band queries throw, the loop adds no bands.
		short numBands = 0;
		try {
			numBands = equalizer.getNumberOfBands();
			minLevel = equalizer.getBandLevelRange()[0];
			maxLevel = equalizer.getBandLevelRange()[1];

		} catch (Exception e) {
			e.printStackTrace();
		}

		seekBars = new ArrayList<SeekBar>();
		for (short i = 0; i < numBands; i++) {
			View layoutEqItem = LayoutInflater.from(this).inflate(
					R.layout.equalizer_item, null);
			LinearLayout verticalSeekBar_eqtext = (LinearLayout) layoutEqItem
					.findViewById(R.id.verticalSeekBar_eqtext);
			// A weight of 1 in the horizontal bandLayout gives every band an equal share of the
			// width.
			LinearLayout.LayoutParams paramseqLinearLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			paramseqLinearLayout.weight = 1.0f;
			verticalSeekBar_eqtext.setLayoutParams(paramseqLinearLayout);
			TextView freqTextView = (TextView) layoutEqItem
					.findViewById(R.id.freqTextView);
			TextView maxDbTextView = (TextView) layoutEqItem
					.findViewById(R.id.maxDbTextView);
			TextView minDbTextView = (TextView) layoutEqItem
					.findViewById(R.id.minDbTextView);
			VerticalSeekBar verticalSeekBar = (VerticalSeekBar) layoutEqItem
					.findViewById(R.id.verticalSeekBar);
			seekBars.add(verticalSeekBar);
			try {
				// getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example,
				// 14000000 becomes 14000 Hz, which the next test shows as "14 KHZ" by integer
				// division, while 60000 becomes "60 HZ".
				int frequencyHz = (equalizer.getCenterFreq(i) / 1000);

				if (frequencyHz >= 1000) {
					freqTextView.setText((frequencyHz / 1000) + " " + "KHZ");
				} else {
					freqTextView.setText((frequencyHz) + " " + "HZ");
				}
			} catch (IllegalStateException e) {
				DebugLog.e("IllegalStateException",
						"IllegalStateException", e);
			}

			DebugLog.d("AAA", "AAA->"+maxLevel / 100);
			// Levels are in millibels, so dividing by 100 gives whole decibels: a range of -1500
			// to 1500 prints -15 and 15.
			maxDbTextView.setText(maxLevel / 100 + "");
			minDbTextView.setText(minLevel / 100 + "");
			// The bar runs from 0 to the width of the range, shifted by minLevel. With -1500 to
			// 1500, max is 3000, and a stored level of 0 (the default) sets progress 1500, the
			// midpoint.
			verticalSeekBar.setMax(maxLevel - minLevel);
			verticalSeekBar.setThumbOffset(0);
			verticalSeekBar.setMinimumWidth(32);

			if (enabled == false)
				verticalSeekBar.setEnabled(false);

			// Each band's level is stored under "user_info" plus the band index
			String spTag = "user_info" + i;
			verticalSeekBar.setProgress(userPrefs.getInt(spTag, 0) - minLevel);
			// The effect gets the stored level even while disabled, so switching it on later uses
			// the saved curve.
			equalizer.setBandLevel(i, (short) userPrefs.getInt(spTag, 0));

			// Each band gets its own listener, holding that band's index and preference key.
			verticalSeekBar.setOnSeekChangeListener(new BandSeekListener(this, i,
					spTag));

			bandLayout.addView(verticalSeekBar_eqtext);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Home is reported as handled; other items are left to the superclass.
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Back finishes the activity explicitly and still passes the key to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

}
