/*
 * Backs a list of countries, each row showing name, flag, area and population, and fetches flag
 * images off the UI thread. When a country lacks either drawable, getView queues a BitmapLoadTask
 * on a one-thread executor. The task writes the drawables onto the Country and messages an
 * ImageHandler bound to the row's flag view. The handler applies the result only if the view's
 * position tag still matches. Because tasks run one at a time, loads finish in the order the rows
 * requested them.
 */
package eu.valriza.education.worldmap.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.valriza.education.worldmap.cache.Country;
import eu.valriza.education.worldmap.tools.MapFormatter;
import eu.valriza.education.worldmappro.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CountryAdapter extends BaseAdapter {

	/**
	 * Image tasks are queued only while this is false; setting it to true stops new tasks but not
	 * ones already queued.
	 */
	public boolean loadImages = false;

	Context context = null;
	private LayoutInflater inflater;
	private ThreadPoolExecutor executor;

	private int itemLayout;
	/**
	 * Shared with BitmapLoadTask, which reads it on the worker thread to clear other countries'
	 * small drawables.
	 */
	ArrayList<Country> countries = null;

	/**
	 * constructor
	 * @param Context context
	 * @param  int itemLayout
	 * @param ArrayList<Country> countries
	 * @param Handler handler
	 */
	public CountryAdapter(Context context, int itemLayout, ArrayList<Country> countries, Handler handler) {

		this.context = context;
		this.countries = countries;
		this.itemLayout = itemLayout;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A single worker means at most one decode runs at a time; further tasks wait in the
        // executor's unbounded queue.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // an idle worker ends, so a dropped adapter leaves no thread behind
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
	}

	/**
	 * 
	 * @param ImageView view
	 * @param Country item
	 */
	public void loadImage(int position, ImageView view, Country item) {

		// The handler is created on the calling thread, normally the UI thread running getView, so
		// its handleMessage runs there and may update the view.
		ImageHandler imageHandler = new ImageHandler(position, view);
		BitmapLoadTask loadTask = new BitmapLoadTask(this, item, imageHandler);
		executor.execute(loadTask);
	}

	/**
	 * getCount
	 */
	@Override
	public int getCount() {
		return this.countries.size();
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

		try {

			ViewHolder holder = null;
			if (convertView!=null) {
				holder = (ViewHolder)convertView.getTag();
			}

			Country item = null;

			boolean bRebuildRow = true;

			TextView nameView = null;
			ImageView flagView = null;
			TextView areaView = null;
			TextView populationView = null;

			item = countries.get(position);

			// Reuse needs the recycled row to have been built for the same country id; otherwise a
			// new row is inflated. The holder's item is never replaced, which stays correct
			// because the ids match.
			if (holder!=null && item.getId()==holder.item.getId()) {
				bRebuildRow = false;
			}

			if (bRebuildRow) {
				convertView = inflater.inflate(itemLayout, null);
				nameView = (TextView) convertView.findViewById(R.id.icl_tv_Name);
				flagView = (ImageView) convertView.findViewById(R.id.icl_iv_Icon);
				areaView = (TextView) convertView.findViewById(R.id.icl_tv_Area);
				populationView = (TextView) convertView.findViewById(R.id.icl_tv_Populatiuon);

				convertView.setTag(new ViewHolder(nameView, flagView, areaView, populationView, item));
			} else {
				nameView = holder.nameView;
				flagView = holder.flagView;
				areaView = holder.areaView;
				populationView = holder.populationView;
			}

			if (item!=null) {

				nameView.setText(item.getName());
				nameView.setTag(position);

				// ImageHandler compares this position tag to discard results meant for an earlier
				// row.
				flagView.setTag(position);

				// The small drawable wins when both exist; with neither, the view keeps whatever
				// image the reused row or the layout already shows.
				if (item.getSmallDrawable()!=null) {
					flagView.setImageDrawable(item.getSmallDrawable());
				} else if (item.getLittleDrawable()!=null) {
					flagView.setImageDrawable(item.getLittleDrawable());
				}

				areaView.setText(MapFormatter.formatAreaThousands(item.getArea()));
				areaView.setTag(position);

				populationView.setText(MapFormatter.formatMillionsWithUnit(item.getPopulation()));
				populationView.setTag(position);
			}

			// load the missing drawables in the background
			if (item.getSmallDrawable()==null || item.getLittleDrawable()==null) {
				try {
					if (!loadImages) {
						loadImage(position, flagView, item);
					}
				} catch (Exception ex) {
				}
			}

		}catch (Exception ex) {
			ex.printStackTrace();
		}catch (OutOfMemoryError e){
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

		/**
		 * constructor
		 * @param int position
		 * @param ImageView imageView
		 */
		public ImageHandler(int position, ImageView imageView) {
			this.position = position;
			this.imageView = imageView;
		}

		/**
		 * handleMessage
		 */
		@Override
		public void handleMessage(android.os.Message msg) {

			try {

				// ignore results for a view that now shows another row
				int currentPosition = (Integer)imageView.getTag();
				if (currentPosition!=position) {
					return;
				}

				// Prefers the small drawable as getView does, so the result matches what a rebuilt
				// row would show.
				if (msg.obj!=null) {
					Country item = (Country)msg.obj;
					if (item.getSmallDrawable()!=null) {
						imageView.setImageDrawable(item.getSmallDrawable());
					} else if (item.getLittleDrawable()!=null) {
						imageView.setImageDrawable(item.getLittleDrawable());
					} else {
						return;
					}
				}

			}catch (Exception e) {
			}
		}
	}

	/**
	 * ViewHolder
	 */
	public class ViewHolder {
		
		/**
		 * These fields cache the row's child views so reuse avoids findViewById; item is the
		 * country the row was built for and is used for the id check.
		 */
		public TextView nameView = null;
		public ImageView flagView = null;
		public TextView areaView = null;
		public TextView populationView = null;

		public Country item = null;

		/**
		 * constructor
		 */
		public ViewHolder(TextView nameView, ImageView flagView, TextView areaView,
				TextView populationView, Country item) {

			this.nameView = nameView;
			this.flagView = flagView;
			this.areaView = areaView;
			this.populationView = populationView;

			this.item = item;
		}
	}
}
