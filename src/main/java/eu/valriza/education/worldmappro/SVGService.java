/*
 * Parses a path string made of "M"-separated subpaths of space-separated "x,y" pairs into point
 * lists, a bounding box and centre for each subpath, and one box enclosing all of them. The
 * constructor only stores the three input strings; parseDSVG must then be called to fill the
 * public fields. The subpath with the most points becomes the main area, and the label point comes
 * from the place-name string or, if that is empty, from that area's centre. Any exception silently
 * stops parsing and keeps whatever was filled so far.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;

import java.util.ArrayList;

public class SVGService
{
	/**
	 * Raw path data; the text before the first "M" is never parsed.
	 */
	private String s_array_border = "";
	/**
	 * Optional "dx,dy" offset that is added to every parsed point.
	 */
	private String s_transform = "";
	/**
	 * Optional "x,y" label position; empty means the label goes to the main area's centre.
	 */
	private String s_place_name = "";
	
	/**
	 * Index, shared by svg_list_position and svg_list_border_points_move, of the subpath with the
	 * most points.
	 */
	public int svg_i_index_main_area;
	public ArrayList< MapBorder > svg_list_border_points_move = new ArrayList( );
	public ArrayList< MapObjectPosition > svg_list_position = new ArrayList( );
	public MapPointRecord svg_place_name  = new MapPointRecord( 0.0f, 0.0f  );
	/**
	 * Box enclosing every subpath, with its draw and orig edges kept equal while parsing.
	 */
	public MapBorderPosition mpp_border_position = new MapBorderPosition( 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f );
	
	public SVGService( Context mContext, String s_array_border, String s_transform, String s_place_name )
	{
		this.s_array_border = s_array_border;
		this.s_transform = s_transform;
		this.s_place_name = s_place_name;
	}
	
	public void parseDSVG( int i_index  )
	{
		int i_main_border_count_point = 0;
		
		float f_x_transform = 0.0f;
	    float f_y_transform = 0.0f;
	    
		try
		{
			// For example, "M1,2 3,4M5,6" splits into "", "1,2 3,4" and "5,6"; the loop starts at
			// k=1, so the leading element is dropped.
			String[ ] array_province_border = s_array_border.split( "M" );
			
		    if ( ! s_transform.equals( "" ) )
			{
		    	  String[ ] array_transform = s_transform.split( "," );

		    	  // A transform with fewer than two comma parts throws here, and nothing at all is
		    	  // parsed.
		    	  f_x_transform = AppMethods.StrToFloat( array_transform[ 0 ] );
		    	  f_y_transform = AppMethods.StrToFloat( array_transform[ 1 ] );
			}
		    
			for ( int k=1; k<array_province_border.length; k++ )//combine more areas
			{
			    String[ ] array_data_border = array_province_border[ k ].split( " " );
			    
			    ArrayList< MapPointRecord > mcc_al_mpr = new ArrayList< MapPointRecord >( );
			    
			    MapBorder map_border = new MapBorder( mcc_al_mpr ); 
			    
			    MapObjectPosition mcp_position = new MapObjectPosition( 0, 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, false, false, false, false, 0.0f, 0.0f, 0.0f, 0.0f );
			    
				for ( int i=0; i<array_data_border.length; i++ )
				{
					// A token without a comma has no element 1, so the next lines throw and
					// parsing stops, keeping the subpaths already added.
					String[ ] array_tmp_border = array_data_border[ i ].split( "," );
					
					float x_delta = 0.0f;
					float y_delta = 0.0f;
					
					float x = AppMethods.StrToFloat( array_tmp_border[ 0 ] ) + x_delta + f_x_transform;
					float y = AppMethods.StrToFloat( array_tmp_border[ 1 ] ) + y_delta + f_y_transform;

					map_border.mcc_al_mpr.add( new MapPointRecord( x, y ) );
					
					// The first point seeds all four extremes. The comparisons below replace an
					// extreme only on a strictly smaller or larger value, so ties keep the
					// earliest index: x values 5, 2, 2 give left 2 at index 1.
					if ( ! mcp_position.mcp_set_left )
					{
						mcp_position.mcp_id_left = i;
						mcp_position.mcp_pos_left = x;
						mcp_position.mcp_set_left = true;
					}
					
					if ( ! mcp_position.mcp_set_right )
					{
						mcp_position.mcp_id_right = i;
						mcp_position.mcp_pos_right = x;
						mcp_position.mcp_set_right = true;
					}
					
					if ( ! mcp_position.mcp_set_top )
					{
						mcp_position.mcp_id_top = i;
						mcp_position.mcp_pos_top = y;
						mcp_position.mcp_set_top = true;
					}
					
					if ( ! mcp_position.mcp_set_bottom )
					{
						mcp_position.mcp_id_bottom = i;
						mcp_position.mcp_pos_bottom = y;
						mcp_position.mcp_set_bottom = true;
					}
					
					if ( mcp_position.mcp_pos_left > x )
					{
						mcp_position.mcp_pos_left = x;
						mcp_position.mcp_id_left = i;
					}
					
					if ( mcp_position.mcp_pos_right < x )
					{
						mcp_position.mcp_pos_right = x;
						mcp_position.mcp_id_right = i;
					}
					
					if ( mcp_position.mcp_pos_top > y )
					{
						mcp_position.mcp_pos_top = y;
						mcp_position.mcp_id_top = i;
					}
					
					if ( mcp_position.mcp_pos_bottom < y )
					{
						mcp_position.mcp_pos_bottom = y;
						mcp_position.mcp_id_bottom = i;
					}
				}
				
				//border point vertex counting
				if ( i_main_border_count_point < array_data_border.length )
				{
					// A strict comparison keeps the earlier subpath on equal counts; counts 4, 7,
					// 7 give main index 1.
					i_main_border_count_point = array_data_border.length;
					
					svg_i_index_main_area = k - 1; //skip first border - arry input with additional empty first
				}
				
			    //canvas form left top right bottom
				mcp_position.mcp_pos_centre_x_orig = ( mcp_position.mcp_pos_left + mcp_position.mcp_pos_right ) / 2;
				// The centre is the midpoint of the subpath's box, so top 10 and bottom 30 give y
				// 20 (x likewise). The draw centre starts equal to the orig centre.
				mcp_position.mcp_pos_centre_y_orig = ( mcp_position.mcp_pos_top + mcp_position.mcp_pos_bottom ) / 2;
				mcp_position.mcp_pos_centre_x_draw = mcp_position.mcp_pos_centre_x_orig;
				mcp_position.mcp_pos_centre_y_draw = mcp_position.mcp_pos_centre_y_orig;
				
				// The flag and both lists live on the instance, so a second call to parseDSVG
				// appends to them and widens the box from the first call's results.
				if ( ! mpp_border_position.mcp_inicialize )
				{
					mpp_border_position.mcp_left_draw = mcp_position.mcp_pos_left;
					mpp_border_position.mcp_left_orig = mcp_position.mcp_pos_left;
					mpp_border_position.mcp_top_draw = mcp_position.mcp_pos_top;
					mpp_border_position.mcp_top_orig = mcp_position.mcp_pos_top;
					mpp_border_position.mcp_right_draw = mcp_position.mcp_pos_right;
					mpp_border_position.mcp_right_orig = mcp_position.mcp_pos_right;
					mpp_border_position.mcp_bottom_draw = mcp_position.mcp_pos_bottom;
					mpp_border_position.mcp_bottom_orig = mcp_position.mcp_pos_bottom;

					mpp_border_position.mcp_inicialize = true;
				}
				else
				{
					if ( mpp_border_position.mcp_left_draw > mcp_position.mcp_pos_left )
					{
						mpp_border_position.mcp_left_draw = mcp_position.mcp_pos_left;
						mpp_border_position.mcp_left_orig = mcp_position.mcp_pos_left;
					}
					
					if ( mpp_border_position.mcp_top_draw > mcp_position.mcp_pos_top )
					{
						mpp_border_position.mcp_top_draw = mcp_position.mcp_pos_top;
						mpp_border_position.mcp_top_orig = mcp_position.mcp_pos_top;
					}
					
					if ( mpp_border_position.mcp_right_draw < mcp_position.mcp_pos_right )
					{
						mpp_border_position.mcp_right_draw = mcp_position.mcp_pos_right;
						mpp_border_position.mcp_right_orig = mcp_position.mcp_pos_right;
					}
				
					if ( mpp_border_position.mcp_bottom_draw < mcp_position.mcp_pos_bottom )
					{
						mpp_border_position.mcp_bottom_draw = mcp_position.mcp_pos_bottom;
						mpp_border_position.mcp_bottom_orig = mcp_position.mcp_pos_bottom;
					}
				}
				
				// Both lists get one entry per subpath in the same order, so index k-1 refers to
				// the same subpath in each.
				svg_list_position.add( mcp_position );
				
				svg_list_border_points_move.add( map_border );
			}

			if ( ! s_place_name.equals( "" ) )
			{
				String[ ] array_transform = s_place_name.split( "," );

				this.svg_place_name.x_draw = AppMethods.StrToFloat( array_transform[ 0 ] );
				this.svg_place_name.y_draw = AppMethods.StrToFloat( array_transform[ 1 ] );
				
				this.svg_place_name.x_orig = AppMethods.StrToFloat( array_transform[ 0 ] );
				this.svg_place_name.y_orig = AppMethods.StrToFloat( array_transform[ 1 ] );
			}
			else
			{
				// With no subpath parsed the list is empty, so get throws and the label stays at
				// (0,0).
				MapObjectPosition mcp_position = svg_list_position.get( svg_i_index_main_area );
				
                this.svg_place_name.x_draw = mcp_position.mcp_pos_centre_x_draw;
                this.svg_place_name.y_draw = mcp_position.mcp_pos_centre_y_draw;
                
                // Orig takes the draw centre, which still equals the orig centre at this point.
                this.svg_place_name.x_orig = mcp_position.mcp_pos_centre_x_draw;
                this.svg_place_name.y_orig = mcp_position.mcp_pos_centre_y_draw;
			} 
		}
		catch ( Exception e )
		{

		}
	}
}
