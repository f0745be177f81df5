/*
 * Stand-in for the device's media provider (MediaStore's "media" authority), which Robolectric
 * lacks. It keeps the external and internal audio tables in SQLite, answers their queries as the
 * device does, and is filled by scan(), which reads a folder's audio files as the media scanner does.
 */
package com.quavivik.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class MediaProvider extends ContentProvider {
	/** What the scanner takes for audio; more than the app itself handles. */
	private static final String AUDIO = " mp3 wav aac m4a amr 3gpp ogg flac mid wma ";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String volume : new String[] { "external", "internal" }) {
			db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY, _data TEXT,"
					+ " mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, album TEXT,"
					+ " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
					+ " is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1)");
		}
		return true;
	}

	/**
	 * Registers the provider and scans each audio file under folder into the external volume.
	 */
	public static MediaProvider scan(File folder) {
		MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class,
				MediaStore.AUTHORITY);
		provider.scanInto(folder);
		return provider;
	}

	private void scanInto(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			if (file.isDirectory()) {
				scanInto(file);
			} else if (name.contains(".") && AUDIO.contains(" " + extension + " ")) {
				ContentValues row = new ContentValues();
				row.put("_data", file.getPath());
				row.put("mime_type", extension.equals("mp3") ? "audio/mpeg" : "audio/" + extension);
				row.put("title", name.substring(0, name.lastIndexOf('.')));
				row.put("artist", "<unknown>");
				row.put("album", folder.getName());
				// Only an ID3v1 tag is read, unlike the device's media scanner, which also reads
				// ID3v2 and other formats' tags.
				readId3v1(file, row);
				// A plain lower-case title, unlike MediaStore, whose keys come from
				// MediaStore.Audio.keyFor and are not plain lower case.
				row.put("title_key", row.getAsString("title").toLowerCase());
				db.insert("external", null, row);
			}
		}
	}

	/** An ID3v1 tag is the file's last 128 bytes: "TAG", then title, artist and album, 30 bytes each. */
	private static void readId3v1(File file, ContentValues row) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			if (in.length() < 128)
				return;
			byte[] tag = new byte[128];
			in.seek(in.length() - 128);
			in.readFully(tag);
			if (!new String(tag, 0, 3, StandardCharsets.ISO_8859_1).equals("TAG"))
				return;
			String[] columns = { "title", "artist", "album" };
			for (int i = 0; i < 3; i++) {
				String value = new String(tag, 3 + 30 * i, 30, StandardCharsets.ISO_8859_1)
						.replace('\0', ' ').trim();
				if (value.length() > 0)
					row.put(columns[i], value);
			}
		} catch (IOException e) {
		}
	}

	/** content://media/VOLUME/audio/media[/ID]: the volume names the table. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Only the volume segment is read, so every media Uri on a volume queries its audio table,
		// unlike the device's provider.
		return db.query(uri.getPathSegments().get(0), projection, where(uri, selection),
				selectionArgs, null, null, sortOrder);
	}

	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 4)
			return selection;
		String id = "_id = " + Long.parseLong(uri.getLastPathSegment());
		return selection == null ? id : "(" + selection + ") AND " + id;
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor c = query(uri, new String[] { "mime_type" }, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return openFileHelper(uri, mode);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes throw here, unlike the device's provider, which accepts inserts, updates and
		// deletes.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
