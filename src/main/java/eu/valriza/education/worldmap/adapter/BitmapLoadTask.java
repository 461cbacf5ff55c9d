/*
 * Runs on CountryAdapter's single worker thread. It decodes two sizes of one country's flag,
 * stores them on the Country as its small and little drawables, and notifies the row's handler.
 * Target sizes come from dimension resources converted back to density-independent units before
 * decoding. When memory is reported low, it first drops the small drawables of other countries. A
 * message carrying the item goes out when at least one bitmap was decoded, and every error is
 * swallowed so the worker thread keeps running.
 */
package eu.valriza.education.worldmap.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import eu.valriza.education.worldmap.cache.Country;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmappro.R;

/**
 * BitmapLoadTask
 */
class BitmapLoadTask implements Runnable {

	/**
	 * The adapter that supplies the context and the countries list shared with the UI thread.
	 */
	final CountryAdapter owner;
	final Country item;
	final Handler handler;

	/**
	 * constructor
	 * @param CountryAdapter owner 
	 * @param Country item
	 * @param Handler handler
	 */
	BitmapLoadTask(CountryAdapter owner, Country item, Handler handler) {
		this.owner = owner;
		this.item = item;
		this.handler = handler;
	}

	/**
	 * run
	 */
	@Override
    @TargetApi(9)
	public void run() {

		Bitmap bitmap = null;
		Bitmap bitmapL = null;

		try{
            int w = owner.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_small_width);
            int h = owner.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_small_height);
            int wL = owner.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_little_width_v1);
            int hL = owner.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_little_height_v1);

            DisplayMetrics metrics = owner.context.getResources().getDisplayMetrics();
            // Pixel sizes are divided by display density, so 96 px at density 2.0 gives 48; the
            // (int) cast truncates any fraction.
            int w_logical = (int) (w/metrics.density);
            int h_logical = (int) (h/metrics.density);
            int wL_logical = (int) (wL/metrics.density);
            int hL_logical = (int) (hL/metrics.density);

            boolean bMemoryLow = AppHelper.isMemoryLow();

            bitmap = AppHelper.decodeBitmapWithFallback(owner.context, owner.context.getResources(), item.getImageResId(), 1,
                    w_logical, h_logical, "", false).bitmap;
            bitmapL = AppHelper.decodeBitmapWithFallback(owner.context, owner.context.getResources(), item.getImageResId(), 1,
                    wL_logical, hL_logical, "", false).bitmap;

            // release the small drawables of other countries while memory stays low
            if (bMemoryLow) {

                int i = 0;
                Country data = null;

                // The loop re-checks memory on each pass and stops as soon as memory is no longer
                // low, so it clears only as many drawables as needed; the item being loaded keeps
                // its own.
                for (i=0; i<owner.countries.size() && AppHelper.isMemoryLow(); i++) {

                    data = owner.countries.get(i);
                    if (data!=item && data.getSmallDrawable()!=null) {
                        data.setSmallDrawable(null);
                    }
                }
            }

            item.setSmallDrawable(new BitmapDrawable(owner.context.getResources(), bitmap));
            item.setLittleDrawable(new BitmapDrawable(owner.context.getResources(), bitmapL));
        }catch (OutOfMemoryError e) {
        }catch (Exception e){
        }

		try {
			// The message is sent if either decode produced a bitmap, even when a later step
			// threw; the handler then shows whichever drawable is set on the item.
			if (bitmap!=null || bitmapL!=null) {
				if (item!=null) {

					Message msg = new Message();
					msg.obj = item;
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
	}
}
