package free.mp3downloader.android;

import android.widget.TextView;

/**
 * Caches a row's text views so bindView avoids repeated lookups.
 */
class SongViewHolder3 {
    TextView titleView;
    TextView artistView;
    TextView albumView;
    TextView durationView;
    TextView positionView;

    SongViewHolder3(SongCursorAdapter2 songCursorAdapter2) {
    }
}
