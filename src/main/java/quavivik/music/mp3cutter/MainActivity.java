package quavivik.music.mp3cutter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.norvalin.expendable.ExpendableClickListener;
import com.norvalin.expendable.SongAdapter;
import com.quavivik.mp3cutter.GetMusicFiles;
import com.quavivik.mp3cutter.MusicObject;
import com.quavivik.mp3cutter.R;

/**
 * The music app's start. It loads the device's audio through GetMusicFiles and shows the songs
 * through SongAdapter, one group a song with its action row as the child.
 */
public class MainActivity extends Activity implements GetMusicFiles.onTaskNotify,
		ExpendableClickListener {
	/**
	 * The start intent's extra "FROM_APP". SongAdapter reads it: "photomovie" turns the setting
	 * button into an OK button.
	 */
	public static String FROM_APP = null;

	GetMusicFiles mGetMusicFiles = null;
	ExpandableListView mSongList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FROM_APP = getIntent().getStringExtra("FROM_APP");
		mSongList = (ExpandableListView) findViewById(R.id.expandableListView_songs);
		mGetMusicFiles = new GetMusicFiles(this, this);
		mGetMusicFiles.execute();
	}

	@Override
	public void onPostNotify() {
		mSongList.setAdapter(new SongAdapter(this, mGetMusicFiles
				.listSearchBy(GetMusicFiles.SEARCH_BY_PLAYLIST), this));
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

	@Override
	public void onChildClick(View v, int INDEX, MusicObject data, int pos) {
	}
}
