/*
 * Turns a decoded mp3's per-frame gains into a drawn waveform. setSoundFile must come before any
 * conversion or zoom-range call, since those read soundFile without a null check. Callers keep
 * start, end and offset in step through setParameters and the getters after each zoom.
 */
package free.mp3downloader.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import free.mp3downloader.android.editer.AudioFileDecoder;

/**
 * The editor's waveform: one vertical line per pixel from the frame gains, the selection
 * [start, end) in another colour, and the two markers. Positions are pixels at the current zoom
 * (zoom level 2 is one pixel per frame; each level doubles or halves it).
 */
public class WaveformView extends View {
	static final int MAX_ZOOM_LEVEL = 4;

	AudioFileDecoder soundFile;
	int zoomLevel = 2;
	int start, end, offset;
	int minGain, maxGain;
	final Paint selectedPaint = new Paint(), unselectedPaint = new Paint(), markerPaint = new Paint();

	public WaveformView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedPaint.setColor(Color.rgb(64, 160, 255));
		unselectedPaint.setColor(Color.GRAY);
		markerPaint.setColor(Color.YELLOW);
		markerPaint.setStrokeWidth(3);
	}

	void setSoundFile(AudioFileDecoder soundFile) {
		this.soundFile = soundFile;
		int[] gains = soundFile.getFrameGains();
		// Starting min at the top of the 8-bit gain range and max at 0 lets the first frame set
		// both.
		minGain = 255;
		maxGain = 0;
		for (int i = 0; i < soundFile.getNumFrames(); i++) {
			minGain = Math.min(minGain, gains[i]);
			maxGain = Math.max(maxGain, gains[i]);
		}
		invalidate();
	}

	double zoomFactor() {
		return Math.pow(2, zoomLevel - 2);
	}

	int maxPos() {
		return (int) (soundFile.getNumFrames() * zoomFactor());
	}

	int secondsToPixels(double seconds) {
		// At 44100 Hz, 1152 samples per frame and level 2, one second is 44100 / 1152 = 38.28
		// frames, rounded by the +0.5 to 38 pixels.
		return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() * zoomFactor() + 0.5);
	}

	double pixelsToSeconds(int pixels) {
		return pixels * (double) soundFile.getSamplesPerFrame() / (soundFile.getSampleRate() * zoomFactor());
	}

	int pixelsToMillisecs(int pixels) {
		return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
	}

	int secondsToFrames(double seconds) {
		return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() + 0.5);
	}

	boolean canZoomIn() {
		return zoomLevel < MAX_ZOOM_LEVEL;
	}

	boolean canZoomOut() {
		return zoomLevel > 0;
	}

	/** One level closer, keeping the middle of the view where it was. */
	void zoomIn() {
		if (!canZoomIn())
			return;
		zoomLevel++;
		start *= 2;
		end *= 2;
		// Doubling moves each pixel to its new place, and adding half the width keeps the centre
		// fixed: width 400 and offset 100 show centre 300, then offset 400 shows centre 600.
		offset = offset * 2 + getWidth() / 2;
		invalidate();
	}

	void zoomOut() {
		if (!canZoomOut())
			return;
		zoomLevel--;
		start /= 2;
		end /= 2;
		// Undoes zoomIn's shift, clamped so the view never starts before pixel 0.
		offset = Math.max(0, (offset - getWidth() / 2) / 2);
		invalidate();
	}

	void setParameters(int start, int end, int offset) {
		this.start = start;
		this.end = end;
		this.offset = offset;
		invalidate();
	}

	int getStart() {
		return start;
	}

	int getEnd() {
		return end;
	}

	int getOffset() {
		return offset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (soundFile == null)
			return;
		int height = getHeight(), center = height / 2, max = maxPos();
		int[] gains = soundFile.getFrameGains();
		for (int x = 0; x < getWidth() && offset + x < max; x++) {
			int pos = offset + x;
			// Dividing by the zoom factor maps a pixel back to its frame, so at level 4 four
			// pixels share one gain.
			int gain = gains[(int) (pos / zoomFactor())];
			// Scales the gain range to half the height; max(1, …) avoids dividing by zero when all
			// gains match.
			int h = (gain - minGain) * center / Math.max(1, maxGain - minGain);
			canvas.drawLine(x, center - h, x, center + h + 1, pos >= start && pos < end ? selectedPaint : unselectedPaint);
		}
		canvas.drawLine(start - offset, 0, start - offset, height, markerPaint);
		canvas.drawLine(end - offset, 0, end - offset, height, markerPaint);
	}
}
