/*
 * Holds one song's title, url and type string, plus a selection flag that callers can toggle. The
 * one-argument constructor sets only the title, which leaves url null and type at "acc". The
 * three-argument constructor sets all three.
 */
package com.norvalin.expendable;

public class SongInfo 
{
	private String songId;
	private boolean selected;
	public String title;
	public String url;
	public String type="acc";
	private int albumPosition;
	private int songPosition;
	
	public SongInfo(String title,String url,String type)
	{
		this.title = title;
		this.url=url;
		this.type = type;
	}
	
	public SongInfo(String title)
	{
		this.title = title;
	}
	
	public String getSongId() {
		return songId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getAlbumPos() {
		return albumPosition;
	}
	
	public int getSongPos() {
		return songPosition;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
