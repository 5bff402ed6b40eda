/*
 * Application subclass that exposes a shared, untyped list through getItems.
 */
package free.mp3downloader.android;

import android.app.Application;

import java.util.ArrayList;

public class AllStore extends Application {
	private ArrayList items;

	public ArrayList getItems() {
		return this.items;
	}

}
