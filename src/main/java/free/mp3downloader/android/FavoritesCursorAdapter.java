/*
 * List adapter that shows favorite songs from a cursor, one row per song with its position, title,
 * artist, album and duration. Column positions are looked up once per cursor by
 * updateColumnIndexes and cached in the index fields, which bindView then reads.
 * FavoritesQueryHandler refreshes those indexes each time its query returns a new cursor. newView
 * creates a FavoritesViewHolder for each row view and stores it as the view tag, so bindView can
 * fill the text views without searching the layout again.
 */
package free.mp3downloader.android;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class FavoritesCursorAdapter extends SimpleCursorAdapter {
    /**
     * Column positions for the current cursor. getColumnIndex gives -1 for a missing column, and
     * the values stay unchanged when a null cursor is passed.
     */
    private int artistIndex;
    private int albumIndex;
    private int titleIndex;
    private int durationIndex;
    private int favoriteIndex;
    final FavoritesFragment fragment;
    private AsyncQueryHandler queryHandler;

    public AsyncQueryHandler getQueryHandler() {
        return this.queryHandler;
    }

    /**
     * Must run before changeCursor with the same cursor, so bindView never reads columns at
     * positions taken from an older cursor.
     */
    void updateColumnIndexes(Cursor cursor) {
        if (cursor != null) {
            this.titleIndex = cursor.getColumnIndex("m_title");
            this.artistIndex = cursor.getColumnIndex("m_artist");
            this.albumIndex = cursor.getColumnIndex("m_album");
            this.durationIndex = cursor.getColumnIndex("r_duration");
            this.favoriteIndex = cursor.getColumnIndex("m_favorite");
        }
    }

    public FavoritesCursorAdapter(FavoritesFragment fragement, Context context,
                              int resource, Cursor cursor, String[] from, int[] to) {
        // FavoritesFragment passes a null cursor here, so the indexes keep their default 0 until
        // the first query completes.
        super(context, resource, cursor, from, to);
        this.fragment = fragement;
        this.queryHandler = new FavoritesQueryHandler(this,
                context.getContentResolver());

        updateColumnIndexes(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FavoritesViewHolder holder = (FavoritesViewHolder) view.getTag();

        // Cursor positions start at 0, so the first row shows "1.".
        holder.positionView.setText(cursor.getPosition() + 1 + ".");
        holder.albumView.setText(cursor.getString(this.albumIndex));
        holder.artistView.setText(cursor.getString(this.artistIndex));
        holder.titleView.setText(cursor.getString(this.titleIndex));
        // r_duration is read as an int and treated as milliseconds by formatDuration.
        int duration = cursor.getInt(this.durationIndex);
        holder.durationView.setText(formatDuration(duration));
    }

    /**
     * Formats milliseconds as "mm:ss", or "h:mm:ss" from an hour on; for example, 125000 gives
     * "02:05" and 3725000 gives "1:02:05".
     */
    public String formatDuration(int duration) {

        // Each unit comes from the whole millisecond count, and the modulo below keeps minutes and
        // seconds under 60.
        int seconds = duration / 1000;
        int minutes = duration / 1000 / 60;
        int hours = duration / 1000 / 60 / 60;

        String result = String.format("%02d:%02d", new Object[]{
                Integer.valueOf(minutes % 60), Integer.valueOf(seconds % 60)});
        // Hours are neither padded nor wrapped, so 90000000 ms gives "25:00:00".
        if (hours > 0)
            result = hours + ":" + result;

        return result;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);

        // The holder's constructor ignores the adapter; the holder only caches the five TextViews
        // found below.
        FavoritesViewHolder holder = new FavoritesViewHolder(this);
        holder.titleView = ((TextView) v
                .findViewById(R.id.txtName));
        holder.albumView = ((TextView) v
                .findViewById(R.id.txtAlbum));
        holder.artistView = ((TextView) v
                .findViewById(R.id.txtArtist));
        holder.positionView = ((TextView) v
                .findViewById(R.id.txtPosition));
        holder.durationView = ((TextView) v
                .findViewById(R.id.txtTime));
        v.setTag(holder);

        return v;
    }
}
