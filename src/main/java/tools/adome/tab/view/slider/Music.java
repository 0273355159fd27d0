/*
 * Builds the Music tab from audio rows whose music flag is set and keeps the adapter in a static
 * field for MainHome's popup calls. read is shared with Ringtone, and the flag passed to it
 * decides both the filter and which row class it builds.
 */
package tools.adome.tab.view.slider;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tools.my.adpter.view.GetRingTonInfo;
import tools.my.adpter.view.MusicData;
import tools.my.adpter.view.MyMusicAdpt;

/** The Music tab: the store's music through MyMusicAdpt, which DeleteIntent refreshes here. */
public class Music extends ListFragment {
	/**
	 * Replaced each time a Music fragment reaches onActivityCreated, so it refers to the adapter
	 * of the latest one.
	 */
	public static MyMusicAdpt audioListAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		audioListAdapter = new MyMusicAdpt(getActivity(), read(getActivity(), MediaStore.Audio.Media.IS_MUSIC), ImageLoader.getInstance());
		setListAdapter(audioListAdapter);
	}

	/**
	 * Reads the store's audio whose column flag is set, for both audio tabs: the ringtone rows
	 * come as GetRingTonInfo, the others as MusicData.
	 */
	@SuppressWarnings("unchecked")
	static <T extends MusicData> ArrayList<T> read(Context ctx, String flag) {
		ArrayList<T> list = new ArrayList<T>();
		// With the music flag this selects "is_music != 0", sorted by title.
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, flag + " != 0", null, MediaStore.MediaColumns.TITLE);
		while (c.moveToNext())
			list.add((T) (flag.equals(MediaStore.Audio.Media.IS_RINGTONE) ? new GetRingTonInfo(c) : new MusicData(c)));
		c.close();
		return list;
	}
}
