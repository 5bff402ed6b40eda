package free.mp3downloader.android;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "download task" page of DownloadPager0: shows the task screen, DownloadTaskPager, inside the
 * page.
 */
public class DownloadTaskFragment extends Fragment {
	LocalActivityManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		View view = manager.startActivity("tasks", new Intent(getActivity(), DownloadTaskPager.class)).getDecorView();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		manager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(getActivity().isFinishing());
	}
}
