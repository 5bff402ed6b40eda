package free.mp3downloader.android;

import android.widget.CompoundButton;

class EqualizerToggleListener implements
	android.widget.CompoundButton.OnCheckedChangeListener {

EqualizerToggleListener(Equalizer_Activity equalizer_Activity) {
	this.activity = equalizer_Activity;
}

@Override
public void onCheckedChanged(CompoundButton button, boolean paramBoolean) {
	if (paramBoolean) {
		activity.isEqualizerOn = true;
		// openState and the stored "is_open" value are 1 when on and 0 when off.
		activity.openState = 1;
		activity.preferences.edit().putInt("is_open", activity.openState).commit();
		// Old band views are removed first so createBandViews starts from an empty layout.
		activity.bandLayout.removeAllViewsInLayout();
		activity.createBandViews();
		activity.setBandsEnabled(true);
		activity.enableEqualizer();
	} else {
		activity.isEqualizerOn = false;
		activity.openState = 0;
		activity.preferences.edit().putInt("is_open", activity.openState).commit();
		activity.setBandsEnabled(false);
		activity.disableEqualizer();
	}

}

final Equalizer_Activity activity;
}
