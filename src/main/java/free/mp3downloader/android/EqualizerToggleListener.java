package free.mp3downloader.android;

import android.widget.CompoundButton;

class EqualizerToggleListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {

EqualizerToggleListener(Equalizer_Activity equalizer_Activity) {
	this.activity = equalizer_Activity;
}

@Override
public void onCheckedChanged(CompoundButton button, boolean isChecked) {
	if (isChecked) {
		activity.enabled = true;
		// savedOpenState and the stored "is_open" value are 1 when on and 0 when off.
		activity.savedOpenState = 1;
		activity.prefs.edit().putInt("is_open", activity.savedOpenState).commit();
		// Old band views are removed first so initEqualizer starts from an empty layout.
		activity.bandLayout.removeAllViewsInLayout();
		activity.initEqualizer();
		activity.enableSeekBars();
		activity.setEqualizerEnabled(true);
	} else {
		activity.enabled = false;
		activity.savedOpenState = 0;
		activity.prefs.edit().putInt("is_open", activity.savedOpenState).commit();
		activity.disableSeekBars();
		activity.setEqualizerEnabled(false);
	}

}

final Equalizer_Activity activity;
}
