/*
 * Copies title, formatted duration, formatted size and content uri from the cursor's current row.
 * It reuses MusicData's formatting, so videos show "mm:ss" and "N.NN MB" like the audio lists.
 */
package tools.my.adpter.view;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

/** One video row of the MediaStore, read from the cursor's current position. */
public class GetVideoInfo {
	String videoName,videoDuration,videoSize,videoThumbUri;

	public GetVideoInfo(Cursor c) {
		videoName = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
		// A video of 0 ms gives "00:00", and 2000 bytes gives "0.00 MB".
		videoDuration = MusicData.time(c);
		videoSize = MusicData.size(c);
		// The image loader makes the thumbnail from the video's content uri.
		videoThumbUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))).toString();
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public String getVideoThumbUri() {
		return videoThumbUri;
	}
}
