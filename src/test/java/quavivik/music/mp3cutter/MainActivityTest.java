/*
 * Runs MainActivity under Robolectric on audio files written into a temporary folder, which is
 * mounted as external storage and scanned into the media store. The tests then check what the user
 * sees and what each action does. wav builds the files with exact byte sizes, and the helpers read
 * the screen as text rows, pick menu items by title and open a song's action row. The tests cover
 * which files are listed, groupings, sorting, playing, deleting, editing, setting a ringtone and
 * returning a path to a calling app.
 */
package quavivik.music.mp3cutter;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.mp3cutter.R;
import com.quavivik.standin.Start;
import com.quavivik.util.CustomMideaPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	/** A silent 8 kHz mono WAV of the given length, with an ID3v1 tag when tag is given. */
	static File wav(File file, int ms, String... tag) throws IOException {
		file.getParentFile().mkdirs();
		// 8000 samples a second of one 8-bit byte each makes 8 bytes a millisecond: 1000 ms gives
		// 8000 data bytes, and with the 44-byte header and the 128-byte tag the file is 8172
		// bytes, shown as 7.98KB.
		int size = 8 * ms;
		ByteBuffer b = ByteBuffer.allocate(44 + size + (tag.length > 0 ? 128 : 0))
				.order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size counts everything after its own 8 bytes except the tag; the fmt chunk
		// gives PCM, mono, 8000 Hz, byte rate 8000, block align 1 and 8 bits.
		b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
		// The sample bytes are left as allocated, all zero.
		b.position(44 + size);
		if (tag.length > 0) {
			b.put("TAG".getBytes());
			// The fields go in the order title, artist, album, each cut or zero-padded to 30
			// bytes.
			for (String field : tag)
				b.put(java.util.Arrays.copyOf(field.getBytes(), 30));
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(b.array());
		}
		return file;
	}

	/** Starts the app on the storage that the test mounted, and waits for the songs to load. */
	MainActivity start(String fromApp) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("FROM_APP", fromApp);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The load shows this progress dialog, and it must be gone once the songs are on screen.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Fetching data...", shadowOf(dialog).getMessage());
		Start.awaitSongs(activity);
		assertFalse(dialog.isShowing());
		return activity;
	}

	static ExpandableListView songs(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ExpandableListView) activity.findViewById(R.id.expandableListView_songs);
	}

	/** The texts of a list's visible rows, one string a row. */
	static String rows(ViewGroup list) {
		String rows = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			// A row that lacks one of these views skips it, so the same reader serves song rows
			// and category rows.
			for (int id : new int[] { R.id.row_title, R.id.row_artist, R.id.row_album, R.id.row_size })
				if (row.findViewById(id) != null)
					rows += ((TextView) row.findViewById(id)).getText() + "|";
			rows += "\n";
		}
		return rows;
	}

	@Test
	public void listsTheDevicesSupportedAudio() throws IOException {
		File songs = storage.newFolder("Songs");
		wav(new File(songs, "morning.wav"), 1000, "Sunrise  ", "The Larks", "Dawn");
		wav(new File(songs, "evening.wav"), 500);
		wav(new File(storage.getRoot(), "espeak-data/scratch/say.wav"), 500);
		wav(new File(songs, "gone.wav"), 500);
		java.nio.file.Files.write(new File(songs, "tiny.wav").toPath(), new byte[10]);
		java.nio.file.Files.write(new File(songs, "tune.wma").toPath(), new byte[100]);
		Start.mount(storage.getRoot());
		new File(songs, "gone.wav").delete();

		// Of the six files only two are expected on screen: the one under espeak-data, the one
		// deleted after the scan, the 10-byte one and the .wma one are all left out.
		MainActivity activity = start(null);

		// The untagged file falls back to its file name, <unknown> and its folder as album; the
		// tagged title loses its trailing spaces; 4044 and 8172 bytes show as 3.95KB and 7.98KB.
		assertEquals("evening|<unknown>|Songs|3.95KB|\n" + "Sunrise|The Larks|Dawn|7.98KB|\n",
				rows(songs(activity)));
	}

	/** Chooses the options menu item with that title, as a user does. */
	static void choose(Activity activity, String title) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// There is no break, so every item with that title is chosen.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals(title))
				activity.onOptionsItemSelected(menu.getItem(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens a song's group and gives its action row. */
	static View actionRow(MainActivity activity, int group) {
		ExpandableListView list = songs(activity);
		list.expandGroup(group);
		shadowOf(Looper.getMainLooper()).idle();
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		// The flat position counts from the top of the list, but the child views start at the
		// first visible row.
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/** Three songs: two on album "Road" in Songs, one of the app's own artist in Cuts, scanned first. */
	void threeSongs() throws IOException {
		wav(new File(storage.getRoot(), "Songs/a.wav"), 1000, "Alpha", "Ann", "Road");
		wav(new File(storage.getRoot(), "Songs/b.wav"), 100, "Beta", "Bob", "Road");
		wav(new File(storage.getRoot(), "Cuts/c.wav"), 200, "Gamma", "quavivik", "Cut");
		Start.mount(storage.getRoot());
	}

	/** Shows the albums, and gives their list. */
	static ListView albums(MainActivity activity) {
		choose(activity, "Albums");
		return (ListView) activity.findViewById(R.id.listView_category);
	}

	/** Taps the album of two songs, "Road". */
	static void tapRoad(ListView albums) {
		// The category order follows a HashMap, so the two-song row is found by its text and not
		// assumed to be first.
		albums.getChildAt(rows(albums).startsWith("Total: 2") ? 0 : 1).performClick();
	}

	@Test
	public void showsGroupsAndAGroupsSongs() throws IOException {
		threeSongs();
		MainActivity activity = start(null);

		ListView groups = albums(activity);
		assertEquals(View.GONE, songs(activity).getVisibility());
		String path = new File(storage.getRoot(), "Songs/a.wav").getPath();
		assertTrue(rows(groups), rows(groups).contains("Total: 2|Road|" + path + "|"));
		ImageView icon = (ImageView) groups.getChildAt(0).findViewById(R.id.imageView1);
		assertEquals(R.drawable.menu_album_i, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tapRoad(groups);
		// Only Road's two songs are listed: a.wav is 8172 bytes and b.wav is 972, shown as 7.98KB
		// and 0.95KB.
		assertEquals("Alpha|Ann|Road|7.98KB|\nBeta|Bob|Road|0.95KB|\n", rows(songs(activity)));

		choose(activity, "My folder");
		// My folder is expected to list just Cuts, with its one song.
		assertEquals("Total: 1|Cuts|" + new File(storage.getRoot(), "Cuts/c.wav").getPath() + "|\n",
				rows(groups));
		choose(activity, "All songs");
		assertEquals(View.VISIBLE, songs(activity).getVisibility());
		assertEquals(3, songs(activity).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void showsAndOpensAGroupWhoseNameEndsInASpace() throws IOException {
		File song = wav(new File(storage.getRoot(), "Live /encore.wav"), 100);
		Start.mount(storage.getRoot());
		MainActivity activity = start(null);

		choose(activity, "Folders");
		ListView groups = (ListView) activity.findViewById(R.id.listView_category);
		// The folder is named "Live " but the row shows Live; the tap must still open it, since
		// onClick takes the key from the map by position and not from the row's text.
		assertEquals("Total: 1|Live|" + song.getPath() + "|\n", rows(groups));
		groups.getChildAt(0).performClick();
		assertTrue(rows(songs(activity)).startsWith("encore|"));
	}

	@Test
	public void sortsBySizeThenReverses() throws IOException {
		wav(new File(storage.getRoot(), "Songs/d.wav"), 1000, "Delta", "Dan", "Road");
		// d.wav is written before threeSongs mounts the storage, so it is scanned with the others.
		threeSongs();
		MainActivity activity = start(null);

		choose(activity, "Sort by size");
		// songs of equal size keep their order
		assertTrue(rows(songs(activity)).matches("Beta.*\nGamma.*\nAlpha.*\nDelta.*\n"));
		choose(activity, "Reverse order");
		// Reversing turns the whole list round, ties included.
		assertTrue(rows(songs(activity)).matches("Delta.*\nAlpha.*\nGamma.*\nBeta.*\n"));
	}

	@Test
	public void playsStopsAndResetsTheRowAtTheEnd() throws IOException {
		threeSongs();
		MainActivity activity = start(null);
		View row = actionRow(activity, 0);
		View play = row.findViewById(R.id.imageView_play);
		View stop = row.findViewById(R.id.imageView_stop);

		play.performClick();
		// 350 ms of looper time lets the player prepare and move the seek bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertTrue(CustomMideaPlayer.getInstance().getMedia().isPlaying());
		assertEquals(View.GONE, play.getVisibility());
		assertEquals(View.VISIBLE, stop.getVisibility());
		assertTrue(((SeekBar) row.findViewById(R.id.seekBar1)).getProgress() > 0);
		stop.performClick();
		assertNull(CustomMideaPlayer.getInstance());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, stop.getVisibility());

		play.performClick();
		// Pausing the activity must end the player, as onPause does.
		new Instrumentation().callActivityOnPause(activity);
		assertNull(CustomMideaPlayer.getInstance());

		play.performClick();
		// 1100 ms passes the end of a.wav's 1000 ms, so the song finishes and the row resets by
		// itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNull(CustomMideaPlayer.getInstance());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, stop.getVisibility());
	}

	@Test
	public void aSecondSongChosenWhileTheFirstLoadsIsTheOneThatPlays() throws IOException {
		threeSongs();
		MainActivity activity = start(null);
		View firstRow = actionRow(activity, 0);
		View secondRow = actionRow(activity, 1);
		firstRow.findViewById(R.id.imageView_play).performClick();
		// Loading a song shows its own progress dialog; the second tap comes before the first load
		// ends.
		ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();

		secondRow.findViewById(R.id.imageView_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(first.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(CustomMideaPlayer.getInstance().getMedia().isPlaying());
		assertEquals(View.VISIBLE, secondRow.findViewById(R.id.imageView_stop).getVisibility());
	}

	@Test
	public void deletesTheFileAndBothListEntries() throws IOException {
		threeSongs();
		MainActivity activity = start(null);
		tapRoad(albums(activity));

		// In the Road list group 0 is Alpha, and the delete must drop the file, its row and its
		// entry in the full list, taking it from 3 songs to 2.
		actionRow(activity, 0).findViewById(R.id.imageView_delete).performClick();

		assertFalse(new File(storage.getRoot(), "Songs/a.wav").exists());
		assertEquals(1, songs(activity).getExpandableListAdapter().getGroupCount());
		assertTrue(rows(songs(activity)).startsWith("Beta|"));
		assertEquals(2, activity.mGetMusicFiles.getAllMusicFiles().size());
		assertFalse(activity.mGetMusicFiles.getAllMusicFiles().toString().contains("Alpha"));
	}

	static Uri contentUri(int id) {
		return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
	}

	@Test
	public void editHandsTheSongToAnEditor() throws IOException {
		threeSongs();
		MainActivity activity = start(null);

		actionRow(activity, 1).findViewById(R.id.imageView_edit).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent edit = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// Group 1 is Beta, from b.wav, which is scanned third, so its media id is 3.
		assertEquals(contentUri(3), edit.getData());
		assertEquals("audio/*", edit.getType());
	}

	@Test
	public void settingSetsTheRingtone() throws IOException {
		threeSongs();
		MainActivity activity = start(null);

		actionRow(activity, 2).findViewById(R.id.imageView_setting).performClick();

		// Group 2 is Gamma, from c.wav, which is scanned first, so its media id is 1.
		assertEquals(contentUri(1), RingtoneManager.getActualDefaultRingtoneUri(activity,
				RingtoneManager.TYPE_RINGTONE));
		assertEquals("Gamma is now the ringtone", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void okReturnsThePathToPhotomovie() throws IOException {
		threeSongs();
		MainActivity activity = start("photomovie");
		ImageView ok = (ImageView) actionRow(activity, 0).findViewById(R.id.imageView_setting);
		// Started with FROM_APP set to photomovie, the setting button shows the OK image.
		assertEquals(R.drawable.btn_ok, shadowOf(ok.getDrawable()).getCreatedFromResId());

		ok.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(new File(storage.getRoot(), "Songs/a.wav").getPath(),
				shadowOf(activity).getResultIntent().getStringExtra("path"));
		assertTrue(activity.isFinishing());
	}
}
