/*
 * Binds a list of MapEntry records to rows built from a given layout, showing each entry's flag,
 * name and date formatted as "yyyy-MM-dd HH:mm". getView either reuses the text views cached in
 * the ViewHolder tagged on a recycled row, or inflates a new row and tags it with a fresh holder.
 * The list is kept by reference, so getCount follows later changes made to it.
 */
package eu.valriza.education.worldmap.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.valriza.education.worldmap.data.MapEntry;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DateFormats;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapListAdapter extends BaseAdapter {

	public boolean expanded = false;

	private int layoutId;
	private ThreadPoolExecutor executor;
	private Drawable placeholder = null;

	/**
	 * Caches a row's three text views and the entry the row was built for; it is stored as the row
	 * view's tag, which getView reads back so a recycled row skips findViewById.
	 */
	public class ViewHolder {
	    public TextView lpView;
        public TextView nameView;
	    public TextView dataView;
		public MapEntry item;

        private ViewHolder(TextView lpView, TextView nameView, TextView dataView, MapEntry item) {
            this.lpView = lpView;
            this.nameView = nameView;
            this.dataView = dataView;
            this.item = item;
		}
	}

	private LayoutInflater inflater;
	private ArrayList<MapEntry> items = null;

	private Context context;

	public MapListAdapter(Context ctx, int layoutId, ArrayList<MapEntry> items) {
		context = ctx;
		this.items = items;
		this.layoutId = layoutId;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// newFixedThreadPool returns a ThreadPoolExecutor, and the cast exposes it so the
		// keep-alive settings below can be applied; the pool has exactly one thread.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		// an idle worker ends, so a dropped adapter leaves no thread behind
		executor.setKeepAliveTime(1, TimeUnit.SECONDS);
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			ViewHolder holder = null;

			TextView lpView = null;
            TextView nameView = null;
			TextView dataView = null;
			MapEntry item = null;

            if (convertView != null) {
			    holder = (ViewHolder) convertView.getTag();
            }

			// A position outside the list throws here and is caught below, so the caller gets back
			// the convertView it passed in.
			item = items.get(position);
			// a new row is inflated when there is no holder or it holds the same item
			if (holder == null || item.getIdentyf() == holder.item.getIdentyf()) {
				convertView = inflater.inflate(layoutId, null);

				lpView = (TextView)convertView.findViewById(R.id.icm_tv_Lp);
				nameView = (TextView)convertView.findViewById(R.id.icm_tv_Name);
				dataView = (TextView)convertView.findViewById(R.id.icm_tv_Data);

				convertView.setTag(new ViewHolder(lpView, nameView, dataView, item));
			} else {
                lpView = holder.lpView;
				nameView = holder.nameView;
				dataView = holder.dataView;
			}

			// Besides its text, each of the three views gets the row position as an Integer tag.
			if (item != null) {
				lpView.setText(AppHelper.intToString(item.getFlag()));
				lpView.setTag(Integer.valueOf(position));

				nameView.setText(item.getName());
				nameView.setTag(Integer.valueOf(position));

				dataView.setText(DateFormats.formatDate(item.getDti(),
						"yyyy-MM-dd HH:mm"));
				dataView.setTag(Integer.valueOf(position));
			}

		} catch (Exception ex) {
			// Any failure, such as a row tag that is not a ViewHolder, is printed and the view as
			// built so far is returned.
			ex.printStackTrace();
		}
		return convertView;
	}
}
