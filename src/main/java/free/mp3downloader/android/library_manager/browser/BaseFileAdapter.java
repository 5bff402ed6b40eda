/*
 * A generic list adapter over a list the caller supplies, which reuses row views through a holder
 * kept in each view's tag. getView inflates the row layout only when no view is offered for reuse,
 * and asks the subclass to build a holder once per inflated view. On every call it stores the
 * current item in the holder and lets the subclass fill the row.
 */
package free.mp3downloader.android.library_manager.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseFileAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private int layoutRes;
	private ArrayList items = new ArrayList();
	protected Context context;


	 protected abstract void bindViewHolder(ViewHolder holder, int position);
	 protected abstract ViewHolder createViewHolder(View view);

	public BaseFileAdapter(Context context, int layoutRes, ArrayList items) {
		super();     
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		// The list is kept by reference, so the owner can change it and then call
		// notifyDataSetChanged.
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null){
			convertView = inflater.inflate(layoutRes, null);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.item = getItem(position);
		bindViewHolder(holder, position);
		return convertView;
	}

}
