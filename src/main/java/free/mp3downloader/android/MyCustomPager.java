/*
 * Keeps an on-screen list of names in step with the playlist names and their tables. Creating,
 * renaming and deleting all change the store and PlaylistManager, then save and call showNames,
 * which re-reads the names so row positions match the names array again.
 */
package free.mp3downloader.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockListActivity;
import com.huz.alert.AlertBuilder;

import free.mp3downloader.android.library_manager.CustomListStore;
import free.mp3downloader.android.search.PlaylistManager;

/**
 * The custom lists: tap a list to open its songs, "New list" to create one, long press a list to
 * rename or delete it. Each list is a name in PlaylistManager and a table in CustomListStore.
 */
public class MyCustomPager extends SherlockListActivity implements AdapterView.OnItemLongClickListener {
	private CustomListStore store;
	private PlaylistManager playlists;
	/**
	 * Row positions index this array, so it must be rebuilt after every change.
	 */
	private String[] names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_custom_pager);
		getSupportActionBar().setTitle("Custom lists");
		store = new CustomListStore(this);
		playlists = PlaylistManager.getInstance();
		getListView().setOnItemLongClickListener(this);
		findViewById(R.id.new_list).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				askName("New list", "", new NameListener() {
					void onName(String name) {
						// askName saves and refreshes after this returns.
						store.createCustomListTable(name);
						playlists.addPlaylist(name);
					}
				});
			}
		});
		showNames();
	}

	private void showNames() {
		String list = playlists.getPlaylistNames().trim();
		// "".split(",") gives one empty string, so an empty name list maps to no rows; "Rock,Pop"
		// gives two rows.
		names = list.length() == 0 ? new String[0] : list.split(",");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(android.widget.ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, MyCustomListPager_1.class);
		intent.putExtra("listname", names[position]);
		startActivity(intent);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final String name = names[position];
		new AlertBuilder(this).setTitle(name).setItems(new String[] { "Rename", "Delete" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Item 1 is "Delete"; item 0, "Rename", falls through to askName. Delete saves and
				// refreshes itself because it skips askName.
				if (which == 1) {
					store.dropCustomListTable(name);
					playlists.removePlaylist(name);
					playlists.save(MyCustomPager.this);
					showNames();
					return;
				}
				askName("Rename", name, new NameListener() {
					void onName(String to) {
						// name is the one captured when the menu opened, so both the table and the
						// entry move from it.
						store.renameCustomListTable(name, to);
						playlists.renamePlaylist(name, to);
					}
				});
			}
		}).create().show();
		// Returning true consumes the long press, so onListItemClick does not also fire.
		return true;
	}

	/** Asks for a list name; an empty name, one with a comma or one already used is ignored. */
	private void askName(String title, String text, final NameListener listener) {
		final EditText edit = new EditText(this);
		edit.setText(text);
		new AlertBuilder(this).setTitle(title).setView(edit).setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String name = edit.getText().toString().trim();
				// Wrapping in commas matches whole names only: with "Rock,Pop", "Ro" is allowed
				// but "Pop" is not. Renaming to the same name is also refused.
				if (name.length() > 0 && !name.contains(",") && !("," + playlists.getPlaylistNames() + ",").contains("," + name + ",")) {
					listener.onName(name);
					playlists.save(MyCustomPager.this);
					showNames();
				}
			}
		}).setNegativeButton(R.string.dialog_btn_cancel, null).create().show();
	}

	abstract static class NameListener {
		abstract void onName(String name);
	}
}
