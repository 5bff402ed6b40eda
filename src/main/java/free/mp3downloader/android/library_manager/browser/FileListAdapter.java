/*
 * Binds FileItem rows to an icon, a name and a checkbox. The constructor loads icon resources
 * keyed by extension from two string arrays, and binding works out each item's icon once and
 * caches it in the item. Checkbox ids are set to the row position so CheckChangeListener can find
 * the item, and the checked state is restored from the item's selected flag.
 */
package free.mp3downloader.android.library_manager.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import free.mp3downloader.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileListAdapter extends BaseFileAdapter{

	private Activity activity;
	private HashMap iconMap;
	private int selectedPosition = -1;// 默认没有选中

	private void  initIconMap(){
		iconMap = new HashMap();

		Resources res = context.getResources();

		String []data = res.getStringArray(R.array.audio);
		for(String var : data){
			iconMap.put(var, R.drawable.iconaudio);
		}

		data = res.getStringArray(R.array.image);
		// Image entries are put after audio ones, so an extension listed in both maps to the image
		// icon.
		for(String var : data){
			iconMap.put(var, R.drawable.iconimage);
		}
	}

	protected FileViewHolder createFileHolder(View view){
		ImageView icon = (ImageView) view.findViewById(R.id.imageIcon);
		TextView filename = (TextView) view.findViewById(R.id.textFileName);
		CheckBox rb = (CheckBox) view.findViewById(R.id.rb);
		return new FileViewHolder(icon, filename, rb);
	}

	protected void bindFileHolder(FileViewHolder holder, int position){
		FileItem fileItem = (FileItem) holder.item;
		File file = fileItem.file;
		context.getTheme();
		if(fileItem.iconRes == null){
			fileItem.iconRes = iconFor(fileItem);
		}
		holder.icon.setImageResource(fileItem.iconRes);
		// Rows are reused, so the id must be reset to this position on every bind.
		holder.checkBox.setId(position);
		// 没有文件对象的项显示..，并隐藏选中框
		if(file == null){
			holder.nameText.setText("..");
			holder.checkBox.setVisibility(View.INVISIBLE);
		}else{
			holder.nameText.setText(file.getName());
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		// The new listener is attached before setChecked, so the restore below fires it and writes
		// the same value back into this item.
		holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
		if (((FileItem) holder.item).selected) {
			holder.checkBox.setChecked(true);
			((FileItem) holder.item).selected = true;
		} else {
			holder.checkBox.setChecked(false);
			((FileItem) holder.item).selected = false;
		}
	}

	@Override
	protected ViewHolder createViewHolder(View v){
		return createFileHolder(v);
	}

	@Override
	protected void bindViewHolder(ViewHolder holder, int position){
		bindFileHolder((FileViewHolder)holder, position);
	}

	public FileListAdapter(Context context, int layoutid, ArrayList items) {
		super(context, layoutid, items);
		initIconMap();
		this.activity = (Activity) context;
	}

	private int iconFor(FileItem fileItem){

		File f = fileItem.file;
		boolean isUp = fileItem.isUp;
		if(f == null) return -1;
		String name[] = f.getName().split("\\.");
		int len = name.length;
		if(f.isDirectory()){
			return R.drawable.folder;    // 判断是否为文件夹，如果是，则读取文件夹图标
		}

		// Only the last dot part counts: "a.b.mp3" looks up "mp3", while a name without a dot or
		// with an unknown extension falls through to the audio icon.
		if(len > 1){
			Integer res = (Integer)iconMap.get(name[len-1]);
			if(res != null) return res;
		}

		return R.drawable.iconaudio;   // 默认读取音乐图标
	}

}
