/*
 * Copies one audio row into a plain object when it is built, so it stays valid after the cursor
 * moves or closes. The static time and size helpers do the formatting for both the audio and the
 * video rows.
 */
package tools.my.adpter.view;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * One audio row of the MediaStore, read from the cursor's current position, as the music list
 * shows it.
 */
public class MusicData {
	/**
	 * The content uri is what sharing sends, while Audiopath, the file path, is what play and edit
	 * turn into a file uri.
	 */
	public Uri uri;
	public String Audiopath;
	String audioName,duration,size;
	long albumid;

	public MusicData(Cursor c) {
		uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
		Audiopath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		audioName = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
		duration = time(c);
		size = size(c);
		albumid = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
	}

	// The video rows format their duration and size the same way.
	static String time(Cursor c) {
		// Milliseconds are truncated to whole seconds, for example 125000 ms gives 125 s, then
		// "02:05". Minutes are not capped, so 3700 s gives "61:40".
		long seconds = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	static String size(Cursor c) {
		// Bytes are divided by 1048576 and rounded to two places: 1048576 gives "1.00 MB" and
		// 1000044 gives "0.95 MB". Locale.US keeps the decimal point whatever the device locale.
		return String.format(Locale.US, "%.2f MB", c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)) / (1024.0 * 1024.0));
	}

	public String getAudioName() {
		return audioName;
	}

	public String getDuration() {
		return duration;
	}

	public String getSize() {
		return size;
	}

	public long getAlbumid() {
		return albumid;
	}
}
