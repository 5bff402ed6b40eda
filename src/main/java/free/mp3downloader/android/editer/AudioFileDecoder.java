package free.mp3downloader.android.editer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads an mp3 file frame by frame from its MPEG audio frame headers: where each frame lies, the
 * largest global gain of its granules (the waveform's height), the sample rate and the samples per
 * frame; and writes a run of whole frames into a new file that plays.
 */
public class AudioFileDecoder {
	static final int[] BITRATES_V1 = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	static final int[] BITRATES_V2 = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
	static final int[] SAMPLE_RATES_V1 = { 44100, 48000, 32000 };

	byte[] data;
	int numFrames;
	int[] frameOffsets;
	int[] frameLens;
	int[] frameGains;
	int sampleRate;
	int samplesPerFrame;

	/** Null when the file is not an .mp3. */
	public static AudioFileDecoder create(String path, ProgressListener listener) throws IOException {
		if (!path.toLowerCase().endsWith(".mp3"))
			return null;
		AudioFileDecoder decoder = new AudioFileDecoder();
		decoder.read(new File(path), listener);
		return decoder;
	}

	void read(File file, ProgressListener listener) throws IOException {
		data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					break;
				n += r;
			}
		} finally {
			in.close();
		}
		frameOffsets = new int[64];
		frameLens = new int[64];
		frameGains = new int[64];
		int pos = 0;
		// An ID3v2 tag: "ID3", version, flags, then a size of four 7-bit bytes (plus a 10-byte footer when flagged).
		if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3')
			pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f))
					+ ((data[5] & 0x10) != 0 ? 10 : 0);
		while (pos + 4 <= data.length) {
			int len = frameLength(pos);
			if (len <= 0 || pos + len > data.length) {
				pos++;
				continue;
			}
			// A leading Xing/Info frame holds no sound, only the whole file's frame count: a cut must not copy it.
			if (numFrames == 0 && isInfoFrame(pos)) {
				pos += len;
				continue;
			}
			if (numFrames == frameOffsets.length) {
				frameOffsets = grow(frameOffsets);
				frameLens = grow(frameLens);
				frameGains = grow(frameGains);
			}
			frameOffsets[numFrames] = pos;
			frameLens[numFrames] = len;
			frameGains[numFrames] = gain(pos);
			numFrames++;
			pos += len;
			if (!listener.onProgress((double) pos / data.length))
				break;
		}
		if (numFrames == 0)
			throw new IOException("No MPEG audio frames in " + file);
	}

	static int[] grow(int[] a) {
		int[] b = new int[a.length * 2];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	/** The length of the layer III frame whose header starts at pos, or 0 if none does; the first frame sets the rates. */
	int frameLength(int pos) {
		int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff;
		if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0)
			return 0;
		int version = (b1 >> 3) & 3; // 0 = MPEG 2.5, 2 = MPEG 2, 3 = MPEG 1
		int layer = (b1 >> 1) & 3; // 1 = layer III
		int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3, padding = (b2 >> 1) & 1;
		if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
			return 0;
		int rate = SAMPLE_RATES_V1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
		if (numFrames == 0) {
			sampleRate = rate;
			samplesPerFrame = version == 3 ? 1152 : 576;
		}
		if (version == 3)
			return 144000 * BITRATES_V1[bitrateIndex] / rate + padding;
		return 72000 * BITRATES_V2[bitrateIndex] / rate + padding;
	}

	boolean isInfoFrame(int pos) {
		boolean mpeg1 = (data[pos + 1] & 0x18) == 0x18, mono = (data[pos + 3] & 0xc0) == 0xc0;
		int at = pos + 4 + ((data[pos + 1] & 1) == 0 ? 2 : 0) + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
		String id = at + 4 <= data.length ? new String(data, at, 4, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
		return id.equals("Xing") || id.equals("Info");
	}

	/** The largest global_gain in the frame's side information (MPEG 1: two granules, MPEG 2/2.5: one). */
	int gain(int pos) {
		boolean mpeg1 = (data[pos + 1] & 0x18) == 0x18;
		boolean crc = (data[pos + 1] & 1) == 0;
		int channels = (data[pos + 3] & 0xc0) == 0xc0 ? 1 : 2;
		int bit = (pos + 4 + (crc ? 2 : 0)) * 8;
		int granules = mpeg1 ? 2 : 1;
		if (mpeg1)
			bit += 9 + (channels == 1 ? 5 : 3) + 4 * channels;
		else
			bit += 8 + (channels == 1 ? 1 : 2);
		int max = 0;
		for (int i = 0; i < granules * channels; i++) {
			int g = bits(bit + i * (mpeg1 ? 59 : 63) + 21, 8);
			if (g > max)
				max = g;
		}
		return max;
	}

	int bits(int bit, int count) {
		int v = 0;
		for (int i = 0; i < count; i++) {
			int b = bit + i;
			v = v << 1 | ((data[b >> 3] >> (7 - (b & 7))) & 1);
		}
		return v;
	}

	public int getNumFrames() {
		return numFrames;
	}

	public int[] getFrameGains() {
		return frameGains;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getSamplesPerFrame() {
		return samplesPerFrame;
	}

	/** Writes frames [startFrame, startFrame + numFrames) of this file into out. */
	public void writeFile(File out, int startFrame, int numFrames) throws IOException {
		FileOutputStream os = new FileOutputStream(out);
		try {
			for (int i = startFrame; i < startFrame + numFrames && i < this.numFrames; i++)
				os.write(data, frameOffsets[i], frameLens[i]);
		} finally {
			os.close();
		}
	}
}
