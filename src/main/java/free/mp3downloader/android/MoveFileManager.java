package free.mp3downloader.android;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder picker for moving the file named in the "srcFileName" extra. It opens in that file's
 * parent folder.
 */
public class MoveFileManager extends ListActivity {
	  private List dirNames=null;
	  private List dirPaths=null;
	  /**
	   * Field initialisers run when the activity object is constructed, before onCreate.
	   */
	  private String rootPath=getDefaultMusicDir();
	  String currentPath=getDefaultMusicDir();
	  TextView destPathText;
	  String srcFileName, fileName;
	  
	  public static String getDefaultMusicDir() {
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f1=new File(sdcard + "/Music");
		File f2=new File(sdcard+"/music");
		
		if(!f1.exists()){
			if(!f2.exists()){
				f2.mkdir();
			}
			return f2.getPath();
		}else{
			return f1.getPath();
		}
	}
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
	      // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
	      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
	                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, 
	                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
		/* Load the custom UI layout */
		setContentView(R.layout.fileselect);
		srcFileName=getIntent().getStringExtra("srcFileName");
		fileName=new File(srcFileName).getName();
		
		/* Set the current path label */
		destPathText=(TextView) findViewById(R.id.mPath);
		
		/* Confirm and cancel button respond events*/
		((Button)findViewById(R.id.buttonConfirm)).setOnClickListener(new MoveConfirmListener(this));
		((Button)findViewById(R.id.buttonCancle)).setOnClickListener(new MoveCancelListener(this));
		
		
		// The "srcFileName" extra is required. new File(null) throws NullPointerException.
		loadDirectory(new File(srcFileName).getParent());
	}
	private void loadDirectory(String dirPath){
		// A path that is not a directory leaves the current list untouched.
		if(new File(dirPath).isDirectory()){
			   // Updates path
			   destPathText.setText(dirPath);
			   dirNames=new ArrayList();
			   dirPaths=new ArrayList();
			   File f=new File(dirPath);
			   File[] files=f.listFiles();
			   // listFiles gives null for a folder that cannot be read; it shows as empty.
			   if(files==null) files=new File[0];
			   // Adds the "Back" items
			if(!dirPath.equals(rootPath)){
				   dirNames.add("b1");
				   dirPaths.add(rootPath);
				   dirNames.add("b2");
				   // At the top "/" has no parent, so the entry stays there.
				   dirPaths.add(f.getParent()==null ? dirPath : f.getParent());
			     }
			for(File file:files){
			     if(file.isDirectory()){
			      dirNames.add(file.getName());
			      dirPaths.add(file.getPath());
			     }
			    }
			  setListAdapter(new FileListAdapter(this,dirNames,dirPaths));
		}
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only directories are entered, and currentPath follows every folder opened.
		if(new File((String)dirPaths.get(position)).isDirectory()){
			currentPath=(String)dirPaths.get(position);
			loadDirectory((String)dirPaths.get(position));
		}
	}
	/*
     * 移动文件
     * @param srcFileName 源文件完整路径
     * @param destDirName 目的目录完整路径
     * @return 文件移动成功返回true，否则返回false
     */
    public boolean moveFile(String srcFileName, String destDirName) {
      
        File srcFile = new File(srcFileName);
        // Missing paths and directories give false before anything is created.
        if(!srcFile.exists() || !srcFile.isFile()) 
            return false;
      
        File destDir = new File(destDirName);
        if (!destDir.exists())
            destDir.mkdirs();
      
        // The file keeps its name. renameTo reports failure by returning false instead of
        // throwing.
        return srcFile.renameTo(new File(destDirName + File.separator + srcFile.getName()));  
    }
}
