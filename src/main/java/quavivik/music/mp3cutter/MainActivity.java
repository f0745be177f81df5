/*
 * Lists the device's audio and lets the user play or delete a song, hand it to an outside editor,
 * or make it the ringtone or the result for a calling app. onCreate starts the GetMusicFiles load
 * with this activity as its listener, and onPostNotify then shows every song. The options menu
 * shows that list again, shows one grouping in the category list, or sorts the songs shown. A tap
 * on a category comes back through onClick to showSongs, and the buttons of a song's action row
 * arrive at onChildClick. mGetMusicFiles holds the full data that every view is built from, and
 * each view switch shows one of the two lists and hides the other.
 */
package quavivik.music.mp3cutter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.norvalin.expendable.ExpendableClickListener;
import com.norvalin.expendable.SongAdapter;
import com.quavivik.adapter.AdapterCategory;
import com.quavivik.mp3cutter.GetMusicFiles;
import com.quavivik.mp3cutter.MusicObject;
import com.quavivik.mp3cutter.R;
import com.quavivik.util.CustomMideaPlayer;

import java.io.File;
import java.util.HashMap;

/**
 * The music app's start. It loads the device's audio through GetMusicFiles and shows the songs
 * through SongAdapter, one group a song with its action row as the child. The options menu shows
 * the songs by album, artist or folder through AdapterCategory, and sorts the songs shown.
 */
