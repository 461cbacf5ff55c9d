/*
 * Adapter for a grid of GridViewObjectPromoting items, where each cell shows the item's cached
 * icon and its name, taken from a string resource. getView creates or reuses a cell through a
 * ViewHolder. When an item has no icon yet and isScrolling is false, getView queues a decode on a
 * one-thread executor. That task downsamples the drawable through getBitmap, stores it on the item
 * and posts it to a ControlsHandler. The handler sets the bitmap only if the ImageView's tag still
 * holds the same position. Each cell's CustomTouchListener plays a press animation and reports a
 * short, nearly still touch to the main handler as message 1, carrying the position and the item.
 */
package eu.valriza.education.worldmappro;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdapterGridViewPromoting extends BaseAdapter
{	
	/**
	 * Receives the click messages built in SendMessageToHandler.
	 */
	private Handler						agv_h_main_handler				= null;
	private Context						agv_c_context;
	private int 						agv_i_resourceId;
	private ArrayList<GridViewObjectPromoting> agv_gwo_list;
	private Resources 					agv_r_res;
	private LayoutInflater 				inflater;
	private ThreadPoolExecutor			executor;
	/**
	 * Public so that code outside this class can switch it; while it is true, getView starts no
	 * icon loads and a cell with no cached icon stays empty.
	 */
	public boolean						isScrolling						= false;
	/**
	 * This field and pfStart belong to the adapter, so every listener it creates shares the time
	 * and point of the latest ACTION_DOWN on any cell.
	 */
	private long 						startClickTime;
	PointF								pfStart							= new PointF();
	/**
	 * Milliseconds; a touch must be released sooner than this to count as a click.
	 */
	private final int 					MAX_CLICK_DURATION 				= 400;
	/**
	 * Pixels in the view's own coordinates, checked separately on x and on y.
	 */
	private final int 					MAX_CLICK_DISTANCE 				= 10;

	/**
	 * Delivers a decoded bitmap to one cell; a recycled ImageView may by now show another
	 * position, so a stale result is dropped and the image is left alone.
	 */
	public static class ControlsHandler extends Handler
	{
		private int 					ch_i_position;
		private ImageView				ch_iv_icon;

		public ControlsHandler(int i_position, ImageView iv_icon)
		{
			ch_i_position 				= i_position;
			ch_iv_icon					= iv_icon;
		}
      	   
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// getView stores the bound position as the tag; a missing or non-Integer tag
				// throws, and the catch silently drops the message.
				int forPosition 		= (Integer) ch_iv_icon.getTag();
				if (forPosition == ch_i_position)
				{
					if (msg.obj != null)
					{
						Bitmap b_image	= (Bitmap) msg.obj;
						ch_iv_icon.setImageBitmap(b_image);
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public AdapterGridViewPromoting(Context context, int resourceId, ArrayList<GridViewObjectPromoting> gwo_list, Handler h_main_handler) 
	{
		agv_c_context				= context;
		agv_i_resourceId 			= resourceId;
		agv_gwo_list 				= gwo_list;
		agv_r_res					= agv_c_context.getResources();
		agv_h_main_handler			= h_main_handler;

		inflater 					= (LayoutInflater)agv_c_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A single worker runs the decodes one at a time, in the order getView queued them.
		executor 					= (ThreadPoolExecutor)Executors.newFixedThreadPool(1);
		// an idle worker ends, so a dropped adapter leaves no thread behind
		executor.setKeepAliveTime(1, TimeUnit.SECONDS);
		executor.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * Swaps only the list reference and sends no change notification; getCount and the touch
	 * listener read the new list from then on.
	 */
	public void setList(ArrayList<GridViewObjectPromoting> gwo_list) 
	{
		agv_gwo_list 				= gwo_list;
	}

	/**
	 * Caches a cell's child views so that a reused cell needs no findViewById; vh_gwo_data keeps
	 * the item the cell was inflated for and is not updated when the cell is reused.
	 */
	public class ViewHolder 
	{
		protected ImageView 		vh_iv_imageview;
		protected TextView 			vh_tv_name;
		protected GridViewObjectPromoting vh_gwo_data;
		protected int 				vh_i_services;

		public ViewHolder(ImageView iv_imageview, TextView tv_name, Boolean b_is_start, GridViewObjectPromoting gwo_data) 
		{
			vh_iv_imageview 		= iv_imageview;
			vh_tv_name 				= tv_name;
			vh_gwo_data 			= gwo_data;
		}
	}

	/**
	 * Same position check and bitmap delivery as ControlsHandler, except that a failure prints its
	 * stack trace.
	 */
	public static class ViewHandler extends Handler
	{
		private int 			 	vh_i_position;
		private ImageView			vh_iv_image;
		public ViewHandler(int i_position, ImageView iv_image) 
		{
			vh_i_position				= i_position;
			vh_iv_image					= iv_image;
		}
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				int forPosition 			= (Integer) vh_iv_image.getTag();
				if (forPosition == vh_i_position)
				{
					if (msg.obj != null)
					{
						Bitmap b_image	= (Bitmap) msg.obj;
						vh_iv_image.setImageBitmap(b_image);
					}
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView_local, ViewGroup parent)
	{
		ViewHolder 					vh_holder						= null;
		
		try
		{
			// A reused cell carries its holder as its tag; a new cell leaves vh_holder null, which
			// leads to an inflate below.
			if (convertView_local != null) 
			{
				vh_holder 			= (ViewHolder) convertView_local.getTag();
			}

			GridViewObjectPromoting gwo_data					= agv_gwo_list.get(position);
			
			if (vh_holder == null) 
			{
				// Inflated without a parent; this row's layout params are therefore not applied
				// from the grid.
				convertView_local 		= inflater.inflate(agv_i_resourceId, null);
				ImageView vh_iv_imageview = (ImageView) convertView_local.findViewById(R.id.i_igv_iv_imageview);
				vh_iv_imageview.setTag(position);
				TextView vh_tv_name 	= (TextView) convertView_local.findViewById(R.id.i_igv_tv_name);
				vh_tv_name.setTag(position);
				vh_holder 				= new ViewHolder(vh_iv_imageview, vh_tv_name, false, gwo_data);
				convertView_local.setTag(vh_holder);
			} 
			else
			{
				ImageView vh_iv_imageview = vh_holder.vh_iv_imageview;
				TextView vh_tv_name 	= vh_holder.vh_tv_name;
			}
			
			// The icon is cached on the item itself, so each item is decoded once after its first
			// success, whichever cell shows it.
			if (gwo_data.gwo_d_icon == null)
			{
				if (isScrolling == false)
				{
					try
					{
						getDataItem(position, vh_holder.vh_iv_imageview, gwo_data);
					}
					catch (java.lang.OutOfMemoryError | Exception  e)
					{
					}
				}
			}

			// The tag is reset on every bind, so a ControlsHandler queued for an earlier position
			// fails its check and leaves this cell alone.
			vh_holder.vh_iv_imageview.setTag(position);
			// With no cached icon this clears the old picture, and the cell stays blank until the
			// queued bitmap arrives.
			vh_holder.vh_iv_imageview.setImageDrawable(gwo_data.gwo_d_icon);
			vh_holder.vh_iv_imageview.setOnTouchListener(new CustomTouchListener()); 
			vh_holder.vh_tv_name.setTag(position);
			// gwo_name holds a string resource id, not the text itself.
			vh_holder.vh_tv_name.setText(agv_c_context.getResources().getString(gwo_data.gwo_name));
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	    return convertView_local;
	}

	/**
	 * Doubles the sample size while half of each dimension, divided by it, still exceeds the
	 * request; e.g. 1000x800 with a 100x100 request: 500/1 and 400/1 pass, giving 2, then 250 and
	 * 200 pass, giving 4, then 125 and 100 fail, so 4, which decodes to 250x200.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
		final int height 				= options.outHeight;
		final int width 				= options.outWidth;
		int inSampleSize 				= 1;
		int halfHeight 					= height / 2;
		int halfWidth 					= width / 2;

		if (height > reqHeight || width > reqWidth) 
		{
			while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) 
			{
				inSampleSize 			*= 2;
			}
		}

		return inSampleSize;
	}
	
	/**
	 * Two passes: the first decodes only the bounds into options, the second decodes pixels at the
	 * chosen sample size. With exact it then scales to exactly width by height; otherwise the
	 * result is only roughly that size.
	 */
	public Bitmap loadResizedBitmap(Resources r_res, int i_res, int width, int height, boolean exact)
	{
		final BitmapFactory.Options options						= new BitmapFactory.Options();
		options.inJustDecodeBounds								= true;
		BitmapFactory.decodeResource(r_res, i_res, options);
		options.inSampleSize 									= calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds								= false;
		Bitmap bitmap											= BitmapFactory.decodeResource(r_res, i_res, options);
		if (bitmap != null && exact == true)
		{
			bitmap												= Bitmap.createScaledBitmap(bitmap, width, height, false);
		}
		return bitmap;
	}

	/**
	 * Up to four decode attempts, each one at the requested size divided by i_div. Only an
	 * OutOfMemoryError counts as a failed attempt. If all four fail, the record's bitmap is null.
	 */
	public BitmapRecord getBitmap(Resources r_res, int i_res, int div, int width, int height, String s_name)
	{
		BitmapRecord 				br_image 					= new BitmapRecord(1, null);
		boolean						gc_connect					= false;
	
		int							i_rotate					= 00;
	
		int i_max_execute 										= 4;
		int i_div												= div;
		int i_loop												= 0;

		// On running out of memory, retry with a larger divisor
		while (i_max_execute > 0) 
		{
			try
			{
				if (br_image.br_btm_bitmap == null) 
				{
					br_image.br_btm_bitmap 						= AdapterGridViewPromoting.this.loadResizedBitmap(r_res, i_res, width / i_div, height / i_div, false);
				}
	
				if (i_rotate != 00)
				{
					Matrix mat 									= new Matrix();
					mat.postRotate(i_rotate);
					br_image.br_btm_bitmap 						= Bitmap.createBitmap(br_image.br_btm_bitmap, 0, 0, br_image.br_btm_bitmap.getWidth(), br_image.br_btm_bitmap.getHeight(), mat, true);
				}
				// Success ends the loop and records the divisor that worked.
				i_max_execute 									= 0;
				br_image.br_i_div 								= i_div;
			}
			catch (java.lang.OutOfMemoryError e) 
			{
				// The finally block sees this flag and recycles any bitmap made before the error,
				// so that the next attempt starts from nothing.
				gc_connect				 						= true;
				i_max_execute 									-= 1;
				i_loop											+= 1;
				// With div 1 the divisors go 1, 2, 4, 6 over the four attempts.
				i_div											= div * 02 * i_loop;
			}
			catch (Exception e) 
			{
			}
	
			finally
			{
	            try
	            {
	                if (gc_connect == true)
	                {
	                	gc_connect 								= false;
	                	
	                    if (br_image.br_btm_bitmap != null)
	                    {
	                        br_image.br_btm_bitmap.recycle();
	                        br_image.br_btm_bitmap 				= null;
	                    }
	                }
	            }
				catch (Exception e) 
				{
				}
			}
		}
		return br_image;
	}

	/**
	 * The handler is created on the calling thread, which is the thread getView runs on, so
	 * handleMessage runs there too, while run executes on the executor's worker.
	 */
	public void getDataItem(int position, ImageView iv_icon, GridViewObjectPromoting gwo_data) 
	{
		Handler 					han_handler 				= new ControlsHandler(position, iv_icon);
		Runnable 					r_longRunningTask;
	
		r_longRunningTask										= new Runnable()
        {
            @TargetApi(9)
            @Override
            public void run()
            {
            	int i_draw					                    = 0;
            	Bitmap 							b_image			= null;
            	try
            	{
            		int i_bitmap_density_small_width			= agv_r_res.getDimensionPixelSize(R.dimen.bitmap_density_small_width);
            		int i_bitmap_density_small_height			= agv_r_res.getDimensionPixelSize(R.dimen.bitmap_density_small_height);
                	
                	DisplayMetrics metrics 						= agv_r_res.getDisplayMetrics();
                	// Converts pixels to dp, e.g. 96 px at density 1.5 gives 64.
                	int widthScreenDp							= (int) (i_bitmap_density_small_width / metrics.density);
                	int heightScreenDp							= (int) (i_bitmap_density_small_height / metrics.density);
            		
            		// getBitmap begins at full size and raises the divisor only after running out
            		// of memory.
            		int i_divider								= 1;    		
                	
					i_draw 										= gwo_data.gwo_drawable;
	        		b_image										= AdapterGridViewPromoting.this.getBitmap(agv_r_res, i_draw, i_divider, widthScreenDp, heightScreenDp, "").br_btm_bitmap;
	
	        		// Caching the drawable on the item keeps later getView calls from loading it
	        		// again; a failed decode caches nothing, so it is tried again.
	        		if (b_image != null)
	        		{
	        			// Written from the worker thread; getView reads this field on its next
	        			// pass over the item.
	        			gwo_data.gwo_d_icon 					= new BitmapDrawable(agv_r_res, b_image);
	        		}
            	}
            	catch (java.lang.OutOfMemoryError | Exception e)
            	{
            	}
            	
				// A failed decode posts nothing, so the cell keeps the empty drawable that getView
				// set.
				if (b_image != null)
				{
					try
					{
					    Message message 						= new Message();
					    message.obj								= b_image;
						han_handler.sendMessage(message);
					}
					catch (Exception e)
					{
					}
				}
            } 
        };

        executor.execute(r_longRunningTask);
	}
	
	/**
	 * Only mode 1 attaches the item as obj; the single caller uses mode 1 with the position in
	 * arg1 and 0 in arg2.
	 */
	private void SendMessageToHandler(int i_mode, int i_arg1, int i_arg2, GridViewObjectPromoting obj)
	{
		Message 					msg 						= agv_h_main_handler.obtainMessage();
		msg.what												= i_mode;
		msg.arg1												= i_arg1;
		msg.arg2												= i_arg2;
		if (i_mode == 1)
		{
			msg.obj 											= obj;
		}
		agv_h_main_handler.sendMessage(msg);	
	}
	
    /**
     * Always returns false, so the view's own touch handling still runs after this listener.
     */
    public class CustomTouchListener implements View.OnTouchListener 
    {
        @Override
        public boolean onTouch(final View view, final MotionEvent motionEvent) 
        {
    		try
    		{
    	    	int i_position 									= -1;
    	    	GridViewObjectPromoting obj_data				= null;
    	    	PointF 		pf_curr 							= new PointF(motionEvent.getX(), motionEvent.getY());
    		    
    			switch (motionEvent.getAction()) 
    			{
    		        case MotionEvent.ACTION_DOWN: 
    				{
    		        	// Stores the press time and point for the click test on ACTION_UP.
    		        	startClickTime							= AppMethodsDate.getTimeInMillis();
    		        	pfStart.set(pf_curr);
    		        	
    					Animation buttonScale 					= AnimationUtils.loadAnimation(agv_c_context, R.anim.anim_item_grid_down); 
    			    	if (view != null)
    			    	{
    						try
    						{
    							// Clearing first restarts the press animation from its beginning
    							// even when the previous one has not finished.
    							view.clearAnimation();
    						}
    						catch (Exception e)
    						{
    						}
    			    	}
    					try		
    					{
							view.startAnimation(buttonScale);
						}
						catch (Exception e1)
						{
						}
    					break;
    		        }
    		        case MotionEvent.ACTION_UP: 
    		        {
    	        		try
    	        		{
	    			    	// Example: released after 150 ms, 4 px right and 3 px down, this is a
	    			    	// click; after 500 ms, or moved 12 px on either axis, it is not.
	    			    	long clickDuration 						= AppMethodsDate.getTimeInMillis() - startClickTime;
	    			    	int xDiff 								= (int) Math.abs(pf_curr.x - pfStart.x);
	    			    	int yDiff 								= (int) Math.abs(pf_curr.y - pfStart.y);
	
	    			    	if (view != null)
	    			    	{
	    						try
	    						{
	    							view.clearAnimation();
	    						}
	    						catch (Exception e)
	    						{
	    						}
	    			    	}

	    			    	if(clickDuration < MAX_CLICK_DURATION && xDiff < MAX_CLICK_DISTANCE && yDiff < MAX_CLICK_DISTANCE)
	    			    	{
	    			    		view.performClick();

		    		    		// The tag is the position set in getView; the list is read at that
		    		    		// index, so a list replaced by setList gives the new list's item.
		    		    		i_position							= (int) view.getTag();
		    					obj_data 							= agv_gwo_list.get(i_position);
	    						SendMessageToHandler(1, i_position, 0, obj_data);
	    			    	}
	        			}
	        			catch (Exception e1)
	        			{
	        			}
	        			break;
    		        }
    		        // A cancelled gesture only ends the press animation and sends no message.
    		        case MotionEvent.ACTION_CANCEL: 
    	        	{
    					if (view != null)
    					{
    						try
    						{
    							view.clearAnimation();
    						}
    						catch (Exception e)
    						{
    						}
    					}
    		        }
    			}
    		}
			catch (Exception e)
			{
			}

            return false;
        }
    }	
    
	/**
	 * Always null; callers get items from the list passed to the constructor or setList.
	 */
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	/**
	 * Every position reports id 0.
	 */
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public int getCount() 
	{
		// Follows the current list, so replacing it with setList also changes the count.
		return agv_gwo_list.size();
	}
}
