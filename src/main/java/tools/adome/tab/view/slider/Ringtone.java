/*
 * Builds the Ringtone tab from audio rows flagged as ringtones, read through Music.read, and keeps
 * its adapter in a static field for MainHome.open_Ringtone.
 */
package tools.adome.tab.view.slider;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import tools.my.adpter.view.MyRingToneAdpt;

/** The Ringtone tab: the store's ringtones through MyRingToneAdpt, which DeleteIntent refreshes here. */
public class Ringtone extends ListFragment {
	public static MyRingToneAdpt audioListAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing IS_RINGTONE makes read build GetRingTonInfo rows, which matches the list type
		// this adapter takes.
		audioListAdapter = new MyRingToneAdpt(getActivity(), Music.read(getActivity(), MediaStore.Audio.Media.IS_RINGTONE), ImageLoader.getInstance());
		setListAdapter(audioListAdapter);
	}
}
