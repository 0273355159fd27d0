/*
 * Builds the rows of a ringtone list from GetRingTonInfo entries, in the same row layout used for
 * music, and supplies the popup menu and delete confirmation for those rows. getView fills each
 * row's text and alternating background and loads album art from the media store by album id. A
 * tap on the row passes the path to MainHome.ViewPlay, and a tap on the selection area passes the
 * tapped view, uri, path and position to MainHome.open_Ringtone. showPopupWindow dispatches menu
 * items by title to editing, sharing or DeleteIntent. After confirmation, DeleteIntent removes the
 * file, its media store row and the shared list entry, then refreshes the adapter held by
 * Ringtone. The hosting context must be a MainHome.
 */
package tools.my.adpter.view;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import omisn.convert.R;

import omisson.convert.MainHome;

import tools.adome.tab.view.slider.Ringtone;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Adapter for the ringtone list. It uses the same row layout as the music list. ctx and audioList
 * are static, so DeleteIntent works on the context and list of the most recently constructed
 * adapter.
 */
public final class MyRingToneAdpt extends BaseAdapter {
	LayoutInflater inflater;
	static Context ctx;
	static ArrayList<GetRingTonInfo> audioList;
	ImageLoader imageLoader = null;
	Typeface type,type1;
	
	/**
	 * Each construction replaces the shared static context and list with this context and a fresh
	 * copy of audioDataList, so the caller's list is never altered by deletes.
	 */
	public MyRingToneAdpt(Context context,ArrayList<GetRingTonInfo> audioDataList, ImageLoader imgloader) {
		this.ctx = context;
		imageLoader = imgloader;
		this.audioList = new ArrayList<GetRingTonInfo>();
		this.audioList.addAll(audioDataList);
		inflater = LayoutInflater.from(ctx);
		type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avenirl.otf");
		type = Typeface.createFromAsset(ctx.getAssets(), "fonts/avaiour.otf");
		type1 = Typeface.createFromAsset(ctx.getAssets(), "fonts/av2.otf");
	}

	public class ViewHolder {
		TextView videoName,filesize,fileduration;
		
		ImageView img_thumbnail;
		LinearLayout ll_background;
		ImageButton chkbox;
		LinearLayout lnr_selection;
	}

	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public GetVideoInfo getItem(int position) {
		audioList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
	
		final ViewHolder holder;
		// Child lookups and typefaces happen once per inflated row; recycled rows reuse the
		// ViewHolder from their tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.row_music, null);
			holder.videoName = (TextView) view.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = (ImageView) view
					.findViewById(R.id.img_thumbnail);
			
			holder.ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
			holder.chkbox = (ImageButton) view.findViewById(R.id.chkbox);
			holder.lnr_selection = (LinearLayout) view.findViewById(R.id.lnr_selection);
			
			holder.fileduration = (TextView) view.findViewById(R.id.fileduration);
			holder.filesize = (TextView) view.findViewById(R.id.filesize);
			holder.videoName.setTypeface(type);
			holder.filesize.setTypeface(type1);
			holder.fileduration.setTypeface(type1);
			
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both parities set the background so that a recycled row does not keep the color from its
		// earlier position.
		if (position % 2 == 0) {
			holder.ll_background.setBackgroundColor(Color.parseColor("#f8f8f8"));
		} else {
			holder.ll_background.setBackgroundResource(0);
		}
		
		holder.videoName.setText(audioList.get(position).getAudioName());
		holder.fileduration.setText("Time : "+audioList.get(position).getDuration());
		holder.filesize.setText("Size : "+audioList.get(position).getSize());
		
		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
				audioList.get(position).getAlbumid());
		// Art decodes subsampled by powers of two, is scaled to 150 by 150 without filtering and
		// drawn with a rounded-corner radius of 100. A recycled ImageView is cleared before
		// loading, so stale art does not linger.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.trans).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new RoundedBitmapDisplayer(100))
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						return Bitmap.createScaledBitmap(bmp, 150, 150, false);
					}
				}).build();
		imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail,
				options);
		
		// Entries are looked up when tapped, using the captured index into the shared static list
		// as it stands at that time.
		holder.lnr_selection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				((MainHome) ctx).open_Ringtone(arg0,audioList.get(position).uri,audioList.get(position).Audiopath,position);
			}
		});
		
		holder.ll_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainHome)ctx).ViewPlay(audioList.get(position).Audiopath);
			}
		});

		return view;
	}
	
	/**
	 * Anchors the menu to view. The uri feeds sharing, the path feeds editing and deleting, and
	 * position is the shared-list index DeleteIntent will remove.
	 */
	public void showPopupWindow(final View view,final Uri muri,final String audiopath,final int position) {
		PopupMenu popup = new PopupMenu(ctx, view);
		// Force the popup menu to show item icons
		try {
		    // Looks up the private mPopup helper and calls setForceShowIcon(true) on it through
		    // reflection. Any exception is printed and the menu is still shown, without icons.
		    Field[] fields = popup.getClass().getDeclaredFields();
		    for (Field field : fields) {
		        if ("mPopup".equals(field.getName())) {
		            field.setAccessible(true);
		            Object menuPopupHelper = field.get(popup);
		            Class<?> classPopupHelper = Class.forName(menuPopupHelper
		                    .getClass().getName());
		            Method setForceIcons = classPopupHelper.getMethod(
		                    "setForceShowIcon", boolean.class);
		            setForceIcons.invoke(menuPopupHelper, true);
		            break;
		        }
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup_menu, popup.getMenu());
		 
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	            	// Dispatch relies on exact title text from popup_menu. An unmatched item
	            	// performs no action yet still returns true.
	            	if(item.getTitle().equals("Edit")){
	            		((MainHome)ctx).callIntent(audiopath);
					}else if(item.getTitle().equals("Share")){
						((MainHome)ctx).shareIntent(muri);
					}else if(item.getTitle().equals("Delete")){
						DeleteIntent(audiopath, position);
					}
	                return true;
	            }

	        });
		 

	        popup.show();
	}
	
	/**
	 * Static, so it acts on the context and list left by the most recently built adapter. pos must
	 * still be a valid index in that list when Delete is pressed.
	 */
	public static void DeleteIntent(final String audiopath,final int pos) {
		new AlertDialog.Builder(ctx)
		.setMessage("Are you sure you want to delete this file ?")
		.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				File f = new File(audiopath);
				// When the file no longer exists, the confirmation does nothing and the list entry
				// stays.
				if (f.exists()) {
					f.delete();
					try {
						// Errors from the store delete leave the list entry and displayed row in
						// place, and are shown in a toast.
						final Uri uri = MediaStore.Audio.Media.getContentUriForPath(audiopath);
						ctx.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { audiopath });
						// Removal shifts every later entry down one index; removing index 0 of
						// three entries moves entries 1 and 2 to 0 and 1.
						audioList.remove(pos);
						// The refresh goes through Ringtone.audioListAdapter, which may be a
						// different adapter instance from the one that showed the menu.
						Ringtone.audioListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Toast.makeText(ctx, "Could not remove the deleted file from the list: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}}).setNegativeButton("Cancel", 
				new DialogInterface.OnClickListener() {
				// Cancel leaves the file and list untouched and just closes the dialog.
				@Override 
				public void onClick(DialogInterface dialog, int whichButton) {}})
				.setCancelable(true)
				.show();
	}
	
	
}
