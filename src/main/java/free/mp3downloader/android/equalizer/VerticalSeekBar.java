/*
 * Draws and drives a stock SeekBar turned a quarter turn, so the top is the maximum. Measuring and
 * sizing swap width and height, and drawing rotates the canvas. Touches turn the finger's height
 * into progress, and the listener is told when a touch starts and ends.
 */
package free.mp3downloader.android.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn upright: the top is the maximum. Reports touch start and stop to its listener.
 */
public class VerticalSeekBar extends SeekBar {
	private SeekBarTrackingListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekChangeListener(SeekBarTrackingListener listener) {
		this.listener = listener;
	}

	/**
	 * Passing the sizes swapped lets the parent lay out its horizontal track along this view's
	 * height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The specs are swapped going in, and the measured sizes are swapped back, so the view
		// takes the upright shape its layout asked for.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Turning by -90 degrees and shifting by the height maps the parent's left-to-right
		// drawing onto bottom-to-top.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The start is reported before the enabled check, so a disabled bar still tells its
		// listener when it is touched.
		if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			listener.onStartTracking(this);
		}
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (getHeight() > 0) {
				// Distance from the top sets the value; with max 100 and height 200, a touch at y
				// 50 gives 100 - 25 = 75.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				// Runs the swapped size handling again, so the parent lays itself out once more
				// for the new progress.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
			}
			if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
				listener.onStopTracking(this);
			}
			break;
		}
		return true;
	}
}
