/*
 * Browses directories starting at the download path, scanning one directory at a time into the
 * item list shared with the adapter. The list is sorted folders first and keeps only subfolders
 * not starting with a dot and files whose last extension is exactly "mp3". The constructor wires
 * the back, home and new-folder buttons to listeners that call back into listDirectory and goUp.
 * The adapter observer calls updateWritable after each change. rootDir is static, so the most
 * recently built browser sets it for every listener.
 */
package free.mp3downloader.android.library_manager.browser;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import free.mp3downloader.android.R;
import free.mp3downloader.android.player.data.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileBrowser {

	static String rootDir; // 定义存储扫描路径
	File currentDir;//当前扫描的路径
	private FileListAdapter adapter;//文件夹中音乐文件的显示
	private ArrayList items;//用来存放文件夹中扫描到的所有音乐
	private Comparator sorter;//排序器
	Button confirmButton;//新建文件夹确认按钮
	Button cancelButton;//新建文件夹取消按钮
	private Button backButton;//上一级文件夹按钮
	private Button homeButton;//根目录按钮
	private Button newFolderButton;//新建文件夹按钮
	EditText nameInput;//新建文件夹时文件夹命名
	private boolean canWrite = false;
	private Activity activity;//浏览文件夹所在的Activity
	
	public FileListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 初始化，设置启动路径为音乐下载目录
	 * @param activity
	 */
	public FileBrowser(Activity activity) {
		this.activity = activity;
		rootDir = StoragePaths.getDownloadPath(activity);
		File dir = new File(rootDir);
		if (!dir.exists()) {
			dir.mkdir();         // 如果音乐下载目录不存在，则创建目录
		}
		currentDir = new File(rootDir);
		items = new ArrayList<FileItem>();
		sorter = new FileComparator();
		adapter = new FileListAdapter(activity, R.layout.row, items);
		// 转到上一级目录
		backButton = (Button) activity
				.findViewById(R.id.directory_back_up);
		// 回到主目录
		homeButton = (Button) activity
				.findViewById(R.id.directory_home);
		//新建文件夹
		newFolderButton = (Button) activity
				.findViewById(R.id.new_folder);

		backButton.setOnClickListener(new ParentClickListener(this));

		homeButton.setOnClickListener(new HomeClickListener(this));
		newFolderButton.setOnClickListener(new NewFolderClickListener(this,activity));

		// Registered here so that each notifyDataSetChanged in listDirectory then refreshes
		// canWrite.
		adapter.registerDataSetObserver(new AdapterChangeObserver(this));

	}


	/**
	 * 扫描显示文件夹下的音乐
	 * @param file
	 */
	public void listDirectory(File file) {
		if (file == null)
			return;
		if (file.isDirectory()) {
			File[] files = file.listFiles(); // 扫描指定目录下的所有文件
			// listFiles gives null for a directory it cannot read, and in that case the old
			// listing and currentDir stay unchanged.
			if (files != null) {
				items.clear();
				currentDir = file;          // 当前目录设置为新目录
				String path = currentDir.getAbsolutePath();
				if (path.length() > 1)
					path = path + "/";
				Arrays.sort(files, sorter);
				//遍历文件夹下的文件，将文件夹和所有的mp3文件计入进数组等待显示到屏幕上
				for (int i = 0, j = files.length; i < j; i++) {
					// 扫描时过滤掉以.号开头的文件夹
					if (!files[i].isDirectory()) {
						// Splitting on dots: "song.mp3" gives 2 parts with last part "mp3" and is
						// kept, "song.MP3" fails the case-sensitive check, and "README" gives 1
						// part and is skipped.
						String name[] = files[i].getName().split("\\.");
						int len = name.length;
						if (len < 2)//排除掉没有扩展名的文件
							continue;
						if (!("mp3".equals(name[len - 1]) )) //只保留.mp3,其他格式则跳过
							continue;
					} else {
						if (files[i].getName().startsWith("."))
							continue;
					}
					items.add(createItem(files[i]));
				}
				adapter.notifyDataSetChanged(); // 刷新适配器显示
			}
		}
	}

	public void openItem(int position) { 
		// listDirectory ignores anything that is not a directory, so only folder rows change the
		// listing.
		listDirectory(((FileItem) adapter.getItem(position)).file);
	}

	public FileListAdapter getListAdapter() {
		return this.adapter;
	}

	//为文件创建列表项
	private FileItem createItem(File file) { 
		return new FileItem(file, false, null);
	}

	// 回到根目录并刷新
	public void refresh() { 
		listDirectory(new File(rootDir));
	}

	//返回上级目录
	public void goUp() { 
		// getParentFile is null at the filesystem root, where nothing happens.
		if(currentDir.getParentFile()!=null){
		listDirectory(currentDir.getParentFile());
		}
	}

	final void updateWritable() {
		canWrite = currentDir.canWrite();
	}




}
