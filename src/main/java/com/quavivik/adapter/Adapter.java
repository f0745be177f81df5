/*
 * Lists every song from a GetMusicFiles source, one media_select_row per song, showing artist,
 * album and title. The song list is read through getAllMusicFiles on each count and on each bind.
 * A tap on a row's data area is reported to onClickListItem with INDEX_BODY.
 */
package com.quavivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.mp3cutter.GetMusicFiles;
import com.quavivik.mp3cutter.MusicObject;
import com.quavivik.mp3cutter.R;

public class Adapter extends AbstactListAdapter {
	private final LayoutInflater mInflater;
	onClickListItem mClickListItem =null;
	/**
	 * Action codes for onClick; this adapter only sends INDEX_BODY.
	 */
	public static final int INDEX_PLAY = 0;
    public static final int INDEX_BODY = 1;
	public Adapter(Context context,onClickListItem obj,GetMusicFiles mGetMusicFiles) {
		super(context);
		this.mClickListItem = obj;
		this.mGetMusicFiles = mGetMusicFiles;
		mInflater = LayoutInflater.from(context);
		
	}
	public GetMusicFiles mGetMusicFiles;



	public int getCount() {
		return mGetMusicFiles.getAllMusicFiles().size();
	}

	public Object getItem(int position) {
		// Returns the position itself, boxed, not the song.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and cached in a ViewHolder tag only when no recycled view is given.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.media_select_row, null);
			holder = new ViewHolder();
			holder.artist = (TextView) convertView.findViewById(R.id.row_artist);
			holder.album = (TextView) convertView.findViewById(R.id.row_album);
			holder.title = (TextView) convertView.findViewById(R.id.row_title);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A final copy of the row view, so the click listener can hand it back.
		final View mView=convertView;
		final MusicObject mpModel = mGetMusicFiles.getAllMusicFiles().get(position);
		holder.artist.setText(mpModel.artistName);
		holder.album.setText(mpModel.albumName);
		holder.title.setText(mpModel.songName);
		
		// Bound again on each call, so a recycled row reports the position and song it now shows.
		convertView.findViewById(R.id.layout_data).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClickListItem.onClick(mpModel,position,INDEX_BODY,mView);
			}
			
			
		});
		
		return convertView;
	}
	static class ViewHolder {
		TextView artist;
		TextView album;
		TextView total;
		TextView title;
		ImageView icon;
		TextView disLike;
	}

	@Override
	public void setScrollStatus(boolean busy) {
		
	}

	@Override
	public void scrollIdle(AbsListView view) {
		
	}
	public interface onClickListItem
	{
	
		/**
		 * data is the tapped MusicObject, actionCode is one of the INDEX constants, and v is the
		 * whole row view.
		 */
		public void onClick(Object data, int position, int actionCode,View v);
	
	}
}