public class MainActivity extends Activity implements GetMusicFiles.onTaskNotify,
		ExpendableClickListener, AdapterCategory.onClickListItem {
	/**
	 * Menu groups: the search-by items carry the GetMusicFiles.SEARCH_BY_* code as their id, the
	 * sort items the SongAdapter.sortby type.
	 */
	static final int MENU_SEARCH_BY = 1;
	static final int MENU_SORT_BY = 2;

	/**
	 * The start intent's extra "FROM_APP". SongAdapter reads it: "photomovie" turns the setting
	 * button into an OK button.
	 */
	public static String FROM_APP = null;

	GetMusicFiles mGetMusicFiles = null;
	ExpandableListView mSongList;
	ListView mCategoryList;
	/**
	 * Null until the first load ends, which is why the sort branch checks it; each showSongs
	 * replaces it, so sortby and deleteData act on the list shown last.
	 */
	SongAdapter mSongAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set again on every create, and null when the extra is absent, which onChildClick treats
		// as a normal start.
		FROM_APP = getIntent().getStringExtra("FROM_APP");
		mSongList = (ExpandableListView) findViewById(R.id.expandableListView_songs);
		mCategoryList = (ListView) findViewById(R.id.listView_category);
		mGetMusicFiles = new GetMusicFiles(this, this);
		mGetMusicFiles.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// a song plays only while the list is in sight
		if (CustomMideaPlayer.getInstance() != null)
			CustomMideaPlayer.getInstance().destroyObj();
	}

	@Override
	public void onPostNotify() {
		// The first screen is the full list, the same one the menu's SEARCH_BY_PLAYLIST item
		// brings back.
		showSongs(mGetMusicFiles.listSearchBy(GetMusicFiles.SEARCH_BY_PLAYLIST));
	}

	/**
	 * data is a list of MusicObject: all songs, or one group's.
	 */
	private void showSongs(Object data) {
		mSongAdapter = new SongAdapter(this, data, this);
		mSongList.setAdapter(mSongAdapter);
		mSongList.setVisibility(View.VISIBLE);
		// The category branch of onOptionsItemSelected does the opposite swap, so only one of the
		// two lists is ever left visible.
		mCategoryList.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] searchBy = getResources().getStringArray(R.array.search_by);
		// An item's id is its index in the string array, so R.array.search_by must be ordered as
		// the SEARCH_BY_* codes are.
		for (int code = 0; code < searchBy.length; code++)
			menu.add(MENU_SEARCH_BY, code, code, searchBy[code]);
		String[] sortBy = getResources().getStringArray(R.array.sort_by);
		for (int type = 0; type < sortBy.length; type++)
			menu.add(MENU_SORT_BY, type, searchBy.length + type, sortBy[type]);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both groups number their ids from 0, so the group must be checked before the id; a sort
		// chosen before the songs load is dropped.
		if (item.getGroupId() == MENU_SORT_BY && mSongAdapter != null) {
			mSongAdapter.sortby(item.getItemId());
		} else if (item.getGroupId() == MENU_SEARCH_BY) {
			if (item.getItemId() == GetMusicFiles.SEARCH_BY_PLAYLIST) {
				showSongs(mGetMusicFiles.listSearchBy(GetMusicFiles.SEARCH_BY_PLAYLIST));
			} else {
				mCategoryList.setAdapter(new AdapterCategory(this, item.getItemId(), this,
						mGetMusicFiles.listSearchBy(item.getItemId())));
				mCategoryList.setVisibility(View.VISIBLE);
				mSongList.setVisibility(View.GONE);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A tap on a group: data is the whole map, and the group's key is the one at position in
	 * the map's key order, as AdapterCategory shows it.
	 */
	@Override
	public void onClick(Object data, int position, int actionCode, View v) {
		// A HashMap's key order stays the same while the map is unchanged, so position names the
		// same key here as in AdapterCategory: with keys in the order Cut, Road, position 1 gives
		// the songs of Road.
		HashMap<?, ?> groups = (HashMap<?, ?>) data;
		String key = groups.keySet().toArray()[position].toString();
		showSongs(groups.get(key));
	}

	@Override
	public void onRunningNotify() {
	}

	@Override
	public void onPreNotify() {
	}

	@Override
	public void onCancelNotify() {
	}

	@Override
	public void onGroupClick(int position) {
	}

	/**
	 * v is the song's action row, pos its group position in the list shown.
	 */
	@Override
	public void onChildClick(View v, int INDEX, MusicObject data, int pos) {
		switch (INDEX) {
		case SongAdapter.INDEX_PLAY:
			// getInstance first ends the player that is on, which shows its row's play button
			ImageView stop = (ImageView) v.findViewById(R.id.imageView_stop);
			CustomMideaPlayer.getInstance(this, (SeekBar) v.findViewById(R.id.seekBar1), stop,
					stop, data.songPath);
			// The tests expect play to come back and stop to hide again when stop is tapped or the
			// song ends.
			v.findViewById(R.id.imageView_play).setVisibility(View.GONE);
			stop.setVisibility(View.VISIBLE);
			break;
		case SongAdapter.INDEX_DELETE:
			// The lists change only when the file is gone from storage; a failed delete leaves
			// everything as it was and shows no message.
			if (new File(data.songPath).delete()) {
				mSongAdapter.deleteData(pos);
				// Removing it from GetMusicFiles as well keeps it out of every grouping built
				// later, not just the list shown now.
				mGetMusicFiles.deleteObject(data);
			}
			break;
		case SongAdapter.INDEX_EDIT:
			// the editor is not part of this app: Android hands the song to one
			Intent edit = new Intent(Intent.ACTION_EDIT);
			// contentUri gives null for a path the media store lacks, and the intent then carries
			// no data.
			edit.setDataAndType(contentUri(data.songPath), "audio/*");
			startActivity(Intent.createChooser(edit, getString(R.string.edit_with)));
			break;
		case SongAdapter.INDEX_SETTING:
			if (FROM_APP != null && FROM_APP.equals("photomovie")) {
				Intent result = new Intent();
				result.putExtra("path", data.songPath);
				setResult(RESULT_OK, result);
				finish();
			} else {
				RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
						contentUri(data.songPath));
				Toast.makeText(this, getString(R.string.ringtone_set, data.songName),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * The song's content Uri in the media store, external or internal, found by its path.
	 */
	private Uri contentUri(String path) {
		for (Uri store : new Uri[] { MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI }) {
			try (Cursor c = getContentResolver().query(store,
					new String[] { MediaStore.Audio.Media._ID },
					MediaStore.Audio.Media.DATA + " = ?", new String[] { path }, null)) {
				if (c.moveToFirst())
					return ContentUris.withAppendedId(store, c.getLong(0));
			}
		}
		return null;
	}
}
