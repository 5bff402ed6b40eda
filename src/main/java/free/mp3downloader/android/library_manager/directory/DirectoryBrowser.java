package free.mp3downloader.android.library_manager.directory;

import android.app.Activity;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The folder pickers' browser: the folders of the current folder under the external storage root,
 * with ".." first below the root. Paths are given relative to that root, as the "path" preference
 * holds them.
 */
public class DirectoryBrowser {
	private final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	private File current = new File(root);
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<File> dirs = new ArrayList<File>();
	private final ArrayAdapter<String> adapter;

	public DirectoryBrowser(Activity activity) {
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void refresh() {
		names.clear();
		dirs.clear();
		if (!current.getPath().equals(root)) {
			names.add("..");
			dirs.add(current.getParentFile());
		}
		File[] files = current.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory() && !f.getName().startsWith(".")) {
					names.add(f.getName());
					dirs.add(f);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void openItem(int position) {
		current = dirs.get(position);
		refresh();
	}

	/** Makes the folder name in the current folder. */
	public void rename(String name) throws Exception {
		if (!new File(current, name).mkdirs())
			throw new Exception("Can't make the folder " + name);
	}

	public void release() {
		names.clear();
		dirs.clear();
	}

	/** The current folder relative to the storage root, or "deny" when it can't be written. */
	public String getCurrentPath() {
		return current.canWrite() ? current.getPath().substring(root.length()) : "deny";
	}
}
