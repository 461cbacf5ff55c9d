/*
 * Backs a grid of app items, each cell showing a thumbnail and a name from a string resource.
 * Thumbnails load on a single background thread, and clicks are reported through the Handler
 * passed in. getView queues a ThumbnailLoadTask for any item without a drawable. The task calls
 * back into decodeScaledResult, which relies on decodeSampledBitmap and calculateInSampleSize to
 * downsample from the resource and retries with larger sample sizes after an OutOfMemoryError. The
 * bitmap reaches the cell through an ImageHandler that checks the view's position tag, while each
 * cell's TouchListener animates presses and turns a short, still touch into event 1 carrying the
 * index and the item.
 */
package eu.valriza.education.worldmap.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.valriza.education.worldmap.cache.AppItem;
import eu.valriza.education.worldmap.cache.BitmapEntry;
import eu.valriza.education.worldmap.tools.DateFormats;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GridAdapter extends BaseAdapter {

    /**
     * Thumbnails are queued only while this is false.
     */
    public boolean loadImages = false;

    /**
     * These fields are shared by all TouchListener instances: each ACTION_DOWN overwrites them,
     * and the next ACTION_UP on any cell is measured against them.
     */
    PointF touchDownPoint = new PointF();
    private long lastTouchTime;
    /**
     * A touch counts as a click only if it is released within 400 ms and moves less than 10 px on
     * each axis.
     */
    private final int clickTimeout = 400;
    private final int clickSlop = 10;

    private Handler handler = null;

    private Context context = null;
    private LayoutInflater inflater;
    private ThreadPoolExecutor executor;

    private int itemLayout;
    private ArrayList<AppItem> items = null;

   /**
    * ThumbnailLoadTask reads this on the worker thread for dimensions and decoding.
    */
   Resources resources;

    /**
     * constructor
     * @param Context context
     * @param int itemLayout
     * @param ArrayList<AppItem> items
     * @param Handler handler
     */
    public GridAdapter(Context context, int itemLayout, ArrayList<AppItem> items, Handler handler) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.items = items;
        this.resources = this.context.getResources();

        this.handler = handler;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A single worker runs one thumbnail decode at a time; further tasks wait in the
        // executor's unbounded queue.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // an idle worker ends, so a dropped adapter leaves no thread behind
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * postEvent
     * @param int nEvent
     * @param int nIndexA
     * @param int nIndexB
     */
    private void postEvent(int nEvent, int nIndexA, int nIndexB, AppItem appItem) {
        // obtainMessage takes a pooled Message with this handler as its target. Only event 1
        // carries the item in obj; for any other event obj stays null and the receiver must use
        // arg1 and arg2.
        Message msg = handler.obtainMessage();
        msg.what = nEvent;
        msg.arg1 = nIndexA;
        msg.arg2 = nIndexB;
        if (nEvent==1) {
            msg.obj = appItem;
        }
        handler.sendMessage(msg);
    }

    /**
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // These values come from a bounds-only decode, so they are the resource's decoded size; an
        // image within the request keeps a sample size of 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height> reqHeight || width> reqWidth) {

            // Example: a 1000x800 image with a 100x100 request gives halves of 500x400. The loop
            // doubles to 2 (500>100, 400>100), then to 4 (250>100, 200>100), then stops because
            // 400/4 = 100 is not greater than 100. It returns 4, which gives a 250x200 decode.
            final int halfHeight = height/2;
            final int halfWidth = width/2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight/inSampleSize)> reqHeight && (halfWidth/inSampleSize)> reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @param bScale	scale the decoded bitmap to the requested size
     */
    public Bitmap decodeSampledBitmap(Resources res, int resId,
                                      int reqWidth, int reqHeight, boolean bScale) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills options with dimensions and allocates no pixels, which is why
        // the same options object is reused below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode applies the power-of-two sample size, so its dimensions are the
        // source's divided by that power of two, not the exact request.
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

        // Exact scaling happens only when bScale is true and the decode succeeded; a null from the
        // decoder is returned as is.
        if (bitmap!=null && bScale) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        } else {
            return bitmap;
        }
    }

    /**
     *
     * @param res
     * @param nIdImage
     * @param nWidth
     * @param nHeight
     * @param sDebugLog
     */
    public BitmapEntry decodeScaledResult(Resources res, int nIdImage, int nSampleSize, int nWidth, int nHeight, String sDebugLog) {

        boolean bLoopAgain = false;
        // At most four attempts run, because the counter starts at 5-1 and drops by one on each
        // failure.
        int nLoopCount_max = 5-1;
        int nLoopCount = nLoopCount_max;
        int nSampleSize_start = nSampleSize;
        int nSampleSize_multi = 0;

        BitmapEntry bitmapEntry = new BitmapEntry(1, null);

        // after an OutOfMemoryError decode again with a larger sample size
        while (nLoopCount>0) {

            bLoopAgain = false;

            try {

                // The decode runs only while no bitmap is held, and the requested size shrinks
                // with the sample size: a 48x48 request at sample 2 asks for 24x24.
                if (bitmapEntry.bitmap==null) {

                    bitmapEntry.bitmap = decodeSampledBitmap(res, nIdImage, (nWidth/nSampleSize),
                            (nHeight/nSampleSize), false);

                }

                // Success records the sample size used and ends the loop by zeroing the counter.
                bitmapEntry.index = nSampleSize;
                nLoopCount = 0;
            } catch (OutOfMemoryError e) {

                bLoopAgain = true;
                --nLoopCount;
                ++nSampleSize_multi;
                // With a start of 1, the retries use 2, 4 and 6, since the factor grows by 2 per
                // failure rather than doubling.
                nSampleSize = nSampleSize_start * (2 * nSampleSize_multi);
            } catch (Exception ex) {
                // Any other exception uses up an attempt too, so the loop ends.
                bLoopAgain = false;
                --nLoopCount;
            }

            try {
                if (bLoopAgain) {
                    // Clearing any held bitmap forces the next pass to decode again at the new
                    // size.
                    if (bitmapEntry.bitmap!=null) {
                        bitmapEntry.bitmap.recycle();
                        bitmapEntry.bitmap = null;
                    }
                }
            } catch (Exception ex) {
            }

        }

        // If every attempt fails, the entry is returned as it was constructed, with no decoded
        // bitmap assigned.
        return bitmapEntry;
    }

    /**
     *
     * @param ImageView view
     * @param AppItem item
     */
    public void loadImage(int position, ImageView view, AppItem item) {

        // The handler is created on the calling thread, normally the UI thread in getView, so the
        // bitmap is applied on that thread.
        ImageHandler imageHandler = new ImageHandler(position, view);
        ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this, item, imageHandler);
        executor.execute(loadTask);
    }

    /**
     * getCount
     * @return int
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * getItem
     * @return Object
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * getItemId
     * @return long
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getView
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder = null;
            if (convertView!=null) {
                holder = (ViewHolder)convertView.getTag();
            }

            AppItem appItem = null;

            ImageView imageView = null;
            TextView nameView = null;

            appItem = this.items.get(position);

            // Unlike CountryAdapter, any recycled cell is reused whatever item it was built for.
            // The holder's item field may then not match this position, and only the tags identify
            // the cell.
            if (holder==null) {
                convertView = inflater.inflate(this.itemLayout, null);
                imageView = (ImageView) convertView.findViewById(R.id.i_igv_iv_imageview);
                imageView.setTag(position);

                nameView = (TextView) convertView.findViewById(R.id.i_igv_tv_name);
                nameView.setTag(position);

                holder = new ViewHolder(imageView, nameView, false, appItem);
                convertView.setTag(holder);
            } else {
                imageView = holder.imageView;
                nameView = holder.nameView;
            }

            // A task is queued each time a cell for an item without a drawable is bound, until the
            // worker stores a drawable on the item.
            if (appItem.drawable==null && !loadImages) {

                try {
                    loadImage(position, holder.imageView, appItem);
                } catch (OutOfMemoryError e) {
                } catch (Exception ex) {
                }
            }

            // Retagging on every bind keeps ImageHandler and TouchListener in step with the cell's
            // current position. A null drawable clears a reused cell's old thumbnail.
            holder.imageView.setTag(position);
            holder.imageView.setImageDrawable(appItem.drawable);
            // A fresh listener is attached on each bind and replaces the previous one.
            holder.imageView.setOnTouchListener(new TouchListener());

            holder.nameView.setTag(position);
            holder.nameView.setText(this.context.getResources().getString(appItem.nameResId));

        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * ImageHandler
     */
    public static class ImageHandler extends Handler {

        private int position;
        private ImageView imageView;

        public ImageHandler(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(android.os.Message msg) {

            try {

                // ignore results for a view that now shows another item
                int currentPosition = (Integer)imageView.getTag();
                // The bitmap is dropped if the view has since been rebound to another position;
                // the task already set appItem.drawable, so the next bind shows it anyway.
                if (currentPosition!=position) {
                    return;
                }

                if (msg.obj!=null) {
                    Bitmap bitmap = (Bitmap)msg.obj;
                    imageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * ViewHolder
     */
    public class ViewHolder {

        /**
         * These fields cache the cell's views so they can be reused across binds.
         */
        public ImageView imageView = null;
        public TextView nameView = null;

        public AppItem item = null;

        /**
         * constructor
         * @param ImageView imageView
         * @param TextView nameView
         * @param AppItem appItem
         */
        public ViewHolder(ImageView imageView, TextView nameView, Boolean bActivated, AppItem appItem) {
            this.imageView = imageView;
            this.nameView = nameView;

            this.item = appItem;
        }
    }

    /**
     * TouchListener
     */
    public class TouchListener implements View.OnTouchListener {

        /**
         * a short touch without movement counts as a click on the grid item
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            try {

                PointF point = new PointF(event.getX(), event.getY());

                Animation gridContainerAnimation = null;
                View itemContainer = null;

                long currentTouchTime = 0;
                int moveAmount_W = 0;
                int moveAmount_H = 0;

                // Only DOWN, UP and CANCEL are handled; movement is judged from the UP position
                // alone.
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where and when the press began, then restarts the press
                        // animation after clearing any running one.
                        lastTouchTime = DateFormats.getCurrentTimeMillis();
                        touchDownPoint.set(point);

                        gridContainerAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_item_grid_down);
                        itemContainer = v;
                        if (itemContainer!=null) {
                            try {
                                itemContainer.clearAnimation();
                            } catch (Exception e) {
                            }
                        }
                        itemContainer.startAnimation(gridContainerAnimation);
                        break;	//	end case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        currentTouchTime = DateFormats.getCurrentTimeMillis() - lastTouchTime;
                        moveAmount_W = (int) Math.abs(point.x-touchDownPoint.x);
                        moveAmount_H = (int) Math.abs(point.y-touchDownPoint.y);

                        itemContainer = v;
                        if (itemContainer!=null) {
                            try {
                                itemContainer.clearAnimation();
                            } catch (Exception e) {
                            }
                        }
                        // Example: DOWN at (5,5) and UP at (12,9) 300 ms later give moves of 7 and
                        // 4, both under 10, so a click is posted.
                        if (currentTouchTime<clickTimeout
                                && moveAmount_W<clickSlop && moveAmount_H<clickSlop) {
                            v.performClick();
                            // The index comes from the tag set in getView, so items.get uses the
                            // cell's current position.
                            int nIndex = (Integer) v.getTag();
                            AppItem appItem = items.get(nIndex);
                            postEvent(1, nIndex, 0, appItem);
                        }
                        break;	//	end case MotionEvent.ACTION_UP:
                    // A cancelled gesture only stops the animation and posts nothing.
                    case MotionEvent.ACTION_CANCEL:
                        if (v!=null) {
                            v.clearAnimation();
                        }
                        break;	//	end case MotionEvent.ACTION_CANCEL:
                }

            } catch (Exception e) {
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // sees it.
            return false;
        }
    }
}
