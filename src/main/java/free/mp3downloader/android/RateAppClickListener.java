package free.mp3downloader.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class RateAppClickListener implements View.OnClickListener {

	final Main_pager0 activity;

	RateAppClickListener(Main_pager0 activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			Uri uri = Uri.parse("market://details?id="
					+ activity.context.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// This throws when no installed app handles market: URIs. The catch shows a toast
			// instead of crashing.
			activity.startActivity(goToMarket);
		} catch (Exception e) {
			Toast.makeText(activity.context,
					"can't rate at the moment,please try again later",
					Toast.LENGTH_LONG).show();
		}

	}
}
