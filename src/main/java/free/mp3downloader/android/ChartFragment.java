/*
 * Shows a fixed list of 22 chart and genre titles and hands row taps to ChartItemClickListener,
 * which maps each row position to a page to open. onCreateView finds the ListView;
 * onActivityCreated wires a SimpleAdapter over chartItems and fills it through loadCharts. The
 * listener later reads chartItems, context and urlEncode back from this fragment. onResume also
 * runs a one-time import guarded by a preference flag.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import free.mp3downloader.android.search.AndroidVersion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ChartFragment extends SherlockFragment {
	ListView listView;
	Context context;
	ArrayList chartItems;
	SimpleAdapter chartAdapter;

	/**
	 * Built at field initialisation with a reference back to this fragment; it only reads
	 * chartItems and context when a row is tapped, by which point onActivityCreated has set both.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ChartItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rc = inflater.inflate(R.layout.chart, container, false);
		// Kept for onActivityCreated, which attaches the adapter and the click listener to it once
		// the layout has been inflated.
		listView = (ListView) rc.findViewById(R.id.lv_library);

		return rc;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		context = this.getActivity();
		chartItems = new ArrayList();
		// Each row is a map whose "key_row_title" value is bound to the row_title view of
		// chart_row; the adapter holds chartItems itself, so rows added later appear after
		// notifyDataSetChanged.
		chartAdapter = new SimpleAdapter(context, chartItems,
				R.layout.chart_row, new String[] { "key_row_title" },
				new int[] { R.id.row_title });
		listView.setAdapter(chartAdapter);
		listView.setOnItemClickListener(itemClickListener);

		loadCharts();
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

		// The context used here is set in onActivityCreated, which runs before onResume. The flag
		// defaults to true, so on a fresh install the import runs; it is written false only when
		// runFirstImport reports success, so a failed import is tried again on the next resume.
		SharedPreferences preference = context.getSharedPreferences("prefs_gml", Context.MODE_PRIVATE);
		if(preference.getBoolean("is_first_import", true)) {
			boolean imported = AndroidVersion.runFirstImport(context);
			
			if(imported) {
				SharedPreferences.Editor ed = preference.edit();
		        ed.putBoolean("is_first_import", false);
		        ed.commit();
			}
		}
	}

	/**
	 * Appends the rows in a fixed order, and each row's index is the position
	 * ChartItemClickListener switches on: index 0 opens the first chart page and index 21 the last
	 * tag search. Inserting, removing or reordering rows here must be matched there.
	 */
	void loadCharts() {
 		HashMap map1 = new HashMap();
		map1.put("key_row_title", this.getString(R.string.chart_name_om));
		chartItems.add(map1);

		HashMap map2 = new HashMap();
		map2.put("key_row_title", this.getString(R.string.chart_name_zg));
		chartItems.add(map2);

		HashMap map3 = new HashMap();
		map3.put("key_row_title", this.getString(R.string.chart_name_rh));
		chartItems.add(map3);

		HashMap map4 = new HashMap();
		map4.put("key_row_title", this.getString(R.string.chart_name_bb));
		chartItems.add(map4);

		HashMap map5 = new HashMap();
		map5.put("key_row_title", this.getString(R.string.chart_name_uk));
		chartItems.add(map5);

		HashMap map6 = new HashMap();
		map6.put("key_row_title", this.getString(R.string.chart_name_country));
		chartItems.add(map6);

		HashMap map7 = new HashMap();
		map7.put("key_row_title", this.getString(R.string.chart_name_Latin));
		chartItems.add(map7);
		
		HashMap map8 = new HashMap();
		map8.put("key_row_title", this.getString(R.string.chart_name_Jazz));
		chartItems.add(map8);

		HashMap map9 = new HashMap();
		map9.put("key_row_title", this.getString(R.string.chart_name_Rap));
		chartItems.add(map9);
		
		HashMap map10 = new HashMap();
		map10.put("key_row_title", this.getString(R.string.chart_name_Rock));
		chartItems.add(map10);
		
		HashMap map11 = new HashMap();
		map11.put("key_row_title", this.getString(R.string.chart_name_Electronic));
		chartItems.add(map11);
		
		HashMap map12 = new HashMap();
		map12.put("key_row_title", this.getString(R.string.chart_name_Hip_Hop));
		chartItems.add(map12);

		HashMap map13 = new HashMap();
		map13.put("key_row_title", this.getString(R.string.chart_name_Classic));
		chartItems.add(map13);
		
		HashMap map14 = new HashMap();
		map14.put("key_row_title", this.getString(R.string.chart_name_English));
		chartItems.add(map14);
		
		HashMap map15 = new HashMap();
		map15.put("key_row_title", this.getString(R.string.chart_name_French));
		chartItems.add(map15);
		
		HashMap map16 = new HashMap();
		map16.put("key_row_title", this.getString(R.string.chart_name_German));
		chartItems.add(map16);
		
		HashMap map17 = new HashMap();
		map17.put("key_row_title", this.getString(R.string.chart_name_Spanish));
		chartItems.add(map17);
		
		HashMap map18 = new HashMap();
		map18.put("key_row_title", this.getString(R.string.chart_name_Italian));
		chartItems.add(map18);
		
		HashMap map19 = new HashMap();
		map19.put("key_row_title", this.getString(R.string.chart_name_Japanese));
		chartItems.add(map19);
		
		HashMap map20 = new HashMap();
		map20.put("key_row_title", this.getString(R.string.chart_name_SK));
		chartItems.add(map20);
		
		HashMap map21 = new HashMap();
		map21.put("key_row_title", this.getString(R.string.chart_name_Russian));
		chartItems.add(map21);
		
		HashMap map22 = new HashMap();
		map22.put("key_row_title", this.getString(R.string.chart_name_India));
		chartItems.add(map22);
		
		// Needed because the rows are added after setAdapter, into the list the adapter already
		// holds.
		chartAdapter.notifyDataSetChanged();
	}

	/**
	 * Percent-encodes str as GBK bytes for a query string; if GBK is unsupported, the exception is
	 * printed and an empty string is returned, so the caller builds its URL with an empty term.
	 */
	public String urlEncode(String str) {
		String result = "";
		try {
			result = URLEncoder.encode(str, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	static ChartFragment newInstance() {
		return new ChartFragment();
	}

}
