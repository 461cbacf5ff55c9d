/*
 * Fills a ListView with comparison rows, each showing a type name and two values side by side.
 * getView reuses a recycled row only when its holder was built for an item with the same code;
 * otherwise it inflates a fresh row. It then formats both values according to the item's code and
 * colours them by which number is larger. getItem and getItemId return null and 0, so row data can
 * only be reached through the list passed to the constructor.
 */
package eu.valriza.education.worldmap.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.valriza.education.worldmap.cache.CompareItem;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.MapFormatter;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;

public class ComparisonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int itemLayout;
	public boolean enabled = false;

	private ArrayList<CompareItem> items = null;
	private Context context = null;

	/**
	 * constructor
	 * @param Context context
	 * @param int itemLayout
	 * @param ArrayList<CompareItem> items
	 * @param Handler handler
	 * @param int parameterID
	 */
	public ComparisonAdapter(Context context, int itemLayout, ArrayList<CompareItem> items, Handler handler, int parameterID) {

		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		// Reads the caller's list directly, so the current size is reported on every call.
		return this.items.size();
	}

	/**
	 * getItem
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * getItemId
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        try{
            ViewHolder holder = null;
            if (convertView!=null) {
                holder = (ViewHolder)convertView.getTag();
            }

            CompareItem item = null;

            boolean bRebuildRow = true;

            TextView typeNameView = null;
            TextView dataAView = null;
            TextView dataBView = null;

            item = items.get(position);

            // A recycled row is reused only when its holder was built for the same code. The
            // holder keeps its original item, which stays valid because the codes match. Any other
            // case inflates a new row and drops the recycled one.
            if (holder!=null && item.getCode()==holder.item.getCode()) {
                bRebuildRow = false;
            }

            if (bRebuildRow) {
                // Inflating with a null parent means the layout's root layout parameters are not
                // applied.
                convertView = inflater.inflate(itemLayout, null);
                typeNameView = (TextView) convertView.findViewById(R.id.iccl_tv_TypeName);
                dataAView = (TextView) convertView.findViewById(R.id.iccl_tv_DataA);
                dataBView = (TextView) convertView.findViewById(R.id.iccl_tv_DataB);
                convertView.setTag(new ViewHolder(typeNameView, dataAView, dataBView, item));
            } else {
                typeNameView = holder.typeNameView;
                dataAView = holder.dataAView;
                dataBView = holder.dataBView;
            }

            if (item!=null) {

                typeNameView.setText(item.getTypeName());
                // Every view gets the current position as its tag, even when reused, so the tag
                // always matches the row the view now shows.
                typeNameView.setTag(position);

                // Type 101 shows the raw strings unchanged; 102, the area, is shown in km2.
                if (item.getCode()==101) {

                    dataAView.setText(item.getPrimaryValue());
                    dataBView.setText(item.getSecondaryValue());

                } else {

                    String dataA = null;
                    String dataB = null;

                    if (item.getCode()==102) {

                        // Both strings are parsed to long before formatting, and they are parsed
                        // again below for the colour test, so formatting and colouring work on the
                        // same numbers.
                        dataA = AppHelper.formatAreaKm2(AppHelper.parseLongValue(item.getPrimaryValue()));
                        dataB = AppHelper.formatAreaKm2(AppHelper.parseLongValue(item.getSecondaryValue()));

                    } else if (item.getCode()==1) {

                        // Type 1 values go through the population formatter; every other type
                        // except 101 and 102 uses the compact number format.
                        dataA = MapFormatter.formatGdp(AppHelper.parseLongValue(item.getPrimaryValue()));
                        dataB = MapFormatter.formatGdp(AppHelper.parseLongValue(item.getSecondaryValue()));

                    } else {

                        dataA = AppHelper.formatCompactNumber(AppHelper.parseLongValue(item.getPrimaryValue()));
                        dataB = AppHelper.formatCompactNumber(AppHelper.parseLongValue(item.getSecondaryValue()));
                    }

                    dataAView.setText(dataA);
                    dataBView.setText(dataB);

                    // the larger value is shown in green, the smaller one in red
                    if (AppHelper.parseLongValue(item.getPrimaryValue())!=AppHelper.parseLongValue(item.getSecondaryValue())) {
                        if (AppHelper.parseLongValue(item.getPrimaryValue()) > AppHelper.parseLongValue(item.getSecondaryValue())) {
                            dataAView.setTextColor(AppHelper.getCompatColor(context, R.color.color_green_1));
                            dataBView.setTextColor(AppHelper.getCompatColor(context, R.color.color_red_1));
                        } else {
                            dataAView.setTextColor(AppHelper.getCompatColor(context, R.color.color_red_1));
                            dataBView.setTextColor(AppHelper.getCompatColor(context, R.color.color_green_1));
                        }
                    } else {
                        // equal values take the plain colour of the type name
                        dataAView.setTextColor(typeNameView.getTextColors());
                        dataBView.setTextColor(typeNameView.getTextColors());
                    }
                }

                dataAView.setTag(position);
                dataBView.setTag(position);
            }
        }catch (OutOfMemoryError e) {
            // Errors are printed and the row is returned as far as it was built; an exception
            // before inflation returns the recycled convertView, which may be null.
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
	}

	/**
	 * ViewHolder
	 */
	public class ViewHolder {

		/**
		 * These fields hold the row's three text views so that reuse skips findViewById; item
		 * records the code the row was built for.
		 */
		protected TextView typeNameView = null;
		protected TextView dataAView = null;
		protected TextView dataBView = null;

		protected CompareItem item = null;

		public ViewHolder(TextView typeNameView, TextView dataAView, TextView dataBView, CompareItem item) {
			this.typeNameView = typeNameView;
			this.dataAView = dataAView;
			this.dataBView = dataBView;
			this.item = item;
		}
	}
}
