/*
 * Adapts two parallel lists for a file browser list: items supplies each row's label or marker,
 * and paths supplies the file at the same index. Rows whose item is "b1" or "b2" show
 * back-navigation text and icons; every other row shows the file's name with a folder or document
 * icon. The four icons are decoded once in the constructor, and row views are recycled through a
 * FileRowHolder kept as their tag.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter
  {

	private Bitmap musicBackIcon;
	private Bitmap parentBackIcon;
    private Bitmap folderIcon;
    private Bitmap fileIcon;    

    private LayoutInflater inflater;

    /**
     * The row count comes from items, so paths must be at least as long and aligned with it index
     * for index.
     */
    private List items;
    private List paths;    

  
  public FileListAdapter(Context ct, List items, List paths)
    {
      inflater = LayoutInflater.from(ct);

      this.items = items;
      this.paths = paths;
      this.musicBackIcon = BitmapFactory.decodeResource(ct.getResources(), R.drawable.back01);
      this.parentBackIcon = BitmapFactory.decodeResource(ct.getResources(), R.drawable.back02);
      this.folderIcon = BitmapFactory.decodeResource(ct.getResources(), R.drawable.folder);
      this.fileIcon = BitmapFactory.decodeResource(ct.getResources(), R.drawable.doc);
    }
  
  
  /**
   * @see android.widget.ListAdapter#getCount()
   */
  
  public int getCount()
    {
      return items.size();
    }

  
  /**
   * @see android.widget.ListAdapter#getItem(int)
   */
  
  public Object getItem(int position)
    {
      return items.get(position);
    }

  
  /**
   * Ids are just positions, so they change whenever the lists change.
   */
  public long getItemId(int position)
    {
      return position;
    }

  
  /**
   * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  
  public View getView(int position, View convertView, ViewGroup parent)
    {
      FileRowHolder holder;

      // A new row view and holder are made only when there is no view to recycle; recycled views
      // reuse the holder's cached lookups.
      if (convertView == null)
        {
          convertView = inflater.inflate(R.layout.file_row, null);
          holder = new FileRowHolder(this);

          holder.titleView = (TextView) convertView.findViewById(R.id.text);
          holder.iconView = (ImageView) convertView.findViewById(R.id.icon);

          convertView.setTag(holder);
        }
      else
        {
          holder = (FileRowHolder) convertView.getTag();
        }

      // Built for every row, markers included, so each marker row still needs an entry in paths.
      File file = new File(this.paths.get(position).toString());

     // Example: item "b1" shows the music-directory back text whatever path sits at that index.
     if (this.items.get(position).toString().equals("b1"))
     {
    	 holder.titleView.setText("Back to the Music directory...");
    	 holder.iconView.setImageBitmap(musicBackIcon);    	 
     }
     
     else if (this.items.get(position).toString().equals("b2"))
     {
    	 holder.titleView.setText("Back to the parent directory...");
    	 holder.iconView.setImageBitmap(parentBackIcon);    	 
     }
     
     else
     {
      holder.titleView.setText(file.getName());

      // isDirectory is false for a path that does not exist, so such rows get the document icon.
      if (file.isDirectory())
        {
          holder.iconView.setImageBitmap(folderIcon);
        }
      else
        {
          holder.iconView.setImageBitmap(fileIcon);
        }
     }
      return convertView;
    }


  
}
