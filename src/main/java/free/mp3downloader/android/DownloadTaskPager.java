/*
 * Lists download tasks from DownloadContract.CONTENT_URI and lets the user act on one. onCreate
 * starts DownloadService, builds a DownloadTaskCursorAdapter and queries through the adapter's
 * AsyncQueryHandler; new cursors reach the adapter through updateCursor. onResume and updateCursor
 * schedule a PagerHandler message (what 0) one second ahead, and onPause clears it. Item clicks go
 * to DownloadItemClickListener, and showActionDialog offers restart, pause, resume or remove
 * depending on status. onDestroy closes the cursors it holds, but leaves the adapter's cursor open
 * once state has been saved.
 */
package free.mp3downloader.android;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import free.mp3downloader.android.downloading.DownloadContract;
import free.mp3downloader.android.downloading.DownloadService;

public class DownloadTaskPager extends ListActivity {
	/**
	 * This field is static, so every instance shares whichever resolver was stored last.
	 */
	static ContentResolver contentResolver;
	Handler handler;

	private BroadcastReceiver receiver;

	Context context;
	Dialog taskDialog;
	private Cursor ownedCursor;

	Cursor taskCursor;
	Bitmap completedIcon = null;
	Bitmap inProgressIcon = null;
	Bitmap errorIcon = null;
	/**
	 * Set by onSaveInstanceState and read by onDestroy.
	 */
	private boolean stateSaved = false;
	DownloadTaskCursorAdapter adapter = null;
	Cursor cursor = null;
	long selectedTaskId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.artist_list);
		context = this;
		receiver = new PagerRefreshReceiver(this);
		handler = new PagerHandler(this);

		// The three status icons are decoded once per creation from platform presence drawables:
		// busy for errors, online for completed and away for in-progress.
		errorIcon = BitmapFactory.decodeResource(getResources(),
				android.R.drawable.presence_busy);
		completedIcon = BitmapFactory.decodeResource(getResources(),
				android.R.drawable.presence_online);
		inProgressIcon = BitmapFactory.decodeResource(getResources(),
				android.R.drawable.presence_away);

		contentResolver = context.getContentResolver();

		IntentFilter mediaBroadcastIntentFilter = new IntentFilter();
		mediaBroadcastIntentFilter
				.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaBroadcastIntentFilter.addDataScheme("file");

		// Create the adapter unless one already exists
		if (adapter == null) {
			context.startService(new Intent(context, DownloadService.class));
			// The adapter starts with the still-null cursor field and empty from/to mappings.
			adapter = new DownloadTaskCursorAdapter(this, context, this,
					R.layout.download_item, cursor, new String[] {}, new int[] {});
			setListAdapter(adapter);
			queryDownloads(adapter.getQueryHandler());

		} else {
			// Reuse the existing adapter
			adapter.setTaskPager(this);
			setListAdapter(adapter);

			// Reuses the adapter's own cursor when it has one; otherwise it runs a fresh query.
			cursor = adapter.getCursor();
			if (cursor != null)
				updateCursor(cursor);
			else
				queryDownloads(adapter.getQueryHandler());

		}

		getListView().setOnItemClickListener(
				new DownloadItemClickListener(this));
		getListView().setCacheColorHint(Color.TRANSPARENT);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the refresh that onPause dropped.
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, 1000L);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing every callback and message stops the one-second refresh while the activity is
		// paused.
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (ownedCursor != null) {
			ownedCursor.close();
		}
		if (cursor != null) {
			cursor.close();
		}

		// If state was saved, the adapter's cursor is left open; otherwise it is closed here along
		// with the others.
		if (!stateSaved) {
			Cursor cursor = adapter.getCursor();
			if (cursor != null) {
				cursor.close();
			}
		}
		if (taskCursor != null) {
			taskCursor.close();
		}
		setListAdapter(null);
		adapter = null;
	}

	protected void updateCursor(Cursor newcursor) {
		if (adapter != null) {
			adapter.changeCursor(newcursor);
			// Schedules one delayed message (what = 0, 1000 ms) only while the cursor field is
			// null and none is pending. Any other cursor value leaves nothing scheduled.
			if (cursor == null && !handler.hasMessages(0)) {
				// Refresh the list again after a second
				handler.sendEmptyMessageDelayed(0, 1000L);
			}
		}
	}

	/**
	 * The selection "(status<200) OR (status>=300)" excludes only statuses 200 to 299. For
	 * example, rows with status 190 or 490 are listed and a row with 200 is not. Rows are sorted
	 * by status ascending, then by newest lastmod first.
	 */
	void queryDownloads(AsyncQueryHandler queryhandler) {
		// Queries the unfinished downloads, asynchronously when a handler is given
		String[] resolverColumnNames = { "_id",
				"title", "album",
				"artist", "status",
				"current_bytes",
				"total_bytes",
				"control",
				"subtask_to_one",
				"remsubtask"

		};

		if (queryhandler != null) {
			// Uses token 0 and a null cookie. The resulting cursor is delivered to the handler's
			// completion callback, not returned here.
			queryhandler
					.startQuery(
							0,
							null,
							DownloadContract.CONTENT_URI,
							resolverColumnNames,
							"(status<200) OR (status>=300)",
							null,
							"status ASC,lastmod DESC");
		} else {
			// Blocking path. It returns quietly when there is no resolver or when the provider
			// throws UnsupportedOperationException. The cursor goes to the adapter, which closes
			// it when the next one replaces it.
			ContentResolver resolver = null;
			try {
				resolver = context.getContentResolver();
				if (resolver == null) {
					return;
				}
				// The previous blocking result is closed before the field is overwritten, so it is
				// not left open and unreferenced.
				if (ownedCursor != null) {
					ownedCursor.close();
				}
				ownedCursor = resolver
						.query(DownloadContract.CONTENT_URI,
								resolverColumnNames,
								"(status<200) OR (status>=300)",
								null,
								"status ASC,lastmod DESC");
				updateCursor(ownedCursor);
			} catch (UnsupportedOperationException e) {
				return;
			}
		}
	}

	/**
	 * These are rebound on every showActionDialog call to the views of the newest dialog.
	 */
	private TextView pauseButton, restartButton, resumeButton, removeButton;

	/**
	 * Builds a new dialog from the aboutpop layout on each call and keeps it in taskDialog. Each
	 * branch hides two of the four buttons: status 1 leaves pause and remove, status 2 leaves
	 * resume and remove, and any other value leaves restart and remove, so remove is never hidden.
	 */
	void showActionDialog(int status) {
		taskDialog = new Dialog(context, R.style.myDialogTheme);
		LinearLayout view = (LinearLayout) getLayoutInflater().inflate(
				R.layout.aboutpop, null);
		restartButton = (TextView) view.findViewById(R.id.restart_download_tast);

		
		pauseButton = (TextView) view.findViewById(R.id.pause_download_tast);

		resumeButton = (TextView) view.findViewById(R.id.resume_download_tast);

		removeButton = (TextView) view.findViewById(R.id.remove_download_tast);

		// 1: running task, 2: paused task, otherwise: finished or failed task
		if (status == 1)
			

		{

			restartButton.setVisibility(View.GONE);

			resumeButton.setVisibility(View.GONE);

		}else if(status == 2)
		
		{
			

			restartButton.setVisibility(View.GONE);

			
			pauseButton.setVisibility(View.GONE);

			
		}else

		{
			

			pauseButton.setVisibility(View.GONE);

			resumeButton.setVisibility(View.GONE);

		}

	

		taskDialog.setContentView(view);

		taskDialog.show();
		
		// Each button gets its own DownloadMenuClickListener bound to this pager, attached after
		// show(). Hidden buttons still receive one but cannot be clicked while GONE.
		restartButton.setOnClickListener(new DownloadMenuClickListener(this));


		pauseButton.setOnClickListener(new DownloadMenuClickListener(this));

		resumeButton.setOnClickListener(new DownloadMenuClickListener(this));

	

		removeButton.setOnClickListener(new DownloadMenuClickListener(this));

	

	}
}
