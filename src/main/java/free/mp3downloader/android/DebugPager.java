/*
 * Empty activity: onCreate only calls the superclass and sets no layout or content.
 */
package free.mp3downloader.android;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class DebugPager extends SherlockFragmentActivity

{

	@Override

	protected void onCreate(Bundle paramBundle)

	{

		super.onCreate(paramBundle);

	}


}
