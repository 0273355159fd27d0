/*
 * Reads every video row once in onCreate, sorted by title, into videoList and shows it through
 * GrtvideoAdpt with the shared image loader. callIntent maps a tapped position back to the same
 * list, so the adapter and this list must keep the same order.
 */
package omisson.convert;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tools.my.adpter.view.GetVideoInfo;
import tools.my.adpter.view.GrtvideoAdpt;

/** Lists the store's videos; a tapped one is handed to an editor. */
public class VideoSelection extends AppCompatActivity {
	ArrayList<GetVideoInfo> videoList = new ArrayList<GetVideoInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null projection returns all columns, and GetVideoInfo picks the ones it needs by name.
		Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.MediaColumns.TITLE);
		// Each GetVideoInfo copies its values while the cursor sits on its row, which is why the
		// cursor can be closed straight after the loop.
		while (c.moveToNext())
			videoList.add(new GetVideoInfo(c));
		c.close();
		ListView list = new ListView(this);
		list.setAdapter(new GrtvideoAdpt(this, videoList, ImageLoader.getInstance()));
		setContentView(list);
	}

	public void callIntent(int position) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setDataAndType(Uri.parse(videoList.get(position).getVideoThumbUri()), "video/*");
		startActivity(Intent.createChooser(intent, "Edit"));
	}
}
