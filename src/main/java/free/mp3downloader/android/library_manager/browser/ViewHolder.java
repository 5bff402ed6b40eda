/*
 * Base row holder carrying the item its row currently shows, which BaseFileAdapter sets before
 * each bind. Equality and hash depend only on that item.
 */
package free.mp3downloader.android.library_manager.browser;

public class ViewHolder {

	public Object item;

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((item == null) ? 0:item.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null) return false;
		if(getClass() != obj.getClass()) return false;

		ViewHolder other = (ViewHolder) obj;
		if(item == null){
			if(other.item != null) return false;
		}else if(!item.equals(other.item)) return false;
		return true;
	}
}
