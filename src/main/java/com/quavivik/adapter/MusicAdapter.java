/*
 * Shows a caller-supplied list of MusicObject songs, one media_select_row per song, with artist,
 * album and title. When a song has a songUri, that URI is used as the row icon. A tap on a row's
 * data area goes to onClickListItem with INDEX_BODY, the song, its position and the row view; with
 * no listener set, taps are ignored.
 */
package com.quavivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.mp3cutter.MusicObject;
import com.quavivik.mp3cutter.R;

import java.util.ArrayList;

public class MusicAdapter extends AbstactListAdapter {
	private final LayoutInflater mInflater;
	onClickListItem mClickListItem =null;
	/**
	 * Action codes for onClick; this adapter only sends INDEX_BODY.
	 */
	public static final int INDEX_PLAY = 0;
    public static final int INDEX_BODY = 1;
	/**
	 * songs must be an ArrayList of MusicObject. It is kept by reference, so changes show
	 * after notifyDataSetChanged.
	 */
	public MusicAdapter(Context context,onClickListItem obj,Object songs) {
		super(context);
		this.mClickListItem = obj;
		this.mSongs = (ArrayList<MusicObject>)songs;
		mInflater = LayoutInflater.from(context);
		
	}
	public ArrayList<MusicObject> mSongs;



	public int getCount() {
		return mSongs.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, boxed; the song is the entry of mSongs at that index.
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

		final View mView=convertView;
		final MusicObject mpModel = mSongs.get(position);
		// The icon is set only when the song has a URI, which setImageURI then loads as the image.
		if(mpModel.songUri !=null)
		{
			holder.icon.setImageURI(mpModel.songUri);
		}
		holder.artist.setText(mpModel.artistName);
		holder.album.setText(mpModel.albumName);
		holder.title.setText(mpModel.songName);
		
		// Bound again on each call, so a recycled row reports the song and position it now shows.
		convertView.findViewById(R.id.layout_data).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mClickListItem !=null)
				{
					mClickListItem.onClick(mpModel,position,INDEX_BODY,mView);
				}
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
		 * data is the tapped MusicObject, and v is the whole row view rather than just the tapped
		 * area.
		 */
		public void onClick(Object data, int position, int actionCode,View v);
	
	}
}
