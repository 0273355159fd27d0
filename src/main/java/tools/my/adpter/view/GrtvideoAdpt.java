/*
 * Builds the rows of a video list from a private copy of the given video entries. The constructor
 * loads two typefaces from assets once. getView inflates a row only when no recycled view is
 * passed in, keeps its child views in a ViewHolder stored as the view's tag, then fills in the
 * text, the alternating background and the thumbnail for that position. Thumbnails load
 * asynchronously through the ImageLoader passed to the constructor. A tap on a row passes its
 * position to the hosting context, which must be a VideoSelection for the cast in the click
 * listener to succeed.
 */
package tools.my.adpter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import omisn.convert.R;

import omisson.convert.VideoSelection;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public final class GrtvideoAdpt extends BaseAdapter {

	LayoutInflater inflater;
	Context ctx;
	ArrayList<GetVideoInfo> videoList;
	ImageLoader imageLoader = null;
	Typeface type,type1;

	/**
	 * The entries are copied into a new list, so later changes to the caller's list never reach
	 * this adapter. Positions passed to callIntent index this copy.
	 */
	public GrtvideoAdpt(Context context, ArrayList<GetVideoInfo> videoDataList, ImageLoader imgloader) {
		this.ctx = context;
		imageLoader = imgloader;
		this.videoList = new ArrayList<GetVideoInfo>();
		this.videoList.addAll(videoDataList);
		inflater = LayoutInflater.from(ctx);
		type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
		type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");
	}

	public class ViewHolder {
		TextView videoName,filesize,fileduration;
		ImageView img_thumbnail;
		LinearLayout ll_background;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public GetVideoInfo getItem(int position) {
		videoList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Only freshly inflated rows need the view lookups and typefaces; a recycled row already
		// carries both in its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.custom_row_video, null);
			holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
			holder.fileduration = (TextView) view.findViewById(R.id.fileduration);
			holder.filesize = (TextView) view.findViewById(R.id.filesize);
			
			holder.videoName.setTypeface(type);
			holder.filesize.setTypeface(type1);
			holder.fileduration.setTypeface(type1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both branches must set the background because rows are recycled: a view first shown grey
		// at position 0 and reused at position 3 is cleared by setBackgroundResource(0).
		if (position % 2 == 0) {
			holder.ll_background.setBackgroundColor(Color.parseColor("#f8f8f8"));
		} else {
			holder.ll_background.setBackgroundResource(0);
		}
		holder.videoName.setText(videoList.get(position).getVideoName());
		holder.fileduration.setText("Time : "+videoList.get(position).getVideoDuration());
		holder.filesize.setText("Size : "+videoList.get(position).getVideoSize());
		// Options are rebuilt on every bind. resetViewBeforeLoading blanks a recycled ImageView so
		// the previous row's thumbnail does not show during the 100 ms delay and the load. Images
		// decode subsampled by powers of two and are then scaled to exactly 150 by 150 without
		// filtering.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.color.trans)
		.cacheInMemory(true)
		.resetViewBeforeLoading(true)
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.delayBeforeLoading(100)
		.displayer(new SimpleBitmapDisplayer())
		.postProcessor(new BitmapProcessor() {			
		@Override
		public Bitmap process(Bitmap bmp) {
					return Bitmap.createScaledBitmap(bmp, 150, 150, false);
				}
		}).build();

		imageLoader.displayImage(videoList.get(position).getVideoThumbUri(), holder.img_thumbnail, options);

		// The listener is replaced on every bind, so the captured position always belongs to the
		// row's current binding.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((VideoSelection) ctx).callIntent(position);
			}
		});
		return view;
	}
}
