/*
 * Runs on GridAdapter's worker thread. It decodes one item's thumbnail from its image resource,
 * stores it on the item as a drawable, and sends the bitmap to the cell's handler. The target size
 * is the small dimension resources divided by display density, decoded with a starting sample size
 * of 1.
 */
package eu.valriza.education.worldmap.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import eu.valriza.education.worldmap.cache.AppItem;
import eu.valriza.education.worldmappro.R;

/**
 * ThumbnailLoadTask
 */
class ThumbnailLoadTask implements Runnable {

	final GridAdapter owner;
	final AppItem item;
	final Handler handler;

	/**
	 * constructor
	 * @param GridAdapter owner
	 * @param AppItem item
	 * @param Handler handler
	 */
	ThumbnailLoadTask(GridAdapter owner, AppItem item, Handler handler) {
		this.owner = owner;
		this.item = item;
		this.handler = handler;
	}

	/**
	 * run
	 */
	@Override
	public void run() {

		Bitmap bitmap = null;

		try {
			int w = owner.resources.getDimensionPixelSize(R.dimen.bitmap_density_small_width);
			int h = owner.resources.getDimensionPixelSize(R.dimen.bitmap_density_small_height);

			DisplayMetrics metrics = owner.resources.getDisplayMetrics();
			int w_logical = (int) (w/metrics.density);
			int h_logical = (int) (h/metrics.density);

			// decodeScaledResult retries with larger sample sizes after running out of memory. A
			// null bitmap here means no attempt produced one, and then no message is sent.
			bitmap = owner.decodeScaledResult(owner.resources, item.imageResId, 1, w_logical, h_logical, "").bitmap;

			item.drawable = new BitmapDrawable(owner.resources, bitmap);
		}catch (OutOfMemoryError e) {
		}catch (Exception e){
		}

		try {
			if (bitmap!=null) {

				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}
}
