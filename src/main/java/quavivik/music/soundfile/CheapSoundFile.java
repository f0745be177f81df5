/*
 * Holds the audio extensions the app accepts and hands out the array itself, so a caller that
 * writes to it changes it for everyone.
 */
package quavivik.music.soundfile;

/**
 * The sound files the app handles, by their extension.
 */
public class CheapSoundFile {
	private static final String[] SUPPORTED_EXTENSIONS = new String[] {
			"mp3", "wav", "aac", "m4a", "amr", "3gpp", "ogg" };

	/**
	 * Lower-case extensions without the dot, as GetMusicFiles matches them against paths.
	 */
	public static String[] getSupportedExtensions() {
		return SUPPORTED_EXTENSIONS;
	}
}
