/*
 * Turns a tap on the chart list into a page launch: each of the 22 row positions is matched to a
 * fixed address. The first five rows go to Chartlist.launch; the rest go to SgTaglist.launch with
 * a term encoded by the fragment's urlEncode. The fragment's chartItems and context are read at
 * click time, so the row order set by ChartFragment.loadCharts is what ties a title to its target.
 */
package free.mp3downloader.android;

import android.view.View;
import android.widget.AdapterView;

class ChartItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Held for the life of the listener so each click reaches the fragment's fields as they are at
	 * that moment.
	 */
	private final ChartFragment fragment;

	ChartItemClickListener(ChartFragment chartFragment) {
		fragment = chartFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Ignores any position not backed by a row of chartItems; with the 22 rows loadCharts
		// adds, only positions 0 to 21 get past here.
		if (!(position < this.fragment.chartItems.size())) {
			return;
		}

		// Positions 0 to 4 open fixed chart pages through Chartlist; each branch is a separate if,
		// but the positions are distinct, so at most one fires per click.
		if (position == 0) {
			Chartlist
					.launch(this.fragment.context,
							"http://music.sogou.com/song/enpop_1.html?w=02013000&dr=1");
		}

		if (position == 1) {
			Chartlist
					.launch(this.fragment.context,
							"http://music.sogou.com/song/chinesep_1.html?w=02013000&dr=1");
		}

		if (position == 2) {
			Chartlist
					.launch(this.fragment.context,
							"http://music.sogou.com/song/jkpop_1.html?w=02013000&dr=1");
		}

		if (position == 3) {
			Chartlist
					.launch(this.fragment.context,
							"http://music.sogou.com/song/webbillboardp_1.html?w=02013000&dr=1");
		}

		if (position == 4) {
			Chartlist.launch(this.fragment.context,
					"http://music.sogou.com/song/ukp_1.html?w=02013000&dr=1");
		}

		// From position 5 on, the address is a tag search whose query term goes through urlEncode,
		// so the GBK-encoded bytes, not the raw characters, end up in the URL.
		if (position == 5) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("乡村") + "&w=02200000");
		}

		if (position == 6) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("拉丁") + "&w=02200000&dr=1");
		}

		if (position == 7) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("爵士蓝调") + "&w=02200000&dr=1");
		}

		if (position == 8) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("说唱") + "&w=02200000&dr=1");
		}

		if (position == 9) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("摇滚") + "&w=02200000&dr=1");
		}

		if (position == 10) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("电子音乐") + "&w=02200000&dr=1");
		}

		if (position == 11) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("嘻哈") + "&w=02200000&dr=1");
		}

		if (position == 12) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("古典音乐") + "&w=02200000&dr=1");
		}

		if (position == 13) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("英语") + "&w=02200000&dr=1");
		}

		if (position == 14) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("法语") + "&w=02200000&dr=1");
		}

		if (position == 15) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("德语") + "&w=02200000&dr=1");
		}

		if (position == 16) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("西班牙语") + "&w=02200000&dr=1");
		}

		if (position == 17) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("意大利语") + "&w=02200000&dr=1");
		}

		if (position == 18) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("日语") + "&w=02200000&dr=1");
		}

		if (position == 19) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("韩语") + "&w=02200000&dr=1");
		}

		if (position == 20) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("俄语") + "&w=02200000&dr=1");
		}

		// Position 21 is the last row; a row added in loadCharts needs its own branch here, or
		// taps on it do nothing.
		if (position == 21) {
			SgTaglist
					.launch(this.fragment.context,
							"http://mp3.sogou.com/tag.so?query="
									+ this.fragment.urlEncode("印度语") + "&w=02200000&dr=1");
		}

	}
}
