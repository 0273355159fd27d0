/*
 * Adds nothing to MusicData; Music.read builds it for ringtone rows so the ringtone list has its
 * own element type.
 */
package tools.my.adpter.view;

import android.database.Cursor;

/** One ringtone row of the MediaStore, as the ringtone list shows it. */
public class GetRingTonInfo extends MusicData {
	public GetRingTonInfo(Cursor c) {
		super(c);
	}
}
