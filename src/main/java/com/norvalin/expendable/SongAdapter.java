/*
 * Shows a list of MusicObject entries as an expandable list. Each group is one song row with
 * title, album, artist and formatted size. Its single child is a strip of edit, play, delete and
 * setting buttons. Each button reports to the ExpendableClickListener with its action code, the
 * song and the group position. deleteData and sortby change the held list in place and then call
 * notifyDataSetChanged to redraw.
 */
package com.norvalin.expendable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.mp3cutter.MusicObject;
import com.quavivik.mp3cutter.R;
import com.quavivik.util.SortByName;
import com.quavivik.util.Util;

import quavivik.music.mp3cutter.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongAdapter extends BaseExpandableListAdapter 
{
	Context context;
	LayoutInflater inflater;
	List<MusicObject> primaryList;
	ExpendableClickListener mClickListener;
	/**
	 * Action codes passed as INDEX to onChildClick, one for each button in the child row.
	 */
	public static final int INDEX_EDIT = 0;
    public static final int INDEX_PLAY = 1;
    public static final int INDEX_DELETE = 2;
    public static final int INDEX_SETTING = 3;
	public SongAdapter(Context c,Object data,ExpendableClickListener expendableClickListener)
	{
		this.context = c;
		// data must be an ArrayList of MusicObject, or this cast throws ClassCastException; the
		// list is held by reference, so deleteData and sortby also change the caller's list.
		this.primaryList= (ArrayList<MusicObject>)data;
		this.mClickListener = expendableClickListener;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int arg0) {
		// Every group has exactly one child, the button row built in getChildView.
		return 1;
	}

	@Override
	public synchronized Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public synchronized int getGroupCount() {
		return primaryList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public synchronized View getGroupView(int position, boolean arg1, View v, ViewGroup arg3) {
		GroupHolder holder;
		// A new row view is inflated and its TextViews cached in a GroupHolder tag only once;
		// recycled views reuse that holder and are refilled for the current position.
		if (v == null) {
			v = inflater.inflate(R.layout.media_select_row, null);
			holder = new GroupHolder();
			holder.title = (TextView) v.findViewById(R.id.row_title);
			holder.album = (TextView) v.findViewById(R.id.row_album);
			holder.artist = (TextView) v.findViewById(R.id.row_artist);
			holder.size = (TextView) v.findViewById(R.id.row_size);
			v.setTag(holder);
		} else {
			holder = (GroupHolder) v.getTag();
		}
		MusicObject info = primaryList.get(position);

		holder.title.setText(info.songName);
		holder.album.setText(info.albumName);
		holder.artist.setText(info.artistName);
		holder.size.setText(Util.getFileSizeInFormat(info.fileSize));
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}
	class GroupHolder {
		TextView title;
		TextView album;
		TextView artist;
		TextView size;
		
	}

	@Override
	public View getChildView(final int parentPosition, final int arg1, boolean arg2, View v,ViewGroup parent) 
	{
		if (v == null) 
		{
			v = inflater.inflate(R.layout.sublist, null);
			ChildHolder holder = new ChildHolder();
			v.setTag(holder);
		}
		// Listeners are bound again on each call because a recycled child row may now sit under a
		// different group, and each listener captures this parentPosition.
		clickViews(v,parentPosition);
		return v;
	}
	
	// The listener always receives the whole child row, not the clicked button.
	private void clickViews(final View v,final int parentPosition)
	{
		// Shows the play button unless the stop button is visible, so a row that is playing keeps
		// its stop button.
		if(v.findViewById(R.id.imageView_stop).getVisibility()!=View.VISIBLE)
		{
			v.findViewById(R.id.imageView_play).setVisibility(View.VISIBLE);
		}
		
		v.findViewById(R.id.imageView_play).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The song is looked up when the click happens, so it is whatever sits at
				// parentPosition in the list at that moment.
				mClickListener.onChildClick(v,INDEX_PLAY, primaryList.get(parentPosition),parentPosition);
				
			}
		});
		
		v.findViewById(R.id.imageView_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mClickListener.onChildClick(v,INDEX_DELETE, primaryList.get(parentPosition),parentPosition);
				
			}
		});
		
		v.findViewById(R.id.imageView_edit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mClickListener.onChildClick(v,INDEX_EDIT, primaryList.get(parentPosition),parentPosition);
				
			}
		});
		
		// When FROM_APP is "photomovie", the setting button shows the ok image instead.
		if(MainActivity.FROM_APP!=null && MainActivity.FROM_APP.equals("photomovie"))
		{
			((ImageView)v.findViewById(R.id.imageView_setting)).setImageResource(R.drawable.btn_ok);
		}
		v.findViewById(R.id.imageView_setting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mClickListener.onChildClick(v,INDEX_SETTING, primaryList.get(parentPosition),parentPosition);
				
			}
		});
	}
	
	 public void parseData()
	 {
	 }
	 
	 class ChildHolder {
			ImageView image;
			TextView text;
		}
	 
	 /**
	  * Removes the song at pos and redraws; a pos outside 0 to size minus one throws
	  * IndexOutOfBoundsException.
	  */
	 public void deleteData(int pos)
	 {
		 this.primaryList.remove(pos);
		 this.notifyDataSetChanged();
	 }
	 public List<MusicObject> getFullList() { 
			return primaryList;
		}


	 
	 public void sortby(int type) {

			switch (type) {
			case 0:
				// type 0 only reverses the current order
				Collections.reverse(this.primaryList);
				break;
			default:
				// Any nonzero type is passed to SortByName as its constructor argument.
				Collections.sort(this.primaryList, new SortByName(
						type));
				break;

			}
			// Redraws after either branch, because both reorder the list in place.
			this.notifyDataSetChanged();
		}
	 


}
