/*
 * Lists groups of songs held in a map from group name to song list, one group_media_select_row per
 * entry. Each row shows the trimmed name, the first song's path and a song count. The row icon
 * depends on the search code given to the constructor. A tap anywhere on a row passes the whole
 * map and the row position to onClickListItem.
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

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterCategory extends AbstactListAdapter {
	private final LayoutInflater mInflater;
	onClickListItem mClickListItem =null;
	/**
	 * The GetMusicFiles search code, which selects the row icon; other values leave the layout's
	 * icon.
	 */
	int msearchIndex = -1;
	public static final int INDEX_PLAY = 0;
    public static final int INDEX_BODY = 1;
	public AdapterCategory(Context context,int searchIndex,onClickListItem obj,Object groups) {
		super(context);
		msearchIndex=searchIndex;
		this.mClickListItem = obj;
		// groups must be a HashMap from String to ArrayList of MusicObject, or this cast throws
		// ClassCastException; the map is kept by reference.
		this.mGroups = (HashMap<String,ArrayList<MusicObject>>)groups;
		mInflater = LayoutInflater.from(context);
		
	}
	public HashMap<String,ArrayList<MusicObject>> mGroups;



	public int getCount() {
		// One row for each map key.
		return mGroups.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_media_select_row, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.row_artist);
			holder.total = (TextView) convertView.findViewById(R.id.row_title);
			holder.path = (TextView) convertView.findViewById(R.id.row_album);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Folder and own-folder searches share the folder icon; album and artist searches each get
		// their own icon.
		if(msearchIndex ==GetMusicFiles.SEARCH_BY_FOLDER)
		{
			holder.icon.setImageResource(R.drawable.btn_mymusic_icon_folder);
		}
		else if(msearchIndex ==GetMusicFiles.SEARCH_OWN_FOLDER)
		{
			holder.icon.setImageResource(R.drawable.btn_mymusic_icon_folder);
		}
		else if(msearchIndex ==GetMusicFiles.SEARCH_BY_ALBUM)
		{
			holder.icon.setImageResource(R.drawable.menu_album_i);
		}
		else if(msearchIndex ==GetMusicFiles.SEARCH_BY_ARTIST)
		{
			holder.icon.setImageResource(R.drawable.menu_artist_i);
		}
		final View mView=convertView;
		 
		// Row order follows the HashMap's key order, which is not sorted. The name is shown trimmed;
		// the lookups below use the key as it is.
		final String groupName =mGroups.keySet().toArray()[position].toString();
		holder.name.setText(groupName.trim());
		// Each group's list must hold at least one song, because the path comes from its first
		// entry; an empty list throws IndexOutOfBoundsException.
		holder.path.setText(mGroups.get(groupName).get(0).songPath);
		// For example, a group with three songs shows "Total: 3".
		holder.total.setText("Total: "+mGroups.get(groupName).size());
		
		// The whole row is clickable here, while the song adapters listen on layout_data only.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing.
				if(mClickListItem !=null)
				{
					mClickListItem.onClick(mGroups,position,INDEX_BODY,mView);
				}
			}
			
			
		});
		
		return convertView;
	}
	static class ViewHolder {
		TextView name;
		TextView total;
		TextView path;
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
		 * For this adapter, data is the whole group map and position is the row index in its key
		 * order.
		 */
		public void onClick(Object data, int position, int actionCode,View v);
	
	}
}
