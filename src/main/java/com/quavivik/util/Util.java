/*
 * Static file-size helpers; each returns a fallback, 0 or "00:00", when the call it wraps throws.
 */
package com.quavivik.util;

import java.io.File;

public class Util {
	/**
	 * GetMusicFiles leaves out files of this many bytes or fewer.
	 */
	public static final int MIN_FILE_SIZE = 10;

	public static String getFileSizeInFormat(long size) {
		String songFileSize = "00:00";
		try {
			songFileSize = com.dalnovan.Util.formatByte(size);
		} catch (Exception e1) {
		}
		return songFileSize;
	}

	public static long getFileSize(String path) {
		long fileSize = 0;
		try {
			fileSize = new File(path).length();
		} catch (Exception e) {
		}
		return fileSize;
	}
}
