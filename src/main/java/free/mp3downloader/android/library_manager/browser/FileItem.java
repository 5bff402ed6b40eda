/*
 * One row of the browser list: a file, a flag and an icon resource set at creation, plus a
 * changeable selection flag. Equality and hash use only the file, so two items for the same path
 * match whatever their selection or icon.
 */
package free.mp3downloader.android.library_manager.browser;

import java.io.File;

public class FileItem{

	public FileItem(File file, boolean isUp, Integer iconRes){
		this.file = file;
		this.isUp = isUp;
		this.iconRes = iconRes;
	}
	public File file;                    // 文件对象
	public boolean isUp;                 // 是否为上级父目录项
	public Integer iconRes;              // 该项对应的图标
	public boolean selected = false;     // 选中状态，初始均设置为未选中

	@Override
	public int hashCode(){
		int prime = 31;
		int result = 1;
		result = prime * result + ((file == null)?0:file.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj){
		if(this == obj) return true;
		if(obj == null) return false;
		if(getClass() != obj.getClass()) return false;

		FileItem other = (FileItem)obj;
		if(file == null){
			if(other.file != null)
				return false;
		}else if(!file.equals(other.file))
			return false;
		return true;
	}
}
