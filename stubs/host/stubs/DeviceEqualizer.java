/*
 * The device's equalizer description, which Robolectric's ShadowEqualizer lacks (it gives five bands, but a level range of
 * 0..0 mB and centre frequencies of 0): a level range of -1500..1500 mB and each band's centre frequency. Named in
 * robolectric.properties, so the tests and the start command have it; the band levels set are kept as before.
 */
package stubs;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
	/** Each band's centre frequency in milliHertz. */
	static final int[] CENTRE_FREQ = { 60000, 230000, 910000, 3600000, 14000000 };

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
		if (p.getInt(0) == Equalizer.PARAM_LEVEL_RANGE) {
			return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
					AudioEffect.shortToByteArray((short) 1500))));
		}
		if (p.getInt(0) == Equalizer.PARAM_CENTER_FREQ) {
			return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(CENTRE_FREQ[p.getInt(4)])));
		}
		return super.getDefaultParameter(parameter);
	}
}
