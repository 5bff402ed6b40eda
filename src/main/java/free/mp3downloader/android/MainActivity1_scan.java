package free.mp3downloader.android;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import free.mp3downloader.android.library_manager.directory.DirectoryBrowser;

/**
 * Same directory picker as MainActivity1, but every button and the list use the Scan-prefixed
 * listeners.
 */
public class MainActivity1_scan extends ListActivity {

	// Declaration of top level UI components
	public ListView listView;

	DirectoryBrowser fileManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dir_browser);

		// Initialize all top level components
		listView= getListView();

		initViews();

	}
/**
 * Initialize all views and buttons
 */
	private void initViews(){
		fileManager= new DirectoryBrowser(this);

		Button ok= (Button) findViewById(R.id.bt_ok);
		ok.setOnClickListener(new ScanPathConfirmListener(this));

		Button NewFolder= (Button) findViewById(R.id.bt_new_folder);
		NewFolder.setOnClickListener(new ScanActionClickListener(this));

		Button finish=(Button) findViewById(R.id.bt_finish);
		finish.setOnClickListener(new ScanExitClickListener(this));

		listView.setAdapter(fileManager.getAdapter());
		listView.setOnItemClickListener(new ScanItemClickListener(this));

		// Runs after the adapter is attached so the first listing is displayed.
		fileManager.refresh();
	}

	final void showNewFolderDialog() {
		AlertDialog.Builder dialog= new AlertDialog.Builder(this);
		dialog.setTitle("New Folder");
		dialog.setMessage("Folder name");

		final EditText editText= new EditText(this);
		dialog.setView(editText);
		// The EditText travels with the listener so the name is read only when Ok is pressed.
		dialog.setPositiveButton("Ok", new ScanRenameConfirmListener(this, editText));
		dialog.setNegativeButton("Cancel", new ScanDismissListener(this));
		dialog.show();
	}

	/**
	 * Returns the current path to calling activity
	 */
	public String getCurrentPath(){
		return fileManager.getCurrentPath();
	}
}
