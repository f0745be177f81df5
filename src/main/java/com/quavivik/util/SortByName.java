/*
 * Comparator that orders MusicObject lists by one field, chosen once in the constructor.
 */
package com.quavivik.util;

import com.quavivik.mp3cutter.MusicObject;

import java.util.Comparator;

/**
 * Type 1 sorts by size, 2 by title, 3 by artist, 4 by album and 5 by parent folder. Any other type
 * always returns 0.
 */
public class SortByName implements Comparator<MusicObject> {
	private int mType=1;

	public SortByName(int type) {
		mType = type;
	}

	@Override
	public int compare(MusicObject a, MusicObject b) {
		int sign = 0;

		if (mType == 1) {
			if (a.fileSize > b.fileSize) {
				sign = 1;
			} else if (a.fileSize < b.fileSize) {
				sign = -1;
			}
		} else if (mType == 2) {
			// Only a's field is checked for null. Text comparisons ignore case, so "abc" and "ABC"
			// compare equal.
			if (a.songName == null)
				throw new IllegalArgumentException();
			sign = a.songName.compareToIgnoreCase(b.songName);
		} else if (mType == 3) {
			if (a.artistName == null)
				throw new IllegalArgumentException();
			sign = a.artistName.compareToIgnoreCase(b.artistName);
		} else if (mType == 4) {
			if (a.albumName == null)
				throw new IllegalArgumentException();
			sign = a.albumName.compareToIgnoreCase(b.albumName);
		} else if (mType == 5) {
			if (a.songPath == null)
				throw new IllegalArgumentException();
			// Compares parent folder names: "/x/Rock/a.mp3" against "/y/pop/b.mp3" compares "Rock"
			// with "pop" and returns a positive value, since r sorts after p when case is ignored.
			String[] spliter = a.songPath.split("/");
			String[] spliter2 = b.songPath.split("/");
			sign = spliter[spliter.length - 2].compareToIgnoreCase(spliter2[spliter2.length - 2]);
		}
		return sign;
	}
}
