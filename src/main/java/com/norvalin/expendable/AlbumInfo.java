/*
 * Holds an album title and its songs; getChildCount reports how many songs the album has.
 */
package com.norvalin.expendable;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo 
{
	
	List<SongInfo>songList = new ArrayList<SongInfo>();
	 String title;
	 String year;
	

	public AlbumInfo(String title,ArrayList<SongInfo> data)
	{
		this.title = title;
		// Replaces the initial empty list with the caller's list itself, so changes to it show
		// here.
		this.songList=data;
	}
	
	
	
	
	public List<SongInfo> getSongs() {
		return songList;
	}
	
	public String getTitle() {
		return title;
	}
	
	
	public int getChildCount()
	{
		return songList.size();
	}

}
