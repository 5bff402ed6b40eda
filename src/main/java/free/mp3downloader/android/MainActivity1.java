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
 * Directory picker whose OK, New Folder and Finish buttons each receive this activity.
 */
public class MainActivity1 extends ListActivity {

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
		ok.setOnClickListener(new PathConfirmListener(this));

		Button NewFolder= (Button) findViewById(R.id.bt_new_folder);
		NewFolder.setOnClickListener(new ActionClickListener(this));

		Button finish=(Button) findViewById(R.id.bt_finish);
		finish.setOnClickListener(new ExitClickListener(this));

		listView.setAdapter(fileManager.getAdapter());
		listView.setOnItemClickListener(new ItemClickListener(this));

		// Runs after the adapter is attached, so the first listing shows up in the list.
		fileManager.refresh();
	}

	final void showNewFolderDialog() {
		AlertDialog.Builder dialog= new AlertDialog.Builder(this);
		dialog.setTitle("New Folder");
		dialog.setMessage("Folder name");

		final EditText editText= new EditText(this);
		dialog.setView(editText);
		// The EditText is passed to the listener so it can read the typed name when Ok is pressed.
		dialog.setPositiveButton("Ok", new RenameConfirmListener(this, editText));
		dialog.setNegativeButton("Cancel", new DismissListener(this));
		dialog.show();
	}

	/**
	 * Returns the current path to calling activity
	 */
	public String getCurrentPath(){
		return fileManager.getCurrentPath();
	}
}
