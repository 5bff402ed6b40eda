package free.mp3downloader.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Scan options: scan the scan folder into the library (and the list named by "listname"), browse
 * the download folder, or choose the scan folder.
 */
public class ScanActivity extends Activity {
	String listName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		listName = getIntent().getStringExtra("listname");
		findViewById(R.id.scan_start).setOnClickListener(new OpenScanningClickListener(this));
		findViewById(R.id.scan_browse).setOnClickListener(new OpenMainClickListener(this));
		findViewById(R.id.scan_folder).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ScanActivity.this, MainActivity1_scan.class));
			}
		});
	}
}
