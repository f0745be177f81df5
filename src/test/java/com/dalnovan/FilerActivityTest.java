/*
 * Tests the folder picker that FileActivity opens. The picker lists only folders and goes into and
 * back out of them. It returns the folder it is in only when that folder can be written, makes a
 * new folder only under a plain new name, and closes when storage went away while it was stopped.
 * Every test builds the same tree in a temporary folder, mounts it as external storage and opens
 * the picker the way FileActivity does.
 */
package com.dalnovan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.standin.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilerActivityTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	/** Opens the picker from FileActivity, as the launcher starts it, on a mounted storage. */
	ActivityController<FilerActivity> open() throws IOException {
		// The tree has beta and Alpha/inner as folders and notes.txt as a file, which no listing
		// may show.
		storage.newFolder("beta");
		storage.newFolder("Alpha", "inner");
		storage.newFile("notes.txt");
		Start.mount(storage.getRoot());
		return Start.openPicker();
	}

	/** The path line, then each row. */
	static String screen(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.listView1);
		String screen = ((TextView) picker.findViewById(R.id.textView1)).getText() + "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			screen += "|" + list.getAdapter().getItem(i);
		return screen;
	}

	static void tap(Activity picker, String row) {
		ListView list = (ListView) picker.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).equals(row)) {
				shadowOf(list).performItemClick(i);
				return;
			}
	}

	@Test
	public void browsesFoldersOnly() throws IOException {
		FilerActivity picker = open().get();
		String root = storage.getRoot().getPath();
		// The path line comes first, then the folders in name order regardless of case, so Alpha
		// comes before beta; the root has no ../ row.
		assertEquals(root + "|Alpha|beta", screen(picker));

		tap(picker, "Alpha");
		assertEquals(root + "/Alpha|../|inner", screen(picker));
		tap(picker, "../");
		assertEquals(root + "|Alpha|beta", screen(picker));
	}

	@Test
	public void picksAWritableFolderOnly() throws IOException {
		FilerActivity picker = open().get();
		TextView button = (TextView) picker.findViewById(R.id.button1);
		assertEquals("Copy here", button.getText());
		tap(picker, "beta");

		// Deleting the folder while it is shown leaves the picker in a folder that no longer
		// exists, so choosing it must fail.
		new File(storage.getRoot(), "beta").delete();
		button.performClick();
		assertEquals("This folder is not writable", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		tap(picker, "../");
		button.performClick();
		// Back at the root, the button ends the picker with RESULT_OK and the root's path in the
		// path extra.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(storage.getRoot().getPath(),
				shadowOf(picker).getResultIntent().getStringExtra("path"));
		assertTrue(picker.isFinishing());
	}

	static void makeDir(Activity picker, String name) {
		Menu menu = shadowOf(picker).getOptionsMenu();
		assertEquals("New folder", menu.getItem(0).getTitle());
		picker.onOptionsItemSelected(menu.getItem(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the dialog's OK button posted, so the list is refreshed before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void makesANewFolderOnly() throws IOException {
		FilerActivity picker = open().get();

		makeDir(picker, "Gamma");
		assertTrue(new File(storage.getRoot(), "Gamma").isDirectory());
		assertEquals(storage.getRoot().getPath() + "|Alpha|beta|Gamma", screen(picker));

		makeDir(picker, "beta");
		assertEquals("The folder could not be made", ShadowToast.getTextOfLatestToast());
		// Cleared so that the next check sees only the toast of the ../up try, not the one left
		// from beta.
		ShadowToast.reset();
		makeDir(picker, "../up");
		assertEquals("The folder could not be made", ShadowToast.getTextOfLatestToast());
		// A name that climbs out with ../ must make nothing outside the folder shown.
		assertFalse(new File(storage.getRoot().getParentFile(), "up").exists());
	}

	@Test
	public void closesWhenStorageWasUnmountedWhileAway() throws IOException {
		ActivityController<FilerActivity> picker = open();
		picker.pause().stop();
		// The storage goes away while the picker is stopped; when it comes back it must close
		// itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		picker.restart().resume();
		assertTrue(picker.get().isFinishing());
	}
}
