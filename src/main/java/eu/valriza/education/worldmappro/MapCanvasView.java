package eu.valriza.education.worldmappro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map of the older map screen. It draws the country outlines at the stored pan and scale (MapData
 * moves the drawn points), zooms a step at a time, marks a tapped country in the active selection
 * type and reports taps and its four on-map buttons (1 zoom in, 2 zoom out, 3 and 4 the two
 * selection types) to the OnItemClickListener.
 */
public class MapCanvasView extends View
{
	private static final int LEVEL = 1;
	/**
	 * Each zoom step multiplies or divides the scale by 1.5. Two steps in from 1 give 2.25, and
	 * one step in then one out returns to 1, up to float rounding.
	 */
	private static final float SCALE_STEP = 1.5f;

	public float mTotalX = 0;
	public float mTotalY = 0;
	public float mCenterX = 0;
	public float mCenterY = 0;
	public int mSelectedType01 = 1;
	public int mSelectedType02 = 2;

	private ArrayList<MapCountryContainer> mList;
	private MapData mMapData;
	private float mScale;
	private int mIndex = 0;
	private int mSelectedType = 0;
	// country index -> selection type
	private HashMap<Integer, Integer> mMarks = new HashMap<Integer, Integer>();
	private OnItemClickListener mListener = null;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	public MapCanvasView(Context context, ArrayList<MapCountryContainer> list, String s_title, float f_scale, float f_total_x, float f_total_y,
						 int i_index, boolean is_atrapa, int i_schema, int i_width, int i_height)
	{
		super(context);
		mList = list;
		mScale = f_scale;
		mTotalX = f_total_x;
		mTotalY = f_total_y;
		mIndex = i_index;
		mMapData = new MapData(context, i_width, i_height);
		mMapData.trueGenerateMatches(list);
		mMapData.generateItems(s_title);
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		mListener = listener;
	}

	/** Puts the drawn points of a level back on their original places. */
	public void resetData(int i_level)
	{
		mMapData.resetData(i_level);
	}

	/** Shows the map at this pan, scale and centre; a country index above 0 is centred once the size is known. */
	public void startRun(float f_total_x, float f_total_y, float f_scale, float f_center_x, float f_center_y, int i_index)
	{
		mTotalX = f_total_x;
		mTotalY = f_total_y;
		mScale = f_scale;
		mCenterX = f_center_x;
		mCenterY = f_center_y;
		mIndex = i_index;
		applyTransform();
	}

	public float getScale()
	{
		return mScale;
	}

	/** One step in or out about the middle of the view. */
	public void setScale(boolean b_increase, boolean b_mode)
	{
		float f_x = getWidth() / 2f;
		float f_y = getHeight() / 2f;
		// The original point under the middle is found at the old scale, so these lines must stay
		// above the scale change. The totals are then recalculated so that point stays under the
		// middle.
		float f_orig_x = mMapData.getOrigByDraw(f_x, mTotalX, mScale, mCenterX);
		float f_orig_y = mMapData.getOrigByDraw(f_y, mTotalY, mScale, mCenterY);

		mScale = b_increase ? mScale * SCALE_STEP : mScale / SCALE_STEP;
		mTotalX = mMapData.getTotalCalculate(f_orig_x, f_x, mScale, mCenterX);
		mTotalY = mMapData.getTotalCalculate(f_orig_y, f_y, mScale, mCenterY);
		applyTransform();
		invalidate();
	}

	public void refreshDraw()
	{
		invalidate();
	}

	public int getSeletedType()
	{
		return mSelectedType;
	}

	public void setSeletedType(int i_type)
	{
		mSelectedType = i_type;
		invalidate();
	}

	/** The indexes of the countries marked in this type, separated by commas. */
	public String getSelectedType(int i_type)
	{
		String s_return = "";
		for (MapCountryContainer mcc : mList)
		{
			Integer i_mark = mMarks.get(mcc.mcc_index);
			if (i_mark != null && i_mark == i_type)
				s_return += (s_return.equals("") ? "" : ",") + AppMethods.IntToStr(mcc.mcc_index);
		}
		return s_return;
	}

	/** Removes every mark of this type. */
	public void clearPolygon(int i_type)
	{
		mMarks.values().removeIf(i_mark -> i_mark == i_type);
		invalidate();
	}

