/*
 * Fills a list with each country's name, continent, area, population and flag, loading flags off
 * the UI thread. getView reuses a row only when its holder belongs to the same country, and writes
 * the row's position into each child's tag. It shows a flag already cached in the CountryObject,
 * or starts getDataItem when none is cached and the list is not scrolling. getDataItem decodes the
 * flag on a one-thread executor, caches it in the CountryObject and posts it to a ControlsHandler,
 * which sets it only if the ImageView still carries the same position tag.
 */
package eu.valriza.education.worldmappro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdapterCountryList extends BaseAdapter
{
    // Lokale Variables
    private ArrayList<CountryObject> alp_al_data= null;
    private Context alv_c_context;

    private LayoutInflater inflater;
    private int alp_i_resource_id= 0;
    /**
     * Set from outside; while true, getView starts no flag loads.
     */
    public boolean isScrolling= false;
	
    /**
     * A single worker means decodes run one at a time, in the order they were requested.
     */
    private ThreadPoolExecutor executor;
	
    public AdapterCountryList(Context c_context, int i_resource_id, ArrayList<CountryObject> al_data, android.os.Handler h_main_handler)
    {
		super();
		
		alv_c_context = c_context;
		alp_al_data= al_data;
		alp_i_resource_id= i_resource_id;
		
		inflater= (LayoutInflater)alv_c_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// set the pool size to 1
 		executor= (ThreadPoolExecutor) Executors.newFixedThreadPool(1);//pool size
		// an idle worker ends, so a dropped adapter leaves no thread behind
		executor.setKeepAliveTime(1, TimeUnit.SECONDS);
		executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public int getCount()
    {
    	// Throws if the adapter was built with a null list.
    	return alp_al_data.size();
    }

    @Override
    public Object getItem(int position)
    {
    	// Exposes no items or stable ids: getItem is always null and getItemId always 0.
    	return null;
    }

    @Override
    public long getItemId(int position)
    {
    	return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder= null;
		CountryObject co_CountryObject= null;
		View return_view= convertView;
		
		try
		{
			TextView alp_vh_ctv_Name= null;
			TextView alp_vh_ctv_Continent= null;
			ImageView alp_vh_iv_Icon= null;
			TextView alp_vh_ctv_Area= null;
			TextView alp_vh_ctv_Population= null;
			
			// Get the data item for this position
			if (return_view != null){
				holder= (ViewHolder)return_view.getTag();
			}
			
			boolean v_test= false;
			co_CountryObject= alp_al_data.get(position);
			
			boolean b_create_holder= false;
			if (holder == null){
				b_create_holder= true;
			}
			else
			{
				// A recycled row is reused only when its holder belongs to the same country index;
				// otherwise a fresh row is inflated, so a holder never shows another country's
				// data.
				if (co_CountryObject.co_i_Index != holder.alp_vh_co_CountryObject.co_i_Index){
					b_create_holder= true;
				}
			}
			
			if (b_create_holder){
				return_view= inflater.inflate(alp_i_resource_id, null);
				alp_vh_ctv_Name= (TextView)return_view.findViewById(R.id.icl_tv_Name);
				alp_vh_ctv_Continent= (TextView)return_view.findViewById(R.id.icl_tv_Continent);
				alp_vh_iv_Icon= (ImageView)return_view.findViewById(R.id.icl_iv_Icon);
				alp_vh_ctv_Area= (TextView)return_view.findViewById(R.id.icl_tv_Area);
				alp_vh_ctv_Population= (TextView)return_view.findViewById(R.id.icl_tv_Populatiuon);
				
				ViewHolder holder_= new ViewHolder(alp_vh_ctv_Name, alp_vh_ctv_Continent, alp_vh_iv_Icon, alp_vh_ctv_Area, alp_vh_ctv_Population, co_CountryObject);
				return_view.setTag(holder_);
			}
			else
			{
				alp_vh_ctv_Name= holder.alp_vh_tv_Name;
				alp_vh_ctv_Continent= holder.alp_vh_tv_Continent;
				alp_vh_iv_Icon= holder.alp_vh_iv_Icon;
				alp_vh_ctv_Area= holder.alp_vh_tv_Area;
				alp_vh_ctv_Population= holder.alp_vh_tv_Population;
			}
			
			v_test= true;
			
			if (co_CountryObject != null && v_test)
			{
				// Build View
				// ************
				alp_vh_ctv_Name.setText(co_CountryObject.co_s_Name);
				// Position tags let ControlsHandler tell whether this row still shows the same
				// position when its flag arrives.
				alp_vh_ctv_Name.setTag(position);
				
				alp_vh_ctv_Continent.setText(co_CountryObject.co_s_Continent);
				alp_vh_ctv_Continent.setTag(position);
				
				alp_vh_iv_Icon.setTag(position);
				
				// With no cached flag, the ImageView keeps its current drawable until a background
				// load delivers one.
				if (co_CountryObject.co_d_Icon != null)
				{
					alp_vh_iv_Icon.setImageDrawable(co_CountryObject.co_d_Icon);
				}
				
				alp_vh_ctv_Area.setText(AppMethods.getArea(co_CountryObject.co_l_Area));
				alp_vh_ctv_Area.setTag(position);
				
				alp_vh_ctv_Population.setText(AppMethods.getPopulation(co_CountryObject.co_l_Population));
				alp_vh_ctv_Population.setTag(position);
			}
			
			// Here can be Error
			if (co_CountryObject.co_d_Icon == null && !isScrolling){
				try
				{
					getDataItem(position, alp_vh_iv_Icon, co_CountryObject);
				}catch (Exception e){}
			}
		}
		catch (Exception e){e.printStackTrace();}
		catch (OutOfMemoryError oom){oom.printStackTrace();}
			
		return return_view;
    }

    public class ViewHolder
    {
    	protected TextView alp_vh_tv_Name;
    	protected TextView alp_vh_tv_Continent;
    	protected ImageView alp_vh_iv_Icon;
    	protected TextView alp_vh_tv_Area;
    	protected TextView alp_vh_tv_Population;
    	
    	protected CountryObject alp_vh_co_CountryObject;
    	
		public ViewHolder(TextView tv_Name, TextView tv_Continent, ImageView iv_Icon, TextView tv_Area, TextView tv_Population, CountryObject co_CountryObject)
		{
			alp_vh_tv_Name= tv_Name;
			alp_vh_tv_Continent= tv_Continent;
			alp_vh_iv_Icon= iv_Icon;
			alp_vh_tv_Area= tv_Area;
			alp_vh_tv_Population= tv_Population;
			alp_vh_co_CountryObject= co_CountryObject;
		}
    }
    
    public void getDataItem(final int position, final ImageView iv_icon, final CountryObject co_CountryObject)
    {
		// Built on the calling thread, which must have a looper; getView runs on the UI thread, so
		// results are delivered there.
		Handler han_handler= new ControlsHandler(position, iv_icon);
		Runnable r_longRunningTask= new Runnable()
        {
			@Override
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			public void run()
            {
            	Drawable d= null;
            	Bitmap b_image= null;
            	
            	try
            	{
            		int i_bitmap_density_small_width= alv_c_context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_small_width);
            		int i_bitmap_density_small_height= alv_c_context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_small_height);
            		
            		DisplayMetrics metrics= alv_c_context.getResources().getDisplayMetrics();
            		// pixels to dp, e.g. 96 px at density 1.5 gives 64
            		int widthScreenDp= (int) (i_bitmap_density_small_width / metrics.density);
            		int heightScreenDp= (int) (i_bitmap_density_small_height / metrics.density);
            		
            		// Decodes the flag resource co_i_Flags at the dp size computed above; any
            		// error or out-of-memory is caught, so the worker thread keeps running.
            		b_image= AppMethods.getBitmap(alv_c_context.getResources(), co_CountryObject.co_i_Flags, 1, widthScreenDp, heightScreenDp,  "", false).br_btm_bitmap;
            		
            		// a failed decode caches nothing, so the icon is tried again
            		if (b_image != null) {
            			d= new BitmapDrawable(alv_c_context.getResources(), b_image);
            			co_CountryObject.co_d_Icon= d;
            		}
            		
            	}catch (OutOfMemoryError | Exception e){}
            	
            	try
            	{
            		if (b_image != null && co_CountryObject != null)
            		{
            			// Sent only after a successful decode, with the country as payload so the
            			// handler reads the drawable cached on it.
            			Message message= new Message();
            			message.obj= co_CountryObject;
            			han_handler.sendMessage(message);
            		}
            	}catch (Exception e){}
            }
        };
		executor.execute(r_longRunningTask);
    }
    

	/**
	 * Delivers a decoded flag to one ImageView for one position and drops it if the view has since
	 * been bound to another position.
	 */
	public static class ControlsHandler extends Handler
	{
		private ImageView ch_iv_icon;
		private int ch_i_position= 0;
		
		public ControlsHandler(int i_position, ImageView iv_icon)
		{
			this.ch_i_position= i_position;
			this.ch_iv_icon= iv_icon;
		}
	
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// A missing or non-Integer tag throws here, and the catch discards the message.
				int forPosition= ((Integer) ch_iv_icon.getTag()).intValue();
				
				if (forPosition == ch_i_position)
				{
					if (msg.obj != null)
					{
						CountryObject co_CountryObject= (CountryObject)msg.obj;
						
						ch_iv_icon.setImageDrawable(co_CountryObject.co_d_Icon);
					}
				}
			}catch (Exception e){}
		}
	}
	
	/**
	 * Same position check as ControlsHandler, but the payload is a Bitmap that is set directly
	 * instead of a CountryObject.
	 */
	public static class ViewHandlerd extends Handler
	{
		private ImageView vh_iv_image;
		private int vh_i_position= 0;
		
		public ViewHandlerd(int i_position, ImageView iv_image)
		{
			this.vh_i_position= i_position;
			this.vh_iv_image= iv_image;
		}
	
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				int forPosition= ((Integer) vh_iv_image.getTag()).intValue();
				
				if (forPosition == vh_i_position)
				{
					if (msg.obj != null)
					{
						Bitmap b_image= (Bitmap)msg.obj;
						
						vh_iv_image.setImageBitmap(b_image);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
