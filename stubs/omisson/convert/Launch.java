package omisson.convert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import omisn.convert.R;

import tools.adome.tab.view.slider.Music;
import tools.adome.tab.view.slider.Ringtone;

/**
 * The start, with Robolectric as the host: copies the folder -Dmedia=DIR (Music/, Ringtones/,
 * Movies/) into the emulated external storage, starts MainHome over the MediaStore stand-in,
 * prints the rows of each tab and writes the screen to target/MainHome.png.
 * Run it with: mvn test -Dtest=Launch -Dmedia=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		copy(new File(System.getProperty("media")), Environment.getExternalStorageDirectory());
		Robolectric.setupContentProvider(MediaStub.class, "media");
		MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
		print("Music", Music.audioListAdapter);
		print("Ringtone", Ringtone.audioListAdapter);
		View decor = home.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/MainHome.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/MainHome.png");
	}

	static void print(String tab, BaseAdapter adapter) {
		System.out.println(tab + ":");
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			System.out.println("  " + text(row, R.id.tv_videoName) + " | " + text(row, R.id.fileduration) + " | " + text(row, R.id.filesize));
		}
	}

	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list())
				copy(new File(from, name), new File(to, name));
		} else {
			Files.copy(from.toPath(), to.toPath());
		}
	}
}
