/*
 * Drives MainHome end to end under Robolectric. setUp writes real WAV and dummy MP4 files into
 * external storage, registers MediaStub for the "media" authority so it indexes them, and then
 * builds the activity. The helpers reach the tab lists, open a row's popup menu through the window
 * manager, tap dialog buttons, read store rows back and unwrap chooser intents. The tests check
 * list rows, the intents started by play, edit, share and delete, and the videos screen.
 */
package omisson.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import omisn.convert.R;

/** MainHome over the MediaStore stand-in, with two music files, a ringtone and two videos. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
	File root, a, b, r;
	MainHome home;

	@Before
	public void setUp() throws Exception {
		root = Environment.getExternalStorageDirectory();
		// a is 65 s, b is 125 s and r is 3 s, which are the durations the tests later expect as
		// "01:05", "02:05" and "00:03".
		a = wav("Music/a.wav", 65);
		b = wav("Music/b.wav", 125);
		r = wav("Ringtones/r.wav", 3);
		new File(root, "Movies").mkdirs();
		// The JDK cannot read these files, so MediaStub gives them a duration of 0. Only their
		// sizes matter here: 1048576 bytes gives "1.00 MB" and 2000 bytes gives "0.00 MB".
		Files.write(new File(root, "Movies/c1.mp4").toPath(), new byte[1048576]);
		Files.write(new File(root, "Movies/c2.mp4").toPath(), new byte[2000]);
		// This must come before the activity is built, because the tab fragments query the store
		// while it is being set up.
		Robolectric.setupContentProvider(MediaStub.class, "media");
		home = Robolectric.buildActivity(MainHome.class).setup().get();
	}

	@After
	public void tearDown() {
		// The loader is a singleton that outlives the test, so it is destroyed here to let the
		// next test's MainHome initialise it again.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	// 8000 one-byte frames a second
	File wav(String path, int seconds) throws Exception {
		// 65 s makes 520000 data bytes, which with the header is about 0.496 MB and shows as "0.50
		// MB".
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		AudioFormat format = new AudioFormat(8000, 8, 1, false, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000 * seconds]), format, 8000 * seconds), AudioFileFormat.Type.WAVE, f);
		return f;
	}

	ListView tab(int position) {
		// Relies on the fragment manager listing the fragments in pager order, Music first.
		return ((ListFragment) home.getSupportFragmentManager().getFragments().get(position)).getListView();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void assertRow(View row, String title, String time, String size) {
		assertEquals(title, text(row, R.id.tv_videoName));
		assertEquals("Time : " + time, text(row, R.id.fileduration));
		assertEquals("Size : " + size, text(row, R.id.filesize));
	}

	static void idle() {
		// Runs posted main-thread work, such as showing a popup or dialog, so its views exist
		// before they are searched.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The list of the popup menu opened last, among the window manager's windows.
	static ListView menu() {
		ListView menu = null;
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// Any root window holding a "Share" item counts, and a later window overwrites an earlier
		// match. The result is null if no menu is open.
		for (String name : windows.getViewRootNames()) {
			ArrayList<View> found = new ArrayList<View>();
			windows.getRootView(name).findViewsWithText(found, "Share", View.FIND_VIEWS_WITH_TEXT);
			for (View v : found)
				for (ViewParent p = v.getParent(); p != null; p = p.getParent())
					if (p instanceof ListView)
						menu = (ListView) p;
		}
		return menu;
	}

	// Taps the row's selection area and returns the menu it opens.
	ListView openMenu(int tab, int row) {
		tab(tab).getChildAt(row).findViewById(R.id.lnr_selection).performClick();
		idle();
		return menu();
	}

	// Opens the row's menu and taps the item at index item.
	void choose(int tab, int row, int item) {
		ListView menu = openMenu(tab, row);
		// The index serves as both position and id: 0 is Edit, 1 is Share and 2 is Delete.
		menu.performItemClick(menu.getChildAt(item), item, item);
		idle();
	}

	void tapDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	int storeRows() {
		// No selection is given, so music and ringtones are counted together: 3 at the start.
		Cursor c = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	// The file path that the store gives for a content uri.
	String path(Uri uri) {
		// The store's delete and query take the table from the uri, so querying the item uri with
		// its own id finds exactly that row.
		Cursor c = home.getContentResolver().query(uri, null, "_id = ?", new String[] { uri.getLastPathSegment() }, null);
		assertTrue(c.moveToFirst());
		String path = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		c.close();
		return path;
	}

	static Intent chosen(Activity activity) {
		// A chooser carries the real intent in EXTRA_INTENT, and that inner intent is what the
		// tests check.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void musicTabListsTheMusicWithEvenRowsShaded() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals("Music", pager.getAdapter().getPageTitle(0));
		assertEquals("Ringtone", pager.getAdapter().getPageTitle(1));
		ListView list = tab(0);
		// Every row fits on the screen, so the child count equals the row count.
		assertEquals(2, list.getChildCount());
		assertRow(list.getChildAt(0), "a", "01:05", "0.50 MB");
		assertRow(list.getChildAt(1), "b", "02:05", "0.95 MB");
		// Row 0 is even and carries the shaded background, while row 1 has none.
		assertEquals(0xfff8f8f8, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.ll_background).getBackground()).getColor());
		assertNull(list.getChildAt(1).findViewById(R.id.ll_background).getBackground());
	}

	@Test
	public void ringtoneTabListsTheRingtones() {
		ListView list = tab(1);
		assertEquals(1, list.getChildCount());
		assertRow(list.getChildAt(0), "r", "00:03", "0.02 MB");
	}

	@Test
	public void tappingARowPlaysItsFile() {
		tab(0).getChildAt(1).findViewById(R.id.ll_background).performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(b), play.getData());
		assertEquals("audio/*", play.getType());
		tab(1).getChildAt(0).findViewById(R.id.ll_background).performClick();
		assertEquals(Uri.fromFile(r), shadowOf(home).getNextStartedActivity().getData());
	}

	@Test
	public void theSelectionAreaOpensTheRowMenuInEitherTab() {
		for (int tab = 0; tab < 2; tab++) {
			ListView menu = openMenu(tab, 0);
			assertEquals(3, menu.getAdapter().getCount());
			String[] titles = { "Edit", "Share", "Delete" };
			for (int i = 0; i < 3; i++)
				assertEquals(titles[i], ((MenuItem) menu.getAdapter().getItem(i)).getTitle());
		}
	}

	@Test
	public void editStartsTheEditChooserOnTheFile() {
		choose(0, 1, 0);
		Intent edit = chosen(home);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(Uri.fromFile(b), edit.getData());
		assertEquals("audio/*", edit.getType());
	}

	@Test
	public void shareSendsTheRowsContentUri() {
		choose(1, 0, 1);
		Intent share = chosen(home);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals(r.getPath(), path(share.getParcelableExtra(Intent.EXTRA_STREAM)));
	}

	@Test
	public void deleteRemovesTheFileItsStoreRowAndTheListRow() {
		choose(0, 0, 2);
		tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(a.exists());
		// Of the three audio rows, a's is gone and two are left.
		assertEquals(2, storeRows());
		assertEquals(1, tab(0).getChildCount());
		assertEquals("b", text(tab(0).getChildAt(0), R.id.tv_videoName));
		choose(1, 0, 2);
		tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(r.exists());
		assertEquals(1, storeRows());
		assertEquals(0, tab(1).getChildCount());
	}

	@Test
	public void cancelOrAFileAlreadyGoneChangesNothing() {
		choose(0, 0, 2);
		tapDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(a.exists());
		// b's file disappears before the delete is confirmed. The store still ends with 3 rows and
		// the list with 2, so the delete changes nothing when the file is already gone.
		b.delete();
		choose(0, 1, 2);
		tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, storeRows());
		assertEquals(2, tab(0).getChildCount());
	}

	// Taps MainHome's action-bar item and opens the screen it asks for.
	ListView videos() {
		ArrayList<View> item = new ArrayList<View>();
		home.getWindow().getDecorView().findViewsWithText(item, "Videos", View.FIND_VIEWS_WITH_TEXT);
		item.get(0).performClick();
		// Robolectric records the started intent instead of launching it, so the videos activity
		// is built by hand from that intent.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(VideoSelection.class.getName(), open.getComponent().getClassName());
		VideoSelection videos = Robolectric.buildActivity(VideoSelection.class, open).setup().get();
		// VideoSelection sets a bare ListView as its content view, so it is the only child of the
		// content frame.
		return (ListView) ((ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void theVideosItemListsTheVideos() {
		ListView list = videos();
		assertEquals(2, list.getChildCount());
		assertRow(list.getChildAt(0), "c1", "00:00", "1.00 MB");
		assertRow(list.getChildAt(1), "c2", "00:00", "0.00 MB");
	}

	@Test
	public void tappingAVideoStartsTheEditChooserOnIt() {
		ListView list = videos();
		list.getChildAt(1).performClick();
		// The list was built with the VideoSelection activity as its context, and that activity is
		// where the chooser was started.
		Intent edit = chosen((Activity) list.getContext());
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("video/*", edit.getType());
		// The edit intent carries a content uri, which path resolves back to the file the store
		// indexed.
		assertEquals(new File(root, "Movies/c2.mp4").getPath(), path(edit.getData()));
	}
}
