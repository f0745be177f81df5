/*
 * Stand-in for the device's audio output: Robolectric's ShadowMediaPlayer, told how long each WAV
 * and MP3 file under a folder plays, so that a player prepares, plays and ends. It plays no sound;
 * other formats are unknown to it, and the player refuses them.
 */
package com.quavivik.standin;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioOutput {
	private static final int[] MPEG1_KBPS = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192,
			224, 256, 320 };
	private static final int[] MPEG2_KBPS = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128,
			144, 160 };

	public static void install(File folder) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isDirectory()) {
				install(file);
				continue;
			}
			int duration = 0;
			try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
				duration = file.getName().endsWith(".wav") ? wavDuration(in) : mp3Duration(in);
			} catch (IOException | RuntimeException e) {
			}
			if (duration > 0)
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
						new ShadowMediaPlayer.MediaInfo(duration, 0));
		}
	}

	/** The data chunk's size over the fmt chunk's byte rate. */
	private static int wavDuration(RandomAccessFile in) throws IOException {
		long byteRate = 0;
		for (long at = 12; at + 8 <= in.length();) {
			in.seek(at);
			byte[] id = new byte[4];
			in.readFully(id);
			long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
			if (new String(id).equals("fmt ")) {
				in.skipBytes(4);
				byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
			} else if (new String(id).equals("data")) {
				return (int) (size * 1000 / byteRate);
			}
			at += 8 + size + (size & 1);
		}
		return 0;
	}

	/** The audio's bytes over the first frame's bit rate, past an ID3v2 tag and before an ID3v1 one. */
	private static int mp3Duration(RandomAccessFile in) throws IOException {
		byte[] head = new byte[10];
		in.readFully(head);
		long start = 0;
		if (head[0] == 'I' && head[1] == 'D' && head[2] == '3')
			start = 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7
					| (head[9] & 0x7f));
		long end = in.length();
		in.seek(end - 128);
		if (in.read() == 'T' && in.read() == 'A' && in.read() == 'G')
			end -= 128;
		in.seek(start);
		int b0 = in.read(), b1 = in.read(), b2 = in.read();
		if (b0 != 0xff || (b1 & 0xe0) != 0xe0)
			return 0;
		int kbps = ((b1 & 0x18) == 0x18 ? MPEG1_KBPS : MPEG2_KBPS)[b2 >> 4];
		// The length comes from the first frame's bit rate alone, as if every frame had it, unlike
		// a device's decoder, which also gives variable-bit-rate MP3s their true length.
		return (int) ((end - start) * 8 / kbps);
	}
}
