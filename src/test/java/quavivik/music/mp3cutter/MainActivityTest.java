package quavivik.music.mp3cutter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quavivik.mp3cutter.R;
import com.quavivik.standin.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	/** A silent 8 kHz mono WAV of the given length, with an ID3v1 tag when tag is given. */
	static File wav(File file, int ms, String... tag) throws IOException {
		file.getParentFile().mkdirs();
		int size = 8 * ms;
		ByteBuffer b = ByteBuffer.allocate(44 + size + (tag.length > 0 ? 128 : 0))
				.order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
		b.position(44 + size);
		if (tag.length > 0) {
			b.put("TAG".getBytes());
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

		MainActivity activity = start(null);

		assertEquals("evening|<unknown>|Songs|3.95KB|\n" + "Sunrise|The Larks|Dawn|7.98KB|\n",
				rows(songs(activity)));
	}
}
