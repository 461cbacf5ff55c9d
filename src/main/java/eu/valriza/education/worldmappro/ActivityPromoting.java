/*
 * Shows a two-column grid of items read from the R.array.array_apps resources and opens a web link
 * for the item the user picks. onCreate builds the item list once, attaches
 * AdapterGridViewPromoting with ihc_main_Handler, and installs a scroll listener. That listener
 * marks the adapter as scrolling and, once scrolling stops, requests icons for visible cells that
 * have none yet. Messages with what 1 carrying a GridViewObjectPromoting reach
 * IncomingHandlerCallback, which opens a link built from string resources and stores a timestamp.
 */
package eu.valriza.education.worldmappro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityPromoting extends Activity
{
	private ArrayList<GridViewObjectPromoting> list_items= new ArrayList<GridViewObjectPromoting>();
	private AdapterGridViewPromoting agv_adapter= null;
	
	/**
	 * Rows of four ints from getArrayFromResourcesArrayNew, one row per grid item.
	 */
	private int[][] i_a_array_drawable;
	
	// Handler for adapter clicks
	Handler ihc_main_Handler = new Handler(new ActivityPromoting.IncomingHandlerCallback());
	
	// GridView
	private GridView ap_gv_main;
	
 	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try
		{
			setContentView(R.layout.activity_promoting);
			
			ap_gv_main= (GridView)findViewById(R.id.ap_gv_main);			
			
			// The list is only built while empty, so items already present are kept.
			if (list_items.size() == 0)
			{
				buildList();
			}
			
			agv_adapter= new AdapterGridViewPromoting(ActivityPromoting.this, R.layout.item_gridview_promoting, list_items, ihc_main_Handler);
			ap_gv_main.setAdapter(agv_adapter);
			
			// 8 dp converted to pixels for the current screen, e.g. 16 px at density 2; the same
			// value is used for the padding and for both spacings.
			float padding2 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8, 
            getResources().getDisplayMetrics());
			
		    ap_gv_main.setNumColumns(2);
		    ap_gv_main.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		    ap_gv_main.setPadding((int)padding2, (int)padding2,
		            (int)padding2, (int)padding2);
		    ap_gv_main.setHorizontalSpacing((int)padding2);
		    ap_gv_main.setVerticalSpacing((int)padding2);
			
		 // Control
			ap_gv_main.setSelection(1);
			
			serviceGridView(ap_gv_main);
	  }catch (Exception e){}
	}
	
 	/**
 	 * Returns null when no installed activity can handle the ACTION_VIEW intent for the address,
 	 * or when building it throws, so callers can skip starting it.
 	 */
 	public Intent getWWWIntent(Context c_context, final String s_address)
    {
	   Intent return_intent= null;
	   
	   try
	   {
		   return_intent= new Intent(Intent.ACTION_VIEW, Uri.parse(s_address));
		   List<ResolveInfo> resolvers= c_context.getPackageManager().queryIntentActivities(return_intent,PackageManager.MATCH_DEFAULT_ONLY);
		   if (resolvers.isEmpty())
		   {
			   return_intent= null;
		   }
	   }catch (Exception e){}
	   
	   return return_intent;
    }
    
    public void openWWWLink(Context c_context, final String s_address)
    {
	   try
	   {
		   Intent intent_www= getWWWIntent(c_context, s_address);
		   // An address nothing can open yields null and is ignored without any message to the
		   // user.
		   if (intent_www != null)
		   {
			   c_context.startActivity(intent_www);
		   }
	   }catch (Exception e){}
    }

	/**
	 * Reads a typed array whose entries are themselves typed-array resources and turns each into a
	 * row of four ints: slot 0 is read as an int and slots 1 to 3 as resource ids, each 0 when
	 * missing. Returns null for a resource id of 0 or below, or when reading fails.
	 */
	public int[][] getArrayFromResourcesArrayNew(Context context, int i_circle_array_res)
	{
      	 int[][] array_int= null;
       
   		try
   		{
   			if (i_circle_array_res > 0) {
   				// get TypedArray
   				Resources res = context.getResources();
   				TypedArray ta = res.obtainTypedArray(i_circle_array_res);

   				// set instance
   				int i_count_cell = ta.length();
   				array_int = new int[i_count_cell][4];

   				// fill array by content
   				for (int i = 0; i < i_count_cell; i++) {
   					int resId = ta.getResourceId(i, 0);
   					
   					TypedArray ta_tmp = res.obtainTypedArray(resId);

   					// fill buffer-cell
   					array_int[i][0] = ta_tmp.getInt(0, 0);
   					array_int[i][1] = ta_tmp.getResourceId(1, 0);
   					array_int[i][2] = ta_tmp.getResourceId(2, 0);
   					array_int[i][3] = ta_tmp.getResourceId(3, 0);
   					
   					// Each inner array is recycled as soon as its four values are read, and the
   					// outer one once the loop ends, returning both to the system pool.
   					ta_tmp.recycle();
   				}

   				// recycle
   				ta.recycle();
   			}
   		}catch (Exception e){}
           
   		return array_int;
    }
   
    private void buildList()
	{
		// Clearing first means a rebuild replaces the items instead of appending a second copy.
		list_items.clear();
		
		i_a_array_drawable= getArrayFromResourcesArrayNew(ActivityPromoting.this, R.array.array_apps);
		
		for (int i= 0; i < i_a_array_drawable.length; i++)
		{
			list_items.add(new GridViewObjectPromoting(i_a_array_drawable[i][0], i_a_array_drawable[i][1], i_a_array_drawable[i][2], i_a_array_drawable[i][3], null));
		}
	}
    
    @Override
	protected void onResume()
	{
		super.onResume();
	}
    
	private void serviceGridView(GridView gv_gridView)
  	{
  		gv_gridView.setOnScrollListener(new AbsListView.OnScrollListener()
  		{
  	    	@Override
  			public void onScrollStateChanged(AbsListView view, int scrollState)
  	    	{
  				try
  				{
  					AdapterGridViewPromoting adapter = (AdapterGridViewPromoting)ap_gv_main.getAdapter();
  					
  					// Icons are only fetched once the grid settles; while it moves, the adapter's
  					// isScrolling flag stays true.
  					if (scrollState == SCROLL_STATE_IDLE)
  					{
  						adapter.isScrolling= false;
  						
  						int count = view.getChildCount();
  						for (int i = 0; i < count; i++)
  						{
  							View convertView= view.getChildAt(i);
  							
  							AdapterGridViewPromoting.ViewHolder holder = (AdapterGridViewPromoting.ViewHolder)convertView.getTag();
  							if (holder != null)
  							{
  								ImageView iv_imageview= holder.vh_iv_imageview;
  								
  								// Only cells whose item still lacks an icon are loaded, so items
  								// that already have one are not fetched twice.
  								if (holder.vh_gwo_data.gwo_d_icon == null)
  								{
  									adapter.getDataItem(i, iv_imageview, holder.vh_gwo_data);
  								}
  							}
  						}
  						
  						adapter.notifyDataSetChanged();
  					}
  					else
  					{
  						adapter.isScrolling= true;
  					}
  				}catch (Exception e){}
  			}
  	    	
  	    	@Override
  			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}
  		});
  	}

	/**
	 * Needs agv_adapter from onCreate; before that it is null and this call throws.
	 */
	public void refreshAdapter()
    {
		 agv_adapter.setList(list_items);
	     agv_adapter.notifyDataSetChanged();
    }
   
   /**
    * Runs on the looper of the thread that created the activity, because the handler field is
    * built without an explicit looper.
    */
   class IncomingHandlerCallback implements Handler.Callback
   {
       @Override
       public boolean handleMessage(Message message)
       {
       	   switch (message.what)
           {
           	case 1:
           	{
           		if (message.obj != null)
           		{
           			GridViewObjectPromoting gvo= (GridViewObjectPromoting)message.obj;
           			
           			// The link is the string tf_www_play_google_com followed by the string
           			// resource whose id is the item's gwo_package.
           			openWWWLink(ActivityPromoting.this, getResources().getString(R.string.tf_www_play_google_com) + getResources().getString(gvo.gwo_package));
           			
           			VonConfigurations c_configuration= new VonConfigurations(ActivityPromoting.this);
           			// Stores the current time under CONST_AALS each time a link is followed.
           			c_configuration.setLongConfigurationsByName(VonConfigurations.CONST_AALS, AppMethodsDate.getTimeInMillis());
           		}
           	}
           	break;
           }
           
       	   // Returns true for every message, unknown what values included, so none fall through to
       	   // further handling.
       	   return true;
       }
   }
}
