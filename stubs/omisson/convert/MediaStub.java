package omisson.convert;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * Stand-in for the device's MediaStore (authority "media"), which Robolectric does not have. On
 * creation it indexes the files under the external storage as a media scanner would: audio under
 * Music/ as music, under Ringtones/ as ringtones, videos under Movies/. It serves query and delete
 * on SQLite, whatever volume the uri names. Register it with Robolectric.setupContentProvider.
 */
public class MediaStub extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _size INTEGER, duration INTEGER, album_id INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, _size INTEGER, duration INTEGER)");
		File root = Environment.getExternalStorageDirectory();
		index(new File(root, "Music"), "audio", "is_music");
		index(new File(root, "Ringtones"), "audio", "is_ringtone");
		index(new File(root, "Movies"), "video", null);
		return true;
	}

	void index(File dir, String table, String flag) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			String name = f.getName();
			ContentValues v = new ContentValues();
			v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
			v.put("_data", f.getPath());
			v.put("_size", f.length());
			v.put("duration", duration(f));
			if (flag != null)
				v.put(flag, 1);
			db.insert(table, null, v);
		}
	}

	// The JDK reads wav, aiff and au; any other file gets 0, as a scanner gives an unreadable one.
	static long duration(File f) {
		try {
			AudioFileFormat format = AudioSystem.getAudioFileFormat(f);
			return Math.max(0, (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate()));
		} catch (Exception e) {
			return 0;
		}
	}

	// content://media/VOLUME/audio/... or content://media/VOLUME/video/...
	static String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every uri, while the real MediaStore returns a MIME type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores nothing and returns null, unlike the real MediaStore, which inserts the row and
		// returns its uri.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Changes no rows and always reports 0.
		return 0;
	}
}
