/*
 * A start that plays Android's part under Robolectric, the app's host here:
 *   MainActivity <folder of audio files> [FROM_APP value]
 *   FileActivity <folder>
 * The folder is the external storage, mounted. The start scans it into the media stand-in, starts
 * the activity as the launcher does, waits for it to load and prints its screen: the action bar's
 * title, then every visible text, a list's rows one a line.
 */
package com.quavivik.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import com.dalnovan.FileActivity;
import com.dalnovan.FilerActivity;

import quavivik.music.mp3cutter.MainActivity;

import static org.robolectric.Shadows.shadowOf;

public class Start {
	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("usage: MainActivity <folder of audio files> [FROM_APP value]"
					+ " | FileActivity <folder>");
			System.exit(2);
		}
		// the sandbox loads its own classes, so the arguments go in as properties
		System.setProperty("start.activity", args[0]);
		System.setProperty("start.folder", new File(args[1]).getAbsolutePath());
		System.setProperty("start.fromApp", args.length > 2 ? args[2] : "");
		Result result = new JUnitCore().run(Screen.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {
		@Test
		public void show() {
			File folder = new File(System.getProperty("start.folder"));
			mount(folder);
			// Only ACTION_MAIN is set, unlike the launcher, which also adds CATEGORY_LAUNCHER and
			// FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			String fromApp = System.getProperty("start.fromApp");
			if (fromApp.length() > 0)
				intent.putExtra("FROM_APP", fromApp);
			if (System.getProperty("start.activity").equals("FileActivity"))
				print(openPicker().get());
			else if (System.getProperty("start.activity").equals("MainActivity"))
				print(awaitSongs(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));
			else
				throw new IllegalArgumentException("unknown start " + System.getProperty("start.activity"));
		}
	}

	/** Makes folder the mounted external storage and scans it as the device would. */
	public static void mount(File folder) {
		ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The whole folder is scanned at once, before any activity starts, unlike a device, whose
		// media scanner fills the store in the background after mounting.
		MediaProvider.scan(folder);
		AudioOutput.install(folder);
	}

	/** Starts FileActivity, then the folder picker with the intent that FileActivity started. */
	public static ActivityController<FilerActivity> openPicker() {
		Activity start = Robolectric.buildActivity(FileActivity.class).setup().get();
		Intent picker = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(FilerActivity.class, picker).setup();
	}

	/** Runs the main looper until MainActivity has shown what GetMusicFiles loaded. */
	public static MainActivity awaitSongs(MainActivity activity) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(
				com.quavivik.mp3cutter.R.id.expandableListView_songs);
		for (int i = 0; i < 500 && list.getExpandableListAdapter() == null; i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (list.getExpandableListAdapter() == null)
			throw new IllegalStateException("the songs did not load");
		return activity;
	}

	public static void print(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[" + activity.getActionBar().getTitle() + "]");
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof AdapterView) {
			ViewGroup list = (ViewGroup) view;
			for (int i = 0; i < list.getChildCount(); i++)
				System.out.println(texts(list.getChildAt(i)).trim());
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "  ";
		String line = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				line += texts(((ViewGroup) view).getChildAt(i));
		return line;
	}
}
