/*
 * Loads audio files from the device's media store in the background and offers them as one list or
 * grouped into maps. onPreExecute shows a cancelable progress dialog and empties allMusicFiles.
 * doInBackground queries external and then internal storage through createCursor, and adds a
 * MusicObject for each row whose file on disk is longer than Util.MIN_FILE_SIZE bytes.
 * onPostExecute calls the onTaskNotify callback and closes the dialog. The grouping methods and
 * listSearchBy only read allMusicFiles, so they reflect the data only after the task has finished.
 */
package com.quavivik.mp3cutter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.quavivik.util.Util;

import quavivik.music.soundfile.CheapSoundFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GetMusicFiles extends AsyncTask<String, String, String> {
	/**
	 * Returns the field itself, so callers see later additions and removals, including the
	 * clearing done in onPreExecute.
	 */
	public ArrayList<MusicObject> getAllMusicFiles() {
		return allMusicFiles;
	}

	private ArrayList<MusicObject> allMusicFiles = new ArrayList<MusicObject>();
	Activity context = null;
	public final static int SEARCH_BY_PLAYLIST = 0;
	public final static int SEARCH_BY_ALBUM = 1;
	public final static int SEARCH_BY_ARTIST = 2;
	public final static int SEARCH_BY_FOLDER = 3;
	public final static int SEARCH_OWN_FOLDER = 4;

	/**
	 * MusicObject does not override equals, so this removes the first entry that is the very same
	 * instance; a separate object with the same fields is left in place.
	 */
	public void deleteObject(MusicObject object) {
		allMusicFiles.remove(object);
	}

	public GetMusicFiles(Activity context, onTaskNotify mTaskNotify) {
		super();
		this.context = context;
		this.mTaskNotify = mTaskNotify;
	}

	/**
	 * Columns for the internal-storage query. The final entry is not a column name but the content
	 * URI wrapped in double quotes, and it is the only entry in which this array differs from
	 * EXTERNAL_COLUMNS.
	 */
	private static final String[] INTERNAL_COLUMNS = new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			"\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""
	};

	private static final String[] EXTERNAL_COLUMNS = new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			"\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"" };

	private boolean mShowAll;

	/**
	 * Dispatches on one of the SEARCH_ constants: SEARCH_BY_PLAYLIST yields the ArrayList itself,
	 * the other four yield a HashMap from group name to list, and any other value yields null, so
	 * callers must cast according to the value they passed.
	 */
	public Object listSearchBy(int searchBy) {
		Object data = null;
		switch (searchBy) {
		case SEARCH_BY_PLAYLIST:
			// the plain list of all music files
			data = getAllMusicFiles();
			break;
		case SEARCH_BY_ALBUM:
			// get all lists of albums
			data = getAllListByAlbum();
			break;
		case SEARCH_BY_ARTIST:
			// fetch all lists by artist
			data = getAllListByArtist();
			break;
		case SEARCH_BY_FOLDER:
			// fetch all lists by folder
			data = getAllListByFolder();
			break;
		case SEARCH_OWN_FOLDER:
			// files of the app's own artist, grouped by folder
			data = getAllListByArtist("quavivik");
			break;
		default:
			data = null;
			break;
		}
		return data;
	}

	/**
	 * Keeps only files whose artist equals artistName exactly and groups them by parent folder
	 * name. For example, "/sdcard/Music/a.mp3" goes under "Music". Every path must contain at
	 * least one '/'.
	 */
	public HashMap<String, ArrayList<MusicObject>> getAllListByArtist(
			String artistName) {
		HashMap<String, ArrayList<MusicObject>> data = new HashMap<String, ArrayList<MusicObject>>();

		for (MusicObject mobj : allMusicFiles) {
			if (mobj.artistName.equals(artistName)) {
				String[] spliter = mobj.songPath.split("/");
				if (!data.containsKey(spliter[spliter.length - 2])) {
					data.put(spliter[spliter.length - 2],
							new ArrayList<MusicObject>());
				}
				data.get(spliter[spliter.length - 2]).add(mobj);
			}
		}
		return data;
	}

	/**
	 * Groups every file by its artist string; files with the same artist keep their order from
	 * allMusicFiles, while the map's key order follows HashMap and is not sorted.
	 */
	public HashMap<String, ArrayList<MusicObject>> getAllListByArtist() {
		HashMap<String, ArrayList<MusicObject>> data = new HashMap<String, ArrayList<MusicObject>>();

		for (MusicObject mobj : allMusicFiles) {
			if (!data.containsKey(mobj.artistName)) {
				data.put(mobj.artistName, new ArrayList<MusicObject>());
			}
			data.get(mobj.artistName).add(mobj);
		}
		return data;
	}

	public HashMap<String, ArrayList<MusicObject>> getAllListByAlbum() {
		HashMap<String, ArrayList<MusicObject>> data = new HashMap<String, ArrayList<MusicObject>>();

		for (MusicObject mobj : allMusicFiles) {
			if (!data.containsKey(mobj.albumName)) {
				data.put(mobj.albumName, new ArrayList<MusicObject>());
			}
			data.get(mobj.albumName).add(mobj);
		}
		return data;
	}

	/**
	 * Groups by the second-to-last path segment, the parent folder name: "/sdcard/Music/a.mp3"
	 * splits into "", "sdcard", "Music", "a.mp3", giving key "Music". Folders with the same name
	 * under different parents share one list, and a path with no '/' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public HashMap<String, ArrayList<MusicObject>> getAllListByFolder() {
		HashMap<String, ArrayList<MusicObject>> data = new HashMap<String, ArrayList<MusicObject>>();

		for (MusicObject mobj : allMusicFiles) {
			String[] spliter = mobj.songPath.split("/");
			if (!data.containsKey(spliter[spliter.length - 2])) {
				data.put(spliter[spliter.length - 2],
						new ArrayList<MusicObject>());
			}
			data.get(spliter[spliter.length - 2]).add(mobj);
		}
		return data;
	}

	/**
	 * Builds one SQL selection and its argument array, runs it against both the external and
	 * internal audio tables, and joins the two results. Placeholders are bound in the order their
	 * arguments are added, so the extension patterns come first, then the exclusion pattern, then
	 * the three filter patterns.
	 */
	private Cursor createCursor(Activity context, String filter) {

		mShowAll = false;
		ArrayList<String> whereArgList = new ArrayList<String>();
		String where;
		if (mShowAll) {
			where = "(" + MediaStore.Audio.Media.DATA + " LIKE ?)";
			whereArgList.add("%");
		} else {
			where = "(";
			// Builds an OR of one LIKE test per supported extension; the length check skips " OR "
			// before the first test, while where is still just "(". With two extensions e1 and e2
			// the result is (((_data LIKE ?) OR (_data LIKE ?))) AND (_data NOT LIKE ?), with
			// arguments %.e1, %.e2 and the exclusion pattern.
			for (String extension : CheapSoundFile.getSupportedExtensions()) {
				whereArgList.add("%." + extension);
				if (where.length() > 1)
					where += " OR ";
				where += "(" + MediaStore.Audio.Media.DATA + " LIKE ?)";
			}
			where += ")";
			where = "(" + where + ") AND (" + MediaStore.Audio.Media.DATA
					+ " NOT LIKE ?)";

			whereArgList.add("%espeak-data/scratch%");
		}

		// A non-empty filter is matched as a substring of title, artist or album, so one pattern
		// is added three times, one per placeholder; doInBackground passes an empty string, so
		// this step is skipped there.
		if (filter != null && filter.length() > 0) {
			filter = "%" + filter + "%";
			where = "(" + where + " AND " + "((" + MediaStore.Audio.Media.TITLE
					+ " LIKE ?)" + " OR (" + MediaStore.Audio.Media.ARTIST
					+ " LIKE ?)" + " OR (" + MediaStore.Audio.Media.ALBUM
					+ " LIKE ?)" + "))";
			whereArgList.add(filter);
			whereArgList.add(filter);
			whereArgList.add(filter);
		}

		String[] whereArgs = whereArgList
				.toArray(new String[whereArgList.size()]);

		Cursor externalCursor = getExternalAudioCursor(context, where,
				whereArgs);

		Cursor internalCursor = getInternalAudioCursor(context, where,
				whereArgs);

		// External rows come first, then internal rows; each part is sorted by TITLE_KEY on its
		// own, so the merged cursor is not sorted as a whole.
		Cursor ret = new MergeCursor(new Cursor[] { externalCursor, internalCursor });
		context.startManagingCursor(ret);

		return ret;
	}

	private Cursor getInternalAudioCursor(Activity context, String where,
			String[] whereArgs) {
		return context.managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				INTERNAL_COLUMNS, where, whereArgs,
				MediaStore.Audio.Media.TITLE_KEY);

	}

	private Cursor getExternalAudioCursor(Activity context, String where,
			String[] whereArgs) {
		return context.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				EXTERNAL_COLUMNS, where, whereArgs,
				MediaStore.Audio.Media.TITLE_KEY);

	}

	/**
	 * Thumbnails are not loaded; always returns null.
	 */
	private Uri loadThumb(String audioId, Activity activity) {
		return null;
	}

	@Override
	protected String doInBackground(String... params) {
		mShowAll = false;
		Cursor c = createCursor(context, "");
		// An empty result makes moveToFirst return false, leaving the list empty.
		if (c.moveToFirst()) {
			do {
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				// if not a file on disk or if the length is wrong...
				File file = new File(path);
				// File.length() returns 0 for a path that does not exist, so such rows fall below
				// the limit and are dropped; with MIN_FILE_SIZE of 10, a 10-byte file is skipped
				// and an 11-byte one kept.
				long len = file.length();
				if (len > Util.MIN_FILE_SIZE) {

					// loadThumb yields null, so every object's songUri is null; the cursor's
					// title, artist and album values are passed in unchanged.
					MusicObject obj = new MusicObject(loadThumb(
							c.getString(c
									.getColumnIndex(MediaStore.Audio.Media._ID)),
							context), c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.TITLE)), c
							.getString(c
									.getColumnIndex(MediaStore.Audio.Media.ARTIST)),

					c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM)),
							path);
					allMusicFiles.add(obj);
				}
			} while (c.moveToNext());
		}
		return null;
	}

	ProgressDialog progressDialog = null;
	private onTaskNotify mTaskNotify = null;

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mTaskNotify.onPostNotify();
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {

		}
		mTaskNotify = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog can be closed with the back button but not by touching outside it, and
		// closing it cancels the task.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// cancel(true) may also interrupt the background thread.
				GetMusicFiles.this.cancel(true);
			}
		});
		progressDialog.setMessage("Fetching data...");
		progressDialog.show();
		allMusicFiles.clear();
	}

	/**
	 * Callback from the task to its owner; of its four methods, only onPostNotify is called in
	 * this class.
	 */
	public interface onTaskNotify {
		void onRunningNotify();

		void onPostNotify();

		void onPreNotify();

		void onCancelNotify();
	}
}
