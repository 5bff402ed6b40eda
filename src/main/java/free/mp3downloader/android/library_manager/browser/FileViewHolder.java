/*
 * Holds the icon, name and checkbox views of one inflated row so that binding need not look them
 * up again; the shown item comes from ViewHolder.
 */
package free.mp3downloader.android.library_manager.browser;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class FileViewHolder extends ViewHolder{

	public ImageView icon;
	public TextView nameText;
	public CheckBox checkBox;



	public FileViewHolder(ImageView icon, TextView nameText, CheckBox checkBox){
		super();
		this.icon = icon;
		this.nameText = nameText;
		this.checkBox = checkBox;
	}

}
