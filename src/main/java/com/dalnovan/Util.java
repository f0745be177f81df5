/*
 * Stateless static helpers for external-storage state and paths, size and duration text, display
 * metrics, the debuggable flag, and the storage mount points read from /proc/mounts. Each method
 * works on its own, and none keeps state between calls.
 */
package com.dalnovan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Util {
	static public boolean isSdCardWriteable() {
		boolean result = false;
		
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount reports a different state and yields false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			result = true;
		} 
		
		return result;
	}
	
	static public String getExternalStorageDirectory() {
		String result = "";
		
		result = Environment.getExternalStorageDirectory().toString();
		
		return result;
	}
	
	static public String getAppPath() {
		String result = "";
				
		// With storage at "/sdcard" and a data directory of "/data", this gives
		// "/sdcard/Android/data/com.dalnovan/".
		result = getExternalStorageDirectory() + "/Android" +
					Environment.getDataDirectory().getPath() +
					"/" + "com.dalnovan" + "/";
		
		return result;
	}
	
	static public String formatByte(long length) {
		String result = "";
		
		// With 1536 bytes this gives "1.50KB"; 3,145,728 bytes is 3072 KB, which is over 1024, so
		// "3.00MB". Exactly 1,048,576 bytes is not over 1024 KB and stays "1024.00KB". The default
		// locale sets the decimal mark.
		float fLength = length/1024.0f;
		if (fLength > 1024.0f) {
			fLength = fLength/1024.0f;
			result = String.format("%.2f", fLength); 
			result += "MB"; 
		} else {
			result = String.format("%.2f", fLength); 
			result += "KB"; 
		}
		
		return result;
	}
	
	static public String formatMSec(long msec) {
		String result = "";
		// Milliseconds are truncated. For 3,725,000 ms: sec 3725, hour 1, minutes 62-60=2, sec
		// 3725-3600-120=5, giving "1:02:05"; hours are not padded.
		int sec = (int)(msec/1000);
		
		int hour = sec/60/60;
		int minutes = sec/60;
		
		minutes = minutes - (60 * hour);
		sec = sec - (60 * 60 * hour) - (minutes * 60);
		
		
		result = String.format("%1$s:%2$s:%3$s",
				String.format("%d", hour),
				String.format("%02d", minutes),
				String.format("%02d", sec));
			
		
		return result;
	}
	
	static public float dipToPixel(int dip, Activity activity) {
		float s;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// scaledDensity includes the user's font scale; 10 dip at 2.0 gives 20.0 px.
		s = dip * metrics.scaledDensity;

		return s;
	}
	
	static public int diplayWidth(Activity act) {
		int result = 0;
		
		Display disp = act.getWindowManager().getDefaultDisplay();
		
		result = disp.getWidth();
		
		return result;
	}
	
	static public int diplayHeight(Activity act) {
		int result = 0;
		
		Display disp = act.getWindowManager().getDefaultDisplay();
		
		result = disp.getHeight();
		
		return result;
	}
	
	static public boolean isDebuggable(Context ctx)
	{
	    boolean debuggable = false;

	    PackageManager pm = ctx.getPackageManager();
	    try
	    {
	        ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
	        debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        /*debuggable variable will remain false*/
	    }

	    return debuggable;
	}
	
	static public void log(String msg) {
	}
	
	/**
	 * Returns the primary external storage mount point plus vold-backed mounts, minus the secure,
	 * asec, obb, mapper and tmpfs ones. It returns null if /proc/mounts cannot be read.
	 */
	static public String[] getStorageDirectories() { 
		String[] ret = null;
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			ArrayList<String> list = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				// A line qualifies if "vfat" or "/mnt" appears anywhere in it, not only in the
				// mount-point field.
				if (line.contains("vfat") || line.contains("/mnt")) {
					StringTokenizer tokens = new StringTokenizer(line, " ");
					// The first field is the device; the second is the mount point.
					tokens.nextToken();
					String mountPoint = tokens.nextToken();
					// always add the primary external storage mount point
					if (mountPoint.equals(Environment.getExternalStorageDirectory().getPath())) {
						list.add(mountPoint);
					} else if (line.contains("/dev/block/vold")) {
						if (!line.contains("/mnt/secure") && !line.contains("/mnt/asec") &&
							!line.contains("/mnt/obb") && !line.contains("/dev/mapper") &&
							!line.contains("tmpfs")) {
							list.add(mountPoint);
						}
					}
				}
			}

			// nothing found: fall back to the primary external storage
			if (list.size() == 0) {
				// This fallback entry ends with "/", unlike mount points taken from the file.
				list.add(Environment.getExternalStorageDirectory() + "/");		
			}		
			
			ret = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ret[i] = list.get(i);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}	
		    return ret;

	}

}