	// drawn = (orig - centre) * scale + centre + total, as MapData.getDrawByOrig
	private void applyTransform()
	{
		// Resetting first makes each call start from the original points, so transforms never pile
		// up. Worked: orig 100, centre 50, scale 2 and total 10 give (100 - 50) * 2 + 50 + 10 =
		// 160.
		mMapData.resetData(LEVEL);
		mMapData.translateObjectsDraw(LEVEL, -mCenterX, -mCenterY);
		mMapData.scaleObjects(LEVEL, mScale);
		mMapData.translateObjectsDraw(LEVEL, mCenterX + mTotalX, mCenterY + mTotalY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		for (MapCountryContainer mcc : mList)
		{
			// Only an index above 0 is centred: that country's place-name point is put at the
			// middle of the new size.
			if (mIndex > 0 && mcc.mcc_index == mIndex)
			{
				mTotalX = mMapData.getTotalCalculate(mcc.mpp_place_name.x_orig, w / 2f, mScale, mCenterX);
				mTotalY = mMapData.getTotalCalculate(mcc.mpp_place_name.y_orig, h / 2f, mScale, mCenterY);
				applyTransform();
				break;
			}
		}
	}

	private RectF getButton(int i_button)
	{
		// Buttons are 48 dp squares along the bottom edge, starting from the left; at density 2,
		// button 3 spans x 192 to 288.
		float f_size = 48 * getResources().getDisplayMetrics().density;
		float f_left = (i_button - 1) * f_size;
		return new RectF(f_left, getHeight() - f_size, f_left + f_size, getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(getContext().getColor(R.color.colorMapOcean01));
		for (MapCountryContainer mcc : mList)
		{
			Integer i_mark = mMarks.get(mcc.mcc_index);
			int i_fill = R.color.colorMapNormal;
			if (i_mark != null)
				i_fill = i_mark == mSelectedType01 ? R.color.colorButtonSelectedA : R.color.colorButtonSelectedB;
			for (MapBorder mb : mcc.mcc_al_mpr_points_borderV1)
			{
				// The one Path is reused, so it is reset for each border.
				Path path = mPath;
				path.reset();
				for (int i = 0; i < mb.mcc_al_mpr.size(); i++)
				{
					MapPointRecord mpr = mb.mcc_al_mpr.get(i);
					if (i == 0) path.moveTo(mpr.x_draw, mpr.y_draw); else path.lineTo(mpr.x_draw, mpr.y_draw);
				}
				path.close();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(getContext().getColor(i_fill));
				canvas.drawPath(path, mPaint);
				// The outline is stroked after the fill so it stays visible on top.
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(getContext().getColor(R.color.color_map_border));
				canvas.drawPath(path, mPaint);
			}
		}

		int[] a_text = { R.string.b_zoom_in, R.string.b_zoom_out, R.string.s_set_a, R.string.s_set_b };
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// Buttons are drawn after the countries so they lie over the map; onTap checks them first
		// to match.
		for (int i = 1; i <= 4; i++)
		{
			RectF rect = getButton(i);
			int i_colour = R.color.colorButtonNormal;
			if (i == 3 && mSelectedType == mSelectedType01) i_colour = R.color.colorButtonSelectedA;
			if (i == 4 && mSelectedType == mSelectedType02) i_colour = R.color.colorButtonSelectedB;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(getContext().getColor(i_colour));
			canvas.drawRect(rect, mPaint);
			mPaint.setColor(getContext().getColor(R.color.color_white));
			// y is the text baseline, so the label sits a little above the button's middle.
			canvas.drawText(getResources().getString(a_text[i - 1]), rect.centerX(), rect.centerY(), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
			onTap(event.getX(), event.getY());
		// Every action is accepted so that ACTION_UP still arrives; only UP acts, so this map has
		// no drag.
		return true;
	}

	private void onTap(float f_x, float f_y)
	{
		for (int i = 1; i <= 4; i++)
		{
			if (getButton(i).contains(f_x, f_y))
			{
				// A button tap reports the button number 1 to 4 as the code, with no country.
				if (mListener != null) mListener.onItemClick(null, i, false, true);
				invalidate();
				return;
			}
		}
		for (MapCountryContainer mcc : mList)
		{
			if (mcc.check_draw_points(f_x, f_y) && mcc.contains_draw_points_service(LEVEL, f_x, f_y) != -1)
			{
				// A tap in the active type marks the country, a second tap takes the mark away.
				if (mSelectedType > 0)
				{
					// A tap on a country marked in the other type moves the mark to the active
					// type.
					Integer i_mark = mMarks.get(mcc.mcc_index);
					if (i_mark != null && i_mark == mSelectedType)
						mMarks.remove(mcc.mcc_index);
						else
						mMarks.put(mcc.mcc_index, mSelectedType);
					invalidate();
				}
				// The listener hears a country tap with code 0 even when mSelectedType is 0 and
				// nothing was marked.
				if (mListener != null) mListener.onItemClick(mcc, 0, false, true);
				return;
			}
		}
	}
}
