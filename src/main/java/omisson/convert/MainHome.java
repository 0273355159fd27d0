/*
 * Starts the shared image loader once, then fills the pager with two list fragments, Music at
 * position 0 and Ringtone at 1, with matching titles. The public methods take a row's file path or
 * content uri and start the matching intent. Playing and editing use a file uri built by audio,
 * while sharing sends the content uri. The popup menus go to the static adapter that each tab
 * fragment stores when its activity is created.
 */
package omisson.convert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import omisn.convert.R;

import tools.adome.tab.view.slider.Music;
import tools.adome.tab.view.slider.Ringtone;

/**
 * The launcher: the Music and Ringtone tabs, and the actions their rows hand over. The image
 * loader is set up here once for every list of the app.
 */
public class MainHome extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is a process-wide singleton, so a recreated activity skips init instead of
		// configuring it a second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		setContentView(R.layout.main_home);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls this only when no fragment exists yet for the
				// position; each new fragment then replaces its class's static adapter.
				return position == 0 ? new Music() : new Ringtone();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "Music" : "Ringtone";
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Videos").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	// The only item opens the video list.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, VideoSelection.class));
		return true;
	}

	public void ViewPlay(String path) {
		startActivity(audio(Intent.ACTION_VIEW, path));
	}

	public void openpopMenu(View view, Uri uri, String path, int position) {
		// Needs the Music tab to have passed onActivityCreated, since the adapter field is set
		// there; open_Ringtone needs the same of the Ringtone tab.
		Music.audioListAdapter.showPopupWindow(view, uri, path, position);
	}

	public void open_Ringtone(View view, Uri uri, String path, int position) {
		Ringtone.audioListAdapter.showPopupWindow(view, uri, path, position);
	}

	public void callIntent(String path) {
		startActivity(Intent.createChooser(audio(Intent.ACTION_EDIT, path), "Edit"));
	}

	public void shareIntent(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share"));
	}

	private Intent audio(String action, String path) {
		return new Intent(action).setDataAndType(Uri.fromFile(new File(path)), "audio/*");
	}
}
