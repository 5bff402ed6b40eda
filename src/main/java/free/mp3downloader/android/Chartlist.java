/*
 * Started through launch, which puts the chart url in the "url" extra. The fragment is added only
 * on first creation, because after a restore the fragment manager brings back the existing one.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * A chart's screen: hosts TopTracksFragment with the chart's url.
 */
public class Chartlist extends SherlockFragmentActivity {

	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, Chartlist.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_fragment, TopTracksFragment.newInstance(getIntent().getStringExtra("url"))).commit();
		}
	}
}
