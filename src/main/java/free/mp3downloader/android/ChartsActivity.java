/*
 * Shows the chart screen as a single-fragment activity. Its title comes from the title_chart
 * string resource, and it has an ad banner, up navigation and the action_bar_bg background. A
 * ChartFragment is added to main_fragment only on first creation, and home finishes the activity.
 */
package free.mp3downloader.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class ChartsActivity extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);


		setContentView(R.layout.main_fragment);

		AdBanner.addAdBanner(this);


		getSupportActionBar().setTitle(this.getString(R.string.title_chart));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));  
 

		// This is skipped after recreation, when the fragment manager has already restored the
		// earlier ChartFragment.
		if (savedInstanceState == null)

		{

			getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, ChartFragment.newInstance()).commit();

		}

	}

	

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

	switch (item.getItemId()) {

		case android.R.id.home:

			finish();

			break;

		default:

			break;

		}

		return super.onOptionsItemSelected(item);

	}



}
