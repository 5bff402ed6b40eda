/*
 * Tests the ringtone editor: opening a song decodes it into a waveform, typed seconds move the
 * selection markers, zoom rescales them, and preview plays only the selection. Saving writes a cut
 * MP3, registers it in MediaStore under its kind and leads to making it a default or giving it to
 * a contact. open starts RingdroidEditActivity with an ACTION_EDIT intent and waits until decoding
 * and the preview player are ready or an error dialog shows; save then drives the editor and its
 * FileSaveDialog in turn. The last test calls AudioFileDecoder directly. Each test uses the first
 * of Host.songs().
 */
package free.mp3downloader.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import free.mp3downloader.android.editer.AudioFileDecoder;
import stubs.Host;
import stubs.MusicSites;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
	File song;

	@Before public void setUp() {
		Host.start();
		song = Host.songs().get(0).file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (up to 10 s) for the editor's worker threads and their posts, until done says so. */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Sleeps before each idle so worker threads get time to post; after 500 rounds, about 10
		// s, the final assertion fails if done still says no.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the editor as every song menu's item 4 does. */
	static RingdroidEditActivity open(String path) throws InterruptedException {
		RingdroidEditActivity a = Robolectric.buildActivity(RingdroidEditActivity.class,
				new Intent(Intent.ACTION_EDIT, Uri.parse(path))).setup().get();
		// Done when both the decoded sound and the preview player exist, or when the latest dialog
		// is exactly an AlertDialog, the error case; the class comparison keeps subclasses such as
		// ProgressDialog from counting.
		await(() -> a.waveformView.soundFile != null && a.player != null
				|| ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
		idle();
		return a;
	}

	static void type(EditText field, String text) {
		field.requestFocus();
		field.setText(text);
	}

	/** Picks 2.0 s to 4.0 s and saves it under the given kind; returns the new file. */
	static File save(RingdroidEditActivity a, String title, int kind) throws InterruptedException {
		type(a.startText, "2");
		type(a.endText, "4");
		a.findViewById(R.id.save).performClick();
		FileSaveDialog d = (FileSaveDialog) ShadowDialog.getLatestDialog();
		d.filename.setText(title);
		d.typeSpinner.setSelection(kind);
		d.findViewById(R.id.save).performClick();
		// Done when the editor is closing or the latest dialog is neither the save dialog nor a
		// progress dialog, meaning the save ended and its follow-up prompt is showing.
		await(() -> a.isFinishing() || !(ShadowDialog.getLatestDialog() == d || ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		// Ringtones go to the public Ringtones folder and any other kind to Notifications, named
		// after the title with .mp3.
		return new File(Environment.getExternalStoragePublicDirectory(kind == FileSaveDialog.FILE_KIND_RINGTONE
				? Environment.DIRECTORY_RINGTONES : Environment.DIRECTORY_NOTIFICATIONS), title + ".mp3");
	}

	@Test public void openingASongShowsItsWaveformWithAllOfItSelected() throws Exception {
		RingdroidEditActivity a = open(song.getPath());
		// A fresh file's markers span every frame, from 0 to maxPos.
		assertEquals(a.soundFile.getNumFrames(), a.waveformView.maxPos());
		assertEquals(0, a.waveformView.getStart());
		assertEquals(a.waveformView.maxPos(), a.waveformView.getEnd());
		assertEquals("0.00", a.startText.getText().toString());
		// The end field shows the song's length in seconds, within 0.05.
		assertEquals(Host.songs().get(0).durationMs / 1000.0, Double.parseDouble(a.endText.getText().toString()), 0.05);
	}

	@Test public void typedSecondsMoveTheMarkersAndZoomScalesThem() throws Exception {
		RingdroidEditActivity a = open(song.getPath());
		type(a.startText, "2");
		type(a.endText, "4.5");
		assertEquals(a.waveformView.secondsToPixels(2), a.waveformView.getStart());
		assertEquals(a.waveformView.secondsToPixels(4.5), a.waveformView.getEnd());
		// 99 s lies past the song's end, so the end marker stops at maxPos.
		type(a.endText, "99");
		assertEquals(a.maxPos, a.waveformView.getEnd());
		int max = a.maxPos, start = a.startPos;
		// Zooming in doubles both maxPos and the start marker's pixel position.
		a.zoomInButton.performClick();
		assertEquals(2 * max, a.maxPos);
		assertEquals(2 * start, a.waveformView.getStart());
		a.zoomInButton.performClick();
		assertFalse(a.zoomInButton.isEnabled());
		a.zoomOutButton.performClick();
		assertEquals(2 * max, a.maxPos);
	}

	@Test public void previewPlaysTheSelectedPart() throws Exception {
		RingdroidEditActivity a = open(song.getPath());
		type(a.startText, "2");
		type(a.endText, "4");
		a.playButton.performClick();
		idle();
		assertEquals(R.drawable.media_stop, shadowOf(a.playButton.getDrawable()).getCreatedFromResId());
		assertTrue(a.player.isPlaying());
		// Preview starts at the 2 s marker, within 30 ms; after 2.1 s it has stopped near the 4 s
		// end marker, with 130 ms allowed for the extra 100 ms of idling.
		assertEquals(2000, a.player.getCurrentPosition(), 30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertFalse(a.player.isPlaying());
		assertEquals(4000, a.player.getCurrentPosition(), 130);
		assertEquals(R.drawable.media_play, shadowOf(a.playButton.getDrawable()).getCreatedFromResId());
	}

	@Test public void aSavedRingtoneIsATwoSecondMp3InMediaStoreAndCanBecomeTheDefault() throws Exception {
		RingdroidEditActivity a = open(song.getPath());
		File out = save(a, "Cut", FileSaveDialog.FILE_KIND_RINGTONE);
		assertTrue(out.length() > 0);
		// The 2 s to 4 s selection gives a 2000 ms file, within 60.
		assertEquals(2000, MusicSites.durationMs(out), 60);
		AudioFileDecoder back = AudioFileDecoder.create(out.getPath(), f -> true);
		// Decoding the saved file gives the frame count for 2 s, within one frame.
		assertEquals(a.waveformView.secondsToFrames(2), back.getNumFrames(), 1);
		Uri saved = inMediaStore(a, out, MediaStore.Audio.Media.IS_RINGTONE);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof AfterSaveActionDialog);
		d.findViewById(R.id.button_make_default).performClick();
		idle();
		assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
		assertTrue(a.isFinishing());
	}

	/** The saved ringtone's uri in MediaStore, checking its kind's flag. */
	static Uri inMediaStore(RingdroidEditActivity a, File out, String flag) {
		// Finds the row by its _data path; column 1 is the kind's flag, which must be 1.
		Cursor c = a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, flag }, "_data=?", new String[] { out.getPath() }, null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(1));
		return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0));
	}

	@Test public void aSavedRingtoneGoesToTheTappedContact() throws Exception {
		RingdroidEditActivity a = open(song.getPath());
		Uri saved = inMediaStore(a, save(a, "ForBob", FileSaveDialog.FILE_KIND_RINGTONE), MediaStore.Audio.Media.IS_RINGTONE);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
		idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ChooseContactActivity.class.getName(), next.getComponent().getClassName());
		ChooseContactActivity c = Robolectric.buildActivity(ChooseContactActivity.class, next).setup().get();
		ListView list = c.getListView();
		shadowOf(list).populateItems();
		// Three contacts are listed; only the first is starred and the second has no ringtone yet.
		assertEquals(3, list.getChildCount());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.row_starred).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.row_starred).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.row_ringtone).getVisibility());
		shadowOf(list).performItemClick(1);
		// The tapped contact's custom ringtone now holds the saved sound's MediaStore uri.
		Cursor row = c.getContentResolver().query(Contacts.CONTENT_URI, new String[] { Contacts.DISPLAY_NAME },
				Contacts.CUSTOM_RINGTONE + "=?", new String[] { saved.toString() }, null);
		assertTrue(row.moveToFirst());
		assertEquals("Bob Brown", row.getString(0));
		assertTrue(c.isFinishing());
	}

	@Test public void aSavedNotificationCanBecomeTheDefaultNotification() throws Exception {
		RingdroidEditActivity a = open(song.getPath());
		Uri saved = inMediaStore(a, save(a, "Ping", FileSaveDialog.FILE_KIND_NOTIFICATION), MediaStore.Audio.Media.IS_NOTIFICATION);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_NOTIFICATION));
		assertTrue(a.isFinishing());
	}

	@Test public void aFileOfAnotherKindShowsTheErrorAndClosesTheEditor() throws Exception {
		File dir = Files.createTempDirectory("ring").toFile();
		// Each case pairs a file name with the error the editor shows for it: an unknown
		// extension, then none at all.
		String[][] cases = { { "song.xyz", "This file type is not supported xyz" }, { "song", "The file name has no extension" } };
		for (String[] k : cases) {
			File f = new File(dir, k[0]);
			Files.copy(song.toPath(), f.toPath());
			RingdroidEditActivity a = open(f.getPath());
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(k[1], shadowOf(d).getMessage().toString());
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(a.isFinishing());
		}
	}

	@Test public void theDecoderReadsFrameGainsStopsWhenToldAndCutsWholeFrames() throws Exception {
		AudioFileDecoder all = AudioFileDecoder.create(song.getPath(), f -> true);
		// Length from frames: frames × samples per frame ÷ sample rate, e.g. 100 frames of 1152
		// samples at 44 100 Hz is about 2612 ms.
		assertEquals(Host.songs().get(0).durationMs, all.getNumFrames() * 1000.0 * all.getSamplesPerFrame() / all.getSampleRate(), 30);
		// Copies the first getNumFrames() gains; after sorting, a largest above the smallest shows
		// they vary.
		int[] g = java.util.Arrays.copyOf(all.getFrameGains(), all.getNumFrames());
		java.util.Arrays.sort(g);
		assertTrue(g[g.length - 1] > g[0]);
		// A progress callback that returns false stops decoding after one frame.
		assertEquals(1, AudioFileDecoder.create(song.getPath(), f -> false).getNumFrames());
		File out = File.createTempFile("cut", ".mp3");
		// Writes 77 frames from frame 0, whose length follows the same frames-to-ms formula.
		all.writeFile(out, 0, 77);
		assertEquals(77 * 1000.0 * all.getSamplesPerFrame() / all.getSampleRate(), MusicSites.durationMs(out), 30);
		// Asking for 50 frames starting 10 before the end writes only the 10 that exist.
		all.writeFile(out, all.getNumFrames() - 10, 50);
		assertEquals(10, AudioFileDecoder.create(out.getPath(), f -> true).getNumFrames());
		// A .wav path that was never written gives null rather than a decoder.
		assertNull(AudioFileDecoder.create(out.getPath() + ".wav", f -> true));
	}
}
