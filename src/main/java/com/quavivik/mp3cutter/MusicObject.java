/*
 * Holds one audio file's title, artist, album and path as read by GetMusicFiles. The constructor
 * also records the file's size at that moment. songUrl and folderPath are not set by the
 * constructor and stay empty unless assigned.
 */
package com.quavivik.mp3cutter;

import android.net.Uri;

import com.quavivik.util.Util;

public class MusicObject {
	public Uri songUri = null;
	public String songName = "";
	public String folderPath = "";
	public long fileSize = 0;
	@Override
	public String toString() {
		return "MusicObject [songName=" + songName + ", artistName="
				+ artistName + ", albumName=" + albumName + "]";
	}

	public String songUrl = "";
	public String songPath = "";

	public String artistName = "";
	public String albumName = "";

	public MusicObject(Uri songUri, String songName, String artistName,
			String albumName, String songPath) {
		this.songUri = songUri;

		this.songName = songName;
		this.artistName = artistName;
		this.albumName = albumName;
		this.songPath = songPath;
		fileSize = Util.getFileSize(this.songPath);

	}
}
