/*
 * Shows a screen with two text entries that open the favorites pager and the custom playlist pager
 * through OpenFavoritesListener and OpenCustomListener. onCreateView inflates the view and also
 * sets context, so both listeners have it by the time they are clicked. onCreate and
 * onActivityCreated add nothing beyond the superclass.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

public class MySongsFragment extends SherlockFragment {

	private View rootView;
	Context context;

	public static Fragment newInstance() {
		Fragment mysongsFragment = new MySongsFragment();
		return mysongsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		// Inflating with a null parent means the root's XML layout parameters are not applied.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.n_activity_mysongs, null);

		((TextView) rootView.findViewById(R.id.n_myfavor))
				.setOnClickListener(new OpenFavoritesListener(this));
		((TextView) rootView.findViewById(R.id.n_mycustom))
				.setOnClickListener(new OpenCustomListener(this));
		
		return rootView;
	}
}
