package free.mp3downloader.android;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import free.mp3downloader.android.player.data.StoragePaths;
import free.mp3downloader.android.library_manager.browser.FileBrowser;
import free.mp3downloader.android.library_manager.browser.FileComparator;
import free.mp3downloader.android.search.AndroidVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Library file list. It also listens for the "download_complete" broadcast while the activity
 * exists.
 */
public class MainActivity extends ListActivity{

	// Declaration of top level UI components
	public ListView listView;

	Button playButton, deleteButton, moveButton, shareButton;
	TextView dialogTitle;
	
	FileBrowser fileManager;
	private Comparator fileComparator;

	File selectedFile, cacheDir, longClickedFile;
	
	int requestCode, playPosition;

	MediaScannerConnection mediaScanner;

	HashMap playParams= null;

	String[] subdirNames;
	String[] subdirPaths;

	Dialog songDialog;

	String[] mp3Paths;

	ArrayList playlist;

	BroadcastReceiver downloadReceiver= new DownloadCompleteReceiver(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		

		// Register receiver
		IntentFilter iFilter= new IntentFilter();
		// The receiver stays registered for the whole lifetime of the activity. onDestroy is the
		// only place it is unregistered.
		iFilter.addAction("download_complete");
		registerReceiver(downloadReceiver, iFilter);

		// Initialize all top level components
		listView= getListView();

		// initList sets fileComparator, which listMp3Files needs for sorting.
		initList();

	}

	/* Initialize the list view and its adapter */
	private void initList(){
		fileManager= new FileBrowser(this);
		fileComparator= new FileComparator();
		
		listView.setAdapter(fileManager.getListAdapter());
		listView.setOnItemClickListener(new SongItemClickListener(this));
		listView.setOnItemLongClickListener(new FileLongClickListener(this));
		
		fileManager.refresh();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. Leaving it registered past destruction leaks
		// the activity.
		unregisterReceiver(downloadReceiver);
	}

	void shareFile(File f){
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*"); 

		intent.putExtra(Intent.EXTRA_SUBJECT, "A great Music download tool");
		try{

			// If building the Uri or text fails, the exception is printed and the intent still
			// goes out with its type and subject.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
			intent.putExtra(Intent.EXTRA_TEXT, "Hi, sweetie, I am enjoying a wonderful song \""+f.getName()+"\" from MP3 Music Download, an excellent tool worth a shot! You won't be disappointed after using it! Download Mp3 Music download and Search \""+f.getName()+"\" in search former and download it totally free. Mp3 Music download Link: https://market.android.com/details?id="+getPackageName());
		}catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// When no app can handle the share, a toast is shown instead of the
			// ActivityNotFoundException crashing the activity.
			startActivity(Intent.createChooser(intent, "Share via"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
		}
	}

	void scanFile(String path){
		// Each call opens a new connection, and the path to scan is handed to MediaScanClient.
		mediaScanner=new MediaScannerConnection(this, new MediaScanClient(this,path));
		mediaScanner.connect();
	}


	/**
	 * Lists the subdirectories under the parameter specified dir, the
	 * names and paths will be added to the returning ArrayList.
	 */
	final ArrayList listSubdirectories(File dir) {
		// Each entry is a String[2] of {name, path}. Only directories the browser shows (no "."
		// folders) are added, in the order listFiles returns them.
		ArrayList subdirs = new ArrayList();
		for (File f : dir.listFiles()) {
			if (f.isDirectory() && !f.getName().startsWith(".")) {
				String[] nameAndPath = new String[2];
				nameAndPath[0] = f.getName();
				nameAndPath[1] = f.getPath();
				subdirs.add(nameAndPath);
			}
		}
		return subdirs;
	}


	/* Returns a sorted list of paths to mp3 files under the specified directory */
	final String[] listMp3Files(File dir) {
		// Sorting happens before filtering, so the result follows fileComparator's order. Only
		// regular files ending in lowercase ".mp3" are kept, so "song.MP3" is skipped. With no
		// matches, or a folder that cannot be listed, the result is an empty array.
		File[] files= dir.listFiles();		
		if (files == null) files= new File[0];
		Arrays.sort(files, fileComparator);
		String[] paths= new String[0];

		for (File f : files) {
			String path= f.toString();
			if (f.isFile() && path.endsWith(".mp3")) {
				paths= AndroidVersion.addPath(paths, f.getPath());
			}
		}		

		return paths;
	}

	/**
	 * Recursively deletes a directory
	 */
	final void deleteRecursive(File fileOrDirectory) {
		// Children are deleted depth first, because a directory can only be removed once it is
		// empty.
		File[] files= fileOrDirectory.listFiles();		
		// listFiles gives null for a plain file, so files and empty folders are deleted here
		// without a toast.
		if (files == null || files.length == 0) {
			fileOrDirectory.delete();
			return;
		}
		for (int i= 0; i < files.length; i++) {			
			deleteRecursive(files[i]);
		}

		// Delete the previously emptied directory
		if (fileOrDirectory.delete()) {
			// One toast appears for every non-empty directory removed, nested ones included.
			Toast.makeText(this, "Delete Success", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "Delete Failed", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// Request code 1 relists the parent of selectedFile and then rescans the download path.
		// Other codes are ignored, and selectedFile must be set beforehand.
		case 1:
			fileManager.listDirectory(selectedFile.getParentFile());
			scanFile(StoragePaths.getDownloadPath(this));
		}
	}
}
