/*
 * Hosts the ID3 tag editor. onCreate sets the edit_main layout with an ad banner and an "Edit ID3"
 * action bar, then lowers jaudiotagger logging. On first creation it adds a TagEditFragment to
 * edit_fragment, using the launching intent's extras unchanged as the fragment's arguments.
 * Pressing home finishes the activity.
 */
package free.mp3downloader.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.logging.Level;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.id3.AbstractID3Tag;
import org.jaudiotagger.tag.id3.AbstractTagItem;

public class EditPager extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);


		setContentView(R.layout.edit_main);

		AdBanner.addAdBanner(this);

		

		getSupportActionBar().setTitle("Edit ID3");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setDisplayUseLogoEnabled(true);

		Drawable d=getResources().getDrawable(R.drawable.n_action_bar_bg);

		getSupportActionBar().setBackgroundDrawable(d); 

		

		

		Bundle args = getIntent().getExtras();

		// These loggers are static fields, so setting them to SEVERE silences lower-level output
		// from those jaudiotagger classes for the whole process, not just this screen.
		AudioFileIO.logger.setLevel(Level.SEVERE);

		AbstractID3Tag.logger.setLevel(Level.SEVERE);

		AbstractTagItem.logger.setLevel(Level.SEVERE);

		

		// On recreation the restored TagEditFragment keeps its earlier arguments, so none is added
		// here.
		if (savedInstanceState == null)

		{

			TagEditFragment tagEditFragment = new TagEditFragment();

			tagEditFragment.setArguments(args);

			getSupportFragmentManager().beginTransaction().add(R.id.edit_fragment, tagEditFragment).commit();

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
