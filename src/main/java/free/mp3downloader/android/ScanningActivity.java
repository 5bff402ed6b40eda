/*
 * Full-screen progress display for a library scan. onCreate binds the views into an ItemViewHolder
 * and passes it, with the intent's "flag1" and "listname", to LibraryScanner. The object returned
 * by scan is started at once, so the scan runs while the screen stays up. A full wake lock keeps
 * the device awake from the first resume until destroy. When the screen stops, the shared item
 * list kept by the AllStore application is emptied.
 */
package free.mp3downloader.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import free.mp3downloader.android.library_manager.download.ItemViewHolder;
import free.mp3downloader.android.library_manager.download.LibraryScanner;

import java.util.List;

public class ScanningActivity extends Activity {
	ProgressBar progressBar;
	TextView numOfAddView;
	TextView numView;
	TextView pathIdView;
	TextView pathView;
	Button cancelButton;
	View flView;
	ImageView overView;
	View addView;
	
	int flag;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;
	private String listName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scanning_activity);
		powerManager = (PowerManager) (this.getSystemService(Context.POWER_SERVICE));
		// Created here but only acquired in onResume. onPause does not release it, so it stays
		// held in the background until onDestroy.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "scanlock");
		initViews();
		// Without a "flag1" extra the scan gets flag 0.
		flag = getIntent().getIntExtra("flag1", 0);

		listName = getIntent().getStringExtra("listname");
		
		final ItemViewHolder holder = new ItemViewHolder(progressBar,
				numOfAddView, numView, pathIdView, cancelButton, flView,
				overView, addView,pathView);
		holder.actionButton.setOnClickListener(new FinishScanClickListener(this, holder));

		LibraryScanner scanner = new LibraryScanner(this, listName);
		scanner.scan(holder, flag).start();

	}
	@Override
	protected void onResume() {
		super.onResume();
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	protected void onStop() {
		super.onStop();
		// Empties the application-wide list whenever this screen stops, so later readers find it
		// empty.
		List items = ((AllStore) getApplication())
				.getItems();
		if (items != null)
			items.clear();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released once and then nulled, so onResume's null check skips it and it is never
		// released twice.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
			
		}


	}
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.scan_progress);
		numOfAddView = (TextView) findViewById(R.id.scan_num_of_add);
		pathIdView = (TextView) findViewById(R.id.scan_path_id);
		numView = (TextView) findViewById(R.id.scan_num);
		cancelButton = (Button) findViewById(R.id.btn_scan_ctrl);
		overView = (ImageView) findViewById(R.id.scan_over_id);
		addView = findViewById(R.id.scan_add);
		flView = findViewById(R.id.fl_id);
		pathView = (TextView) findViewById(R.id.tv_scan_path);
		// The control button starts out labelled "Cancel".
		cancelButton.setText("Cancel");

	}

}
