package eu.valriza.education.worldmap.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import eu.valriza.education.worldmap.cache.BitmapCache;
import eu.valriza.education.worldmap.cache.CountingBitmapDrawable;
import eu.valriza.education.worldmap.tools.AppHelper;
import eu.valriza.education.worldmap.tools.DateFormats;
import eu.valriza.education.worldmap.tools.MapFormatter;
import eu.valriza.education.worldmappro.R;

public class MapView extends SurfaceView {
  long timestamp;
  RegionSelectListener listener = null;
  PointF downPoint = new PointF();
  PointF movePoint = new PointF();
  PointF scratchPoint = new PointF();
  private long frameCount = 0;
  int hoverIndex = 0;
  Region hoveredRegion = null;
  private int lastHover = 0;
  int selectedRegion = 0;
  private int lastSelected = 0;
  private int lastActive = 0;
  int activeButton = 0;
  public ArrayList<MapButton> buttons = new ArrayList<>();
  private int theme = 0;
  private boolean recenter = false;
  private final int minGap = 10;
  private final int minPadding = 10;
  public float offsetX = 0;
  public float offsetY = 0;
  public boolean scaling = false;
  public float panX = 0;
  public float panY = 0;
  private float prevPanX = 0;
  private float prevPanY = 0;
  private float prevScale = 1;
  private float prevOffsetX = 0;
  private float prevOffsetY = 0;
  int pendingHover = -1;
  int pendingSelect = -1;
  int selectedMode = MapButton.DEFAULT_SELECTED;
  private int buttonMode = MapButton.DEFAULT_BUTTON_MODE;
  private int sortMode = buttonMode;
  private float zoomThresholdLow = 0.5f;
  private float zoomThresholdMid = 2.0f;
  private float zoomThreshold2 = 2.0f;
  private float zoomThreshold3 = 5.0f;
  private float zoomThresholdHigh = 10.0f;
  float flingX = 0;
  float flingY = 0;
  float zoomDelta = 0;
  private float minScale = 0.1f;
  private float maxScale = 50.0f;
  public float scale = 1;
  float pinchFactor = 1;
  private boolean centerPending = false;
  private float centerX = 0;
  private float centerY = 0;
  private float centerScale = 0;
  boolean redrawPending = false;
  ScaleGestureDetector scaleDetector;
  MapModel model;
  private long lastActionTime;
  int detailLevel = 1;
  private BitmapCache bitmapCache = null;
  private int littleWidthV1;
  private int littleHeightV1;
  private int littleWidthV2;
  private int littleHeightV2;
  private int densityMargin;
  private int textSizeV1;
  private int textSizeV2;
  private int buttonWidth;
  private Context context;
  private SurfaceHolder surfaceHolder;
  RenderThread renderThread;

  /**
   * Constructor
   *
   * @param context context
   * @param regions list of regions
   * @param bounds String, with map bounds data
   * @param scale display scale factor
   * @param panX display x offset
   * @param panY display y offset
   * @param code (not used)
   * @param frozen if true, no gesture detector, render thread or listeners are set up
   * @param theme display theme
   * @param offsetX new offset x value
   * @param offsetY new offset y value
   * @param buttons (not used)
   * @param selected selected mode
   * @param mode button mode
   * @param sort list sort criteria
   */
  public MapView(Context context, ArrayList<Region> regions, String bounds, float scale, float panX, float panY,
                 int code, boolean frozen, int theme, float offsetX, float offsetY, int buttons, int selected,
                 int mode, int sort) {
    super(context);
    try {
      this.context = context;
      this.scale = scale;
      this.panX = panX;
      this.panY = panY;
      this.theme = theme;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      prevOffsetX = this.offsetX;
      prevOffsetY = this.offsetY;
      this.lastActionTime = DateFormats.getCurrentTimeMillis();

      // Read dimension values
      int littleWidthV1F = this.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_little_width_v1);
      int littleHeightV1F = this.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_little_height_v1);
      int littleWidthV2F = this.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_little_width_v2);
      int littleHeightV2F = this.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_little_height_v2);
      int densityMarginF = this.context.getResources().getDimensionPixelSize(R.dimen.bitmap_density_margin);
      int textSizeV1F = this.context.getResources().getDimensionPixelSize(R.dimen.text_size_v1);
      int textSizeV2F = this.context.getResources().getDimensionPixelSize(R.dimen.text_size_v2);
      int buttonWidthF = this.context.getResources().getDimensionPixelSize(R.dimen.button_width_1);
      this.selectedMode = selected;
      this.buttonMode = mode;
      // A mode below the minimum falls back to the default. Sort values below 1 become 1, so
      // getSortModeName and getModeValue always get an index of 1 or more.
      if ( mode < MapButton.MIN_BUTTON_MODE ) {
          buttonMode = MapButton.DEFAULT_BUTTON_MODE;
      }
      if ( sort >= 1 ) {
        this.sortMode = sort;
      } else {
        this.sortMode = 1;
      }

      // Convert dimension values to density independent sizes
      DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
      // Pixel sizes are divided by the density, so these fields hold dp-like values. For example,
      // 48 px at density 2.0 becomes 24.
      this.littleWidthV1 = (int) (littleWidthV1F / metrics.density);
      this.littleHeightV1 = (int) (littleHeightV1F / metrics.density);
      this.littleWidthV2 = (int) (littleWidthV2F / metrics.density);
      this.littleHeightV2 = (int) (littleHeightV2F / metrics.density);
      this.densityMargin = (int) (densityMarginF / metrics.density);
      this.textSizeV1 = (int) (textSizeV1F / metrics.density);
      this.textSizeV2 = (int) (textSizeV2F / metrics.density);
      this.buttonWidth = (int) (buttonWidthF / metrics.density);

      // A frozen view gets no gesture detector, render thread or listeners. In that case
      // renderThread stays null, and setView, clearButtons and resetHighlights with redraw would
      // fail.
      if (!frozen) {
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
      }

      bitmapCache = BitmapCache.getInstance();
      int deviceWidth = metrics.widthPixels;
      int deviceHeight = metrics.heightPixels;
      // The model is built from the full display size in pixels, not from the measured view size.
      model = new MapModel(context, deviceWidth, deviceHeight );
      model.setRegions(regions);
      model.computeBounds(bounds);

      if (!frozen) {
        // Go ahead and create the renderer
        this.renderThread = new RenderThread(getHolder(), this);

        // initialize our screen objects
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(new SurfaceCallback(this));
        this.setOnTouchListener(new TouchListener(this));

        renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());
      }
    } catch ( Exception e ) {
    }
  }

  /**
   * @param region region object
   * @param maxWidth bitmap width
   * @param maxHeight bitmap height
   * @return  Returns the requested image bitmap
   */
  private Bitmap getRegionBitmap(Region region, float maxWidth, float maxHeight) {
    // Retrieve the bitmap image for the region, cached by size and region code
    Bitmap bitmap;
    // The cache key joins width, height and region code, so each size of each region's image is
    // decoded and cached separately.
    String term = AppHelper.floatToString(maxWidth) + AppHelper.floatToString(maxHeight);
    BitmapDrawable cacheDrawable = bitmapCache.get(term + AppHelper.intToString(region.code));
    if (cacheDrawable == null) {
      // Retrieves the bitmap
      bitmap = AppHelper.decodeBitmapWithFallback(context, context.getResources(), region.rank, 1,
          (int) maxWidth, (int) maxHeight, "aaa", true).bitmap;
      // A decoded bitmap is wrapped and stored on a miss. Later calls with the same key reuse the
      // cached bitmap instead of decoding again.
      CountingBitmapDrawable newDrawable = new CountingBitmapDrawable(MapView.this.getResources(), bitmap);
      // Store the value to the cache
      bitmapCache.put(term + AppHelper.intToString(region.code), newDrawable);
    } else {
      bitmap = cacheDrawable.getBitmap();
    }
    return bitmap;
  }

  /**
   * Draw map
   *
   * @param canvas internal screen canvas
   * @param frozen true (freeze canvas)
   */
  private Canvas drawMap(Canvas canvas, boolean frozen) {
    try {
      // Clear the frame
      if (theme == 1) {
        canvas.drawRGB(0, 0, 0);
      } else {
        canvas.drawRGB(255, 255, 255);
      }
      // At a scale of 0.5 or below, the low-detail outlines are used. That choice sets the detail
      // level passed to applyTransform and drawRegion.
      if (scale > zoomThresholdLow) {
        // Draw a detailed map
        this.detailLevel = 1;
      } else {
        // Draw a low-detail map
        this.detailLevel = 2;
      }

      // If not frozen, perform necessary transformation
      if (!frozen) {
        // Calculate new offsets
        applyTransform();
      }
      // Save offset and scale for next iteration
      prevPanX = panX;
      prevPanY = panY;
      prevScale = scale;
      prevOffsetX = offsetX;
      prevOffsetY = offsetY;
      lastHover = hoverIndex;
      lastSelected = selectedRegion;
      lastActive = activeButton;

      // Draw all regions
      for (int i = 0; i < model.regions.size(); i++) {
        Region r = model.regions.get(i);
        drawRegion(canvas, r, r.code == hoverIndex, frozen);
      }

      // Draw labels
      if (buttonMode < MapButton.LEVEL_LABELS) {
        for (int i = 0; i < model.regions.size(); i++) {
          Region r = model.regions.get(i);
          drawRegionMarker(canvas, r, frozen);
        }
      }

      // Draw panels and buttons
      drawControls(canvas);
      drawButtons(canvas);
      // Draw informative panel
      drawInfoPanel(canvas);
    } catch ( Exception e ) {
    }
    return canvas;
  }

  private TextLayout createLabel(Paint paint, String text, int width, int height) {

    TextLayout textLayout = new TextLayout(paint);
    int flags = textLayout.layout(text, width, height);
    // If the first layout reports zero flags, the text is laid out again within half the width and
    // height.
    if (flags == 0) {
      // redo layout with half the available size
      textLayout.layout(text, width / 2, height / 2);
    }
    return textLayout;
  }

  private String getModeValue(Region currentRegion) {
    String text = "";
    switch (sortMode) {
      case 1:
        text = MapFormatter.formatThousands(currentRegion.symbol.area);
        break;
      case 2:
        text = MapFormatter.formatMillions(currentRegion.symbol.population);
        break;
      case 3:
        text = MapFormatter.formatGdp(currentRegion.symbol.gdp);
    }
    return text;
  }

  /**
   * Draw information on the currently active region
   *
   * @param canvas internal screen canvas
   */
  private void drawInfoPanel(Canvas canvas) {
    try {
      int rowHeightOffset = 0;

      // Region information
      int colWidth = (int) (getViewWidth(false) / 2);
      int colCleanWidth = (int) (colWidth / 2);
      int flagSize = (int) (colCleanWidth / 2);
      int rowHeight = (int) ((float) getViewHeight(false) / 15);
      int rowHeight0 = (int) ((float) getViewHeight(false) / 30);
      // Both sizes are scaled so the width equals 90 % of flagSize while keeping the dimension's
      // aspect ratio. For example, flagSize 100 gives a width of 90.
      float bitmapWidth = littleWidthV2 * (flagSize / (float) littleWidthV2) * 0.9f;
      float bitmapHeight = littleHeightV2 * (flagSize / (float) littleWidthV2) * 0.9f;
      int textSize = (int) (rowHeight0 * 0.9f);
      int textSize2 = (int) (rowHeight0 * 0.6f);
      if ((buttonMode < MapButton.LEVEL_ITEMS) && (selectedRegion > 0)) {
        // Get the currently selected region
        Region currentRegion = this.model.regions.get(selectedRegion - 1);
        if (currentRegion.rank > 0) {
          // Draw the corresponding image
          Bitmap bitmap = getRegionBitmap(currentRegion, (int) bitmapWidth, (int) bitmapHeight);
          Paint bitmapPaint = new Paint();
          canvas.drawBitmap(bitmap, 0 +
              flagSize - (int) (bitmapWidth / 2.0f), rowHeight / 2 + rowHeightOffset - (int) (bitmapHeight / 2.0f), bitmapPaint);
        }
        // Draw currently selected region name
        drawText(canvas, currentRegion.symbol.title,
            0 + flagSize + bitmapWidth, textSize * 1 + rowHeightOffset,
            textSize);
        // Draw current area and population
        drawText(canvas, MapFormatter.formatAreaThousands(currentRegion.symbol.area) + " / " +
                MapFormatter.formatMillionsWithUnit(currentRegion.symbol.population),
            0 + flagSize + bitmapWidth, textSize * 2 + rowHeightOffset,
            textSize);
      }

      if (buttonMode < MapButton.LEVEL_LISTS) {
        // Draw list of highlighted (primary) regions, if any
        if (model.primaryIds.size() > 0) {
          long areaTotal = 0;
          long popTotal = 0;
          long gdpTotal = 0;
          String text = "";
          String mode = "";
          for (int i = 0; i < model.primaryIds.size(); i++) {
            // The highlight ids are used directly as list indices, not as one-based codes.
            Region region = model.regions.get(model.primaryIds.get(i));
            if (region != null) {
              areaTotal += region.symbol.area;
              popTotal += region.symbol.population;
              gdpTotal += region.symbol.gdp;
            }
          }
          switch (sortMode) {
            case 1:
              mode = MapFormatter.formatThousands(areaTotal);
              break;
            case 2:
              mode = MapFormatter.formatMillions(popTotal);
              break;
            case 3:
              mode = MapFormatter.formatGdp(gdpTotal);
          }
          text = "(" + AppHelper.intToString(model.primaryIds.size()) + ") " +
              getSortModeName() + " " + mode;
          drawText(canvas, text,
              0, textSize * 1 + rowHeight,
              textSize);
          // The second summary line is drawn only when the total area is positive.
          if (areaTotal > 0) {
            drawText(canvas, MapFormatter.formatAreaThousands(areaTotal) + " / " +
                    MapFormatter.formatMillionsWithUnit(popTotal),
                0, textSize * 2 + rowHeight,
                textSize);
          }
        }

        // Draw list of highlighted (secondary) regions, if any
        if (model.secondaryIds.size() > 0) {
          long areaTotal2 = 0;
          long popTotal2 = 0;
          long gdpTotal2 = 0;
          String text2 = "";
          String mode2 = "";
          for (int i = 0; i < model.secondaryIds.size(); i++) {
            Region region2 = model.regions.get(model.secondaryIds.get(i));
            if (region2 != null) {
              areaTotal2 += region2.symbol.area;
              popTotal2 += region2.symbol.population;
              gdpTotal2 += region2.symbol.gdp;
            }
          }
          switch (sortMode) {
            case 1:
              mode2 = MapFormatter.formatThousands(areaTotal2);
              break;
            case 2:
              mode2 = MapFormatter.formatMillions(popTotal2);
              break;
            case 3:
              mode2 = MapFormatter.formatGdp(gdpTotal2);
          }
          text2 = "(" + AppHelper.intToString(model.secondaryIds.size()) + ") " +
              getSortModeName() + " " + mode2;
          drawText(canvas, text2,
              colWidth, textSize * 1 + rowHeight,
              textSize);
          if (areaTotal2 > 0) {
            drawText(canvas, MapFormatter.formatAreaThousands(areaTotal2) + " / " +
                    MapFormatter.formatMillionsWithUnit(popTotal2),
                colWidth, textSize * 2 + rowHeight,
                textSize);
          }
        }
      }

      if (buttonMode < MapButton.DEFAULT_BUTTON_MODE) {
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(AppHelper.getCompatColor(context, R.color.colorMapDesc));
        fillPaint.setAlpha(125);
        // Draw border area
        Path path = new Path();
        path.moveTo(0, rowHeight * 4);
        path.lineTo(colCleanWidth, rowHeight * 4);
        path.lineTo(colCleanWidth, getViewHeight(false) - rowHeight * 2);
        path.lineTo(0, getViewHeight(false) - rowHeight * 2);
        path.lineTo(0, rowHeight * 4);
        canvas.drawPath(path, fillPaint);
        Path path2 = new Path();
        path2.moveTo(getViewWidth(false) - colCleanWidth, rowHeight * 4);
        path2.lineTo(getViewWidth(false) - colCleanWidth, rowHeight * 4);
        path2.lineTo(getViewWidth(false) - colCleanWidth, getViewHeight(false) - rowHeight * 2);
        path2.lineTo(getViewWidth(false), getViewHeight(false) - rowHeight * 2);
        path2.lineTo(getViewWidth(false), rowHeight * 4);
        canvas.drawPath(path2, fillPaint);

        // Draw list of highlighted (primary) regions, if any
        if (model.primaryIds.size() > 0) {
          rowHeightOffset = 0;
          for (int i = 0; i < model.primaryIds.size(); i++) {
            Region region = model.regions.get(model.primaryIds.get(i));
            if (region != null) {
              rowHeightOffset = rowHeightOffset + 2;
              // Each row advances by bitmapHeight plus 2 px and is centered on its slot. Rows stop
              // once a row would overlap the lower band of height rowHeight * 2.
              float y = rowHeight * 4 + rowHeightOffset + ((i + 1) * bitmapHeight) -
                (bitmapHeight / 2);
              // Check if we have space to draw
              if (y > getViewHeight(false) - rowHeight * 2 - bitmapHeight) {
                break;
              }
              float width = bitmapWidth;
              float height = bitmapHeight;
              Bitmap bitmap = null;
              if (region.rank > 0) {
                bitmap = getRegionBitmap(region, (int) width, (int) height);
              }
              if (bitmap != null) {
                Paint bitmapPaint = new Paint();
                canvas.drawBitmap(bitmap, 2, y, bitmapPaint);
              } else {
                // Draw Region name
                drawWrappedText(canvas, region.symbol.title,
                  2, y + bitmapHeight / 2, textSize2, bitmapWidth);
              }
              drawWrappedText(canvas, getModeValue(region),
                  2 + bitmapWidth, y + bitmapHeight / 2 + textSize / 2, textSize, rowHeight * 4);
            }
          }
        }

        // Draw list of highlighted (secondary) regions, if any
        if (model.secondaryIds.size() > 0) {
          rowHeightOffset = 0;
          for (int i = 0; i < model.secondaryIds.size(); i++) {
            Region region2 = model.regions.get(model.secondaryIds.get(i));
            if (region2 != null) {
              rowHeightOffset = rowHeightOffset + 2;
              float y = rowHeight * 4 + rowHeightOffset + ((i + 1) * bitmapHeight) -
                  (bitmapHeight / 2);
              // Check if we have space to draw
              if (y > getViewHeight(false) - rowHeight * 2 - bitmapHeight) {
                break;
              }
              int width = (int) bitmapWidth;
              int height = (int) bitmapHeight;
              Bitmap bitmap = null;
              if (region2.rank > 0) {
                bitmap = getRegionBitmap(region2, width, height);
              }
              if (bitmap != null) {
                Paint bitmapPaint = new Paint();
                canvas.drawBitmap(bitmap, getViewWidth(false) - colCleanWidth + 2, y, bitmapPaint);
              } else {
                // Draw Region name
                drawWrappedText(canvas, region2.symbol.title,
                  getViewWidth(false) - colCleanWidth + 2, y + bitmapHeight / 2 + textSize2 / 2, textSize2, bitmapWidth);
              }
              drawWrappedText(canvas, getModeValue(region2),
                  getViewWidth(false) - colCleanWidth + 2 + bitmapWidth, y +
                      bitmapHeight / 2 + textSize / 2, textSize, rowHeight * 4);
            }
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Draws the image marker and, at higher zoom levels, the name of a region
   *
   * @param canvas internal canvas
   * @param region region object
   * @param frozen frozen status
   */
  private void drawRegionMarker(Canvas canvas, Region region, boolean frozen) {
    // Markers appear only above 100 % zoom and only for regions whose index is 3. Names are added
    // only from zoomThreshold2 upward, where textSize becomes non-zero.
    if (scale > 1.0f) {
      if (region.index == 3) {
        // Use the region anchor, or the outline label position if the anchor is not set
        int x;
        int y;
        // The anchor is used only when both coordinates are non-zero. An anchor on either axis
        // line falls back to the outline label for the current detail level.
        if ((region.anchor.x != 0.0f) && (region.anchor.y != 0.0f)) {
          x = (int) region.anchor.x;
          y = (int) region.anchor.y;
        } else {
          eu.valriza.education.worldmap.map.Label thisLabel = null;
          if (detailLevel == 1) {
            thisLabel = region.labels.get(0);
          }
          if (detailLevel == 2) {
            thisLabel = region.selectedLabels.get(0);
          }
          x = (int) thisLabel.x;
          y = (int) thisLabel.y;
        }

        int textSize = 0;
        int viewHeight = getViewHeight(false);
          // Check the marker lies within the available screen
          // Upper left
          if (((x + 10) > 0) && ( (y + 10) > 0) &&
              // Lower right
              ((x - 10) < getViewWidth(frozen)) && ((y) - 10 < getViewHeight(frozen)) && (x != -1) && (y != -1)
              && (region.rank > 0)) {
            // viewHeight / 60 is integer division, so the marker height steps by whole pixels. For
            // example, a height of 1200 gives 20, and the width is then 32.
            float littles = viewHeight / 60;
            float littlew = littles * 1.6f;
            if (((scale >= zoomThreshold2)) && (scale < zoomThreshold3))  {
              // Calculate alignment parameters
              littles = viewHeight / 30;
              littlew = littles * 1.6f;
              textSize = (int) (littles / 2.0f);
            }
            if (((scale >= zoomThreshold3)) && (scale < zoomThresholdHigh))  {
              // Calculate alignment parameters
              littles = viewHeight / 15;
              littlew = littles * 1.6f;
              textSize = (int) (littles / 2.0f);
            }
            if ( scale >= zoomThresholdHigh ) {
                // Calculate alignment parameters
                littles = viewHeight / 10;
                littlew = littles * 1.6f;
                textSize = (int) (littles / 2.0f);
            }

            Bitmap bitmap = getRegionBitmap(region, (int) littlew, (int) littles);
            Paint bitmapPaint = new Paint();
            float left = x - (littlew / 2.0f);
            float top = y - (littles / 2.0f);
            // a flag that could not be decoded is left out; the rest of the frame is still drawn
            if (bitmap != null) {
              canvas.drawBitmap(bitmap, left, top, bitmapPaint);
            }
            // Draw name, if a text size was chosen
            if (textSize > 0) {
              drawText(canvas, region.symbol.title, left - 0.0f,
                  top - densityMargin, textSize);
            }
          }
      }
    }
  }

  /**
   * Draw region with map color
   *
   * @param canvas internal screen canvas
   * @param region region object
   * @param hover hovered status
   * @param frozen frozen status
   */
  private void drawRegion(Canvas canvas, Region region, boolean hover, boolean frozen) {
    // Polygons are culled by their bounding extreme vertices, with a 10 px margin on every side.
    float limit = 10;
    int borderColor = AppHelper.getCompatColor(context, R.color.color_map_border);
    // Prepare 'edit' and 'draw' objects
    Paint paint = new Paint();
    Paint strokePaint = new Paint();
    ArrayList<Polygon> outlines = null;
    ArrayList<eu.valriza.education.worldmap.map.Label> labels2 = null;
    int selectColor = 0;
    if (detailLevel == 1) {
      outlines = region.outlines;
      labels2 = region.labels;
    }
    if (detailLevel == 2) {
      outlines = region.selectedOutlines;
      labels2 = region.selectedLabels;
    }

    // Draw each polygon of the region
    for (int i = 0; i < outlines.size(); i++) {
      Polygon polygon = outlines.get(i);
      eu.valriza.education.worldmap.map.Label label = labels2.get(i);
      // Draw only polygons that are not completely outside the view: to the left,
      if (
          (polygon.vertices.get(label.maxXIndex).x + limit) > 0 &&
              // upwards
              (polygon.vertices.get(label.maxYIndex).y + limit) > 0 &&
              // to the right
              (polygon.vertices.get(label.minXIndex).x - limit) < getViewWidth(frozen) &&
              // downwards
              (polygon.vertices.get(label.minYIndex).y - limit) < getViewHeight(frozen)) {
        // Check theme
        if (theme == 1) {
          paint.setStyle(Paint.Style.FILL);
          strokePaint.setStyle(Paint.Style.STROKE);
          float bbo = 1f;
          // At the low threshold or below, the border factor is 3.2. Up to the mid threshold it is
          // 0.8, and above that 0.4, each times the scale.
          if (scale <= zoomThresholdLow) {
            // Override
            bbo = 0.8f * 4f;
          }
          if (scale > zoomThresholdLow) {
            if (scale <= zoomThresholdMid) {
              // Override
              bbo = 0.8f;
            }
          }
          if (scale > zoomThresholdMid) {
              // Override
              bbo = 0.4f;
          }
          strokePaint.setStrokeWidth(bbo * scale);
          if (hover) {
            selectColor = AppHelper.getCompatColor(context, R.color.color_blue_1);
          } else {
            if (region.state == MapButton.MODE_A) {
              selectColor = AppHelper.getCompatColor(context, R.color.colorButtonSelectedA);
            } else if (region.state == MapButton.MODE_B) {
              selectColor = AppHelper.getCompatColor(context, R.color.colorButtonSelectedB);
            } else {
              selectColor = AppHelper.getCompatColor(context, R.color.colorMapNeutral01);
            }
          }
        } else {
          paint.setColor(Color.BLACK);
          paint.setStyle(Paint.Style.STROKE);
          strokePaint.setStyle(Paint.Style.STROKE);
          // Define scaled border width
          paint.setStrokeWidth(1 * scale);
          selectColor = AppHelper.getCompatColor(context, R.color.color_list_divider);
        }
        paint.setColor(selectColor);
        strokePaint.setColor(borderColor);
        // Prepare rendering path. Add the first vertex
        Path path = new Path();
        path.moveTo(polygon.vertices.get(0).x, polygon.vertices.get(0).y);
        // Add remaining vertices
        for (int v = 1; v < polygon.vertices.size(); v++) {
          path.lineTo(polygon.vertices.get(v).x, polygon.vertices.get(v).y);
        }
        // Check if the last vertex of the polygon does not join the first one, if so, close the outline manually
        if (polygon.vertices.get(0).x != polygon.vertices.get(polygon.vertices.size() - 1).x || polygon.vertices.get(0).y != polygon.vertices.get(polygon.vertices.size() - 1).y) {
          path.lineTo(polygon.vertices.get(0).x, polygon.vertices.get(0).y);
        }
        // Draw path
        if (region.index == 3) {
          canvas.drawPath(path, paint);
        }
        // Regions with index 0 are filled with a vertical gradient. Both of its colors are the
        // same resource.
        if (region.index == 0) {
          Shader shader = new LinearGradient(0, 0, 0, this.getHeight(),
              AppHelper.getCompatColor(context, R.color.colorMapOcean01),
              AppHelper.getCompatColor(context, R.color.colorMapOcean01), Shader.TileMode.MIRROR);
          paint.setShader(shader);
          canvas.drawPath(path, paint);
        }
        // Draw border
        canvas.drawPath(path, strokePaint);
      }
    }
  }

  /**
   * @param canvas internal screen canvas
   * @param text input String
   * @param xl X canvas offset
   * @param yl Y canvas offset
   * @param textSize text size
   */
  private void drawText(Canvas canvas, String text, float xl, float yl, float textSize) {
    try {
      Paint paint = new Paint();
      paint.setTextSize(textSize);
      paint.setColor(AppHelper.getCompatColor(context, R.color.color_border_2));
      paint.setTextAlign(Paint.Align.LEFT);
      // breakText counts the characters that fit from the start. Those characters are then drawn
      // from a centered start index, so overly long text loses equal parts from both ends.
      float maxTextWidth = getViewWidth(false) - 20;
      paint.setSubpixelText(true);
      int numCh = paint.breakText(text, true, maxTextWidth, null);
      int start = (text.length() - numCh) / 2;
      int end = start + numCh;
      canvas.drawText(text, start, end, xl, yl, paint);
    } catch ( Exception e ) {
    }
  }

  /**
   * Draws the middle part of the text that fits into maxTextWidth on a single line.
   *
   * @param canvas  canvas
   * @param text to render
   * @param xl left position
   * @param yl baseline position
   * @param textSize height
   * @param maxTextWidth text width
   */
  private void drawWrappedText(Canvas canvas, String text, float xl, float yl, float textSize, float maxTextWidth) {
    try {
      Paint paint = new Paint();
      paint.setTextSize(textSize);
      paint.setColor(AppHelper.getCompatColor(context, R.color.color_border_2));
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setSubpixelText(true);
      int numCh = paint.breakText(text, true, maxTextWidth, null);
      int start = (text.length() - numCh) / 2;
      int end = start + numCh;
      canvas.drawText(text, start, end, xl, yl, paint);
    } catch ( Exception e ) {
    }
  }

  /**
   * Draw the buttons
   *
   * @param canvas internal screen canvas
   */
  private void drawButtons(Canvas canvas) {
    Paint paint = new Paint();
    Paint strokePaint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(2);
    strokePaint.setColor(AppHelper.getCompatColor(context, R.color.colorMapNormal));

    int rowHeight0 = (int) ((float) getViewHeight(false) / 30);
    // Prepare text drawing paint
    Paint textPaint = new Paint();
    textPaint.setColor(Color.WHITE);
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(rowHeight0);
    int color = 0;
    // Iterate over the existing buttons, draw them pressed, selected or normal
    for (int i = 0; i < buttons.size(); i++) {
      MapButton button = buttons.get(i);
      // Check button visibility
      boolean visible = (button.level == MapButton.LEVEL_ALWAYS) ||
          (buttonMode < button.level);
      // Create the path based on button location
      Path path = new Path();
      path.moveTo(button.left, button.top);
      path.lineTo(button.right, button.top);
      path.lineTo(button.right, button.bottom);
      path.lineTo(button.left, button.bottom);
      path.lineTo(button.left, button.top);
      // Check to draw the button
      if (visible) {
        // Draw the button
        if (button.kind == MapButton.KIND_BUTTON) {
          if (button.code == activeButton) {
            color = AppHelper.getCompatColor(context, R.color.colorButtonPressedNormal);
          } else if ((selectedMode == MapButton.MODE_A) && (button.code == MapButton.SELECT_A_CODE)) {
            color = AppHelper.getCompatColor(context, R.color.colorButtonSelectedA);
          } else if ((selectedMode == MapButton.MODE_B) && (button.code == MapButton.SELECT_B_CODE)) {
            color = AppHelper.getCompatColor(context, R.color.colorButtonSelectedB);
          } else {
            color = AppHelper.getCompatColor(context, R.color.colorButtonNormal);
          }
          paint.setColor(color);
        }
        paint.setAlpha(125);
        canvas.drawPath(path, paint);
        canvas.drawPath(path, strokePaint);
        // Draw button label (adjust text sizes to make them fit for the available label surfaces)
        TextLayout textLayout = createLabel(textPaint, button.label, (int)(button.right - button.left - 4), (int)(button.bottom - button.top - 4));
        textLayout.draw(canvas, (int) button.left + 2, (int)(button.top));
      }
    }
  }

  /**
   * Draw the information to the canvas
   *
   * @param canvas internal screen canvas
   */
  private void drawControls(Canvas canvas) {
    // Define rendering objects (Paint)
    try {
      Paint paint = new Paint();
      Paint lowerPanelPaint = new Paint();
      Paint dividerPaint = new Paint();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(AppHelper.getCompatColor(context, R.color.colorButtonNormal));
      lowerPanelPaint.setStyle(Paint.Style.FILL);
      lowerPanelPaint.setColor(AppHelper.getCompatColor(context, R.color.colorButtonNormal));
      lowerPanelPaint.setAlpha(125);
      dividerPaint.setStyle(Paint.Style.FILL);
      dividerPaint.setStrokeWidth(2);
      dividerPaint.setColor(AppHelper.getCompatColor(context, R.color.colorButtonSelectedNormal));
      // Define drawing areas
      int width = getViewWidth(false);
      int colWidth = width / 2;
      int flagSize = colWidth / 2;
      int colCleanWidth = flagSize / 2;
      int height = getViewHeight(false);
      int rowHeight = (int) ((float) getViewHeight(false) / 15);
      int textRowHeight = (int) ((float) getViewHeight(false) / 30);
      // Draw the upper information panel (current zoom level, window width = 100%)
      if (buttonMode < MapButton.LEVEL_ITEMS) {
        Path upperPanel = new Path();
        upperPanel.moveTo(0, 0);
        upperPanel.lineTo(width, 0);
        upperPanel.lineTo(width, rowHeight);
        upperPanel.lineTo(0, rowHeight);
        upperPanel.lineTo(0, 0);
        canvas.drawPath(upperPanel, paint);
      }
      // Draw the information panel for the highlighted lists
      if (buttonMode < MapButton.LEVEL_LISTS) {
        Path listPanel = new Path();
        listPanel.moveTo(0, rowHeight);
        listPanel.lineTo(width, rowHeight);
        listPanel.lineTo(width, rowHeight + rowHeight);
        listPanel.lineTo(0, rowHeight + rowHeight);
        listPanel.lineTo(0, 0);
        canvas.drawPath(listPanel, paint);
        canvas.drawLine(0, rowHeight, width, rowHeight, dividerPaint);
        canvas.drawLine(colWidth, rowHeight, colWidth,
            rowHeight + rowHeight, dividerPaint);
        // Draw the lower panel
        Path lowerPanel = new Path();
        lowerPanel.moveTo(0, height - rowHeight);
        lowerPanel.lineTo(width, height - rowHeight);
        lowerPanel.lineTo(width, height);
        lowerPanel.lineTo(0, height);
        lowerPanel.lineTo(0, height);
        canvas.drawPath(lowerPanel, lowerPanelPaint);
      }
      // Draw the textual information
      Paint labelPaint = new Paint();
      labelPaint.setColor(Color.WHITE);
      labelPaint.setAntiAlias(true);
      labelPaint.setTextSize((int) (textRowHeight * 0.8));
      Paint otherPaint = new Paint();
      otherPaint.setColor(Color.WHITE);
      otherPaint.setAntiAlias(true);
      otherPaint.setTextSize((int) (textRowHeight * 0.8));
      // Calculate scale factor
      float factor = (scale * 100);
      String str = AppHelper.formatFloat(factor, "%.1f") + "%";
      // Empty label in the upper panel
      TextLayout textLayout = createLabel(labelPaint, "",
          (width - colCleanWidth), rowHeight);
      textLayout.draw(canvas, (flagSize + 2), 2);
      // Zoom percentage
      TextLayout tl = createLabel(otherPaint, str, (colCleanWidth),
          textRowHeight);
      tl.draw(canvas, (flagSize * 3), rowHeight * 0 + 4);
      // Initialize buttons
      if (buttons.size() == 0) {
        // Draw buttons from the upper-left corner
        MapButton selectAButton = new MapButton(MapButton.SELECT_A_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            "A", 0, rowHeight + rowHeight,
            flagSize, rowHeight + rowHeight + rowHeight,
            null, null, null);
        buttons.add(selectAButton);
        MapButton selectBButton = new MapButton(MapButton.SELECT_B_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            "B", flagSize, rowHeight + rowHeight,
            colWidth, rowHeight + rowHeight + rowHeight,
            null, null, null);
        buttons.add(selectBButton);
        // Zoom +
        MapButton zoomInButton = new MapButton(MapButton.ZOOM_IN_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            getResources().getString(R.string.b_zoom_in),
            colWidth, rowHeight + rowHeight, colWidth + flagSize,
            rowHeight + rowHeight + rowHeight,
            null, null, null);
        buttons.add(zoomInButton);
        // Zoom -
        MapButton zoomOutButton = new MapButton(MapButton.ZOOM_OUT_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            getResources().getString(R.string.b_zoom_out),
            colWidth + flagSize, rowHeight + rowHeight,
            width, rowHeight + rowHeight + rowHeight,
            null, null, null);
        buttons.add(zoomOutButton);
        // Define bottom level buttons
        MapButton modeButton = new MapButton(MapButton.MODE_INDICATOR_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_ALWAYS,
            AppHelper.intToString(buttonMode) + "/5",
            colWidth + flagSize, height - rowHeight * 1, width, height,
            null, null, null);
        buttons.add(modeButton);
        MapButton groupsButton = new MapButton(MapButton.GROUPS_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            getResources().getString(R.string.b_groups),
            0, height - rowHeight * 1, flagSize, height,
            null, null, null);
        buttons.add(groupsButton);
        MapButton sortButton = new MapButton(MapButton.SORT_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            getSortModeName(),
            flagSize + 0, height - rowHeight * 1, colWidth,
            height, null, null, null);
        buttons.add(sortButton);
        MapButton compareButton = new MapButton(MapButton.COMPARE_CODE, MapButton.KIND_BUTTON, MapButton.LEVEL_NORMAL,
            getResources().getString(R.string.b_compare),
            colWidth, height - rowHeight * 1, colWidth + flagSize, height,
            null, null, null);
        buttons.add(compareButton);
      } else {
        // On later frames only the mode and sort labels are refreshed, so the geometry stays as it
        // was when first built.
        for (int bi = 0; bi < buttons.size(); bi++) {
          MapButton button = buttons.get(bi);
          if (button.code == MapButton.MODE_INDICATOR_CODE) {
            button.label = AppHelper.intToString(buttonMode) + "/5";
          }
          if (button.code == MapButton.SORT_CODE) {
            button.label = getSortModeName();
          }
        }
      }
    } catch ( Exception e ) {
    }
  }

  /**
   * Fix the point of view on the map
   */
  private void adjustPan() {
    // Calculate current point in map coordinates
    float mapX = model.screenToMap(offsetX, prevPanX, prevScale, prevOffsetX);
    float mapY = model.screenToMap(offsetY, prevPanY, prevScale, prevOffsetY);
    // Calculate current point in transformed output (screen) coordinates
    float screenX = model.mapToScreen(mapX, panX, scale, offsetX);
    float screenY = model.mapToScreen(mapY, panY, scale, offsetY);
    float originalScreenX = offsetX;
    float originalScreenY = offsetY;
    // Check if scale has changed
    if (prevScale != scale || zoomDelta != 0) {
      // Calculate factors to compensate the scale change
      panX -= (screenX - originalScreenX);
      panY -= (screenY - originalScreenY);
    }
  }

  /**
   * @return sort mode title
   */
  private String getSortModeName() {
    String name = "";
    switch (sortMode) {
      case 1:
        name = getResources().getString(R.string.s_area);
        break;
      case 2:
        name = getResources().getString(R.string.s_population);
        break;
      case 3:
        name = getResources().getString(R.string.b_gdp_short);
    }
    return name;
  }

  /**
   * @param label country name
   * @return  Returns the index of the region matching the specified label
   */
  public int getRegionIndex(String label) {
    int result = -1;
    if (this.model != null) {
      result = this.model.indexOf(label);
    }
    return result;
  }

  /**
   * @param current if true, the map height is returned instead of the view height
   */
  public int getViewHeight(boolean current) {
      int rv = getMeasuredHeight();
      if ( current ) {
          rv = (int) model.getMaxY();
      }
      return rv;
  }

  /**
   * Always returns null; no label is looked up for the given code.
   *
   * @param code region code
   * @return label
   */
  public Label getLabel(int code) {
    Label label = null;

    if (code != 0) {
        for (int i = 0; i < model.regions.size(); i++) {
            Region region = model.regions.get(i);
        }
    }
    return label;
  }

  public void applyTransform() {
    // The order matters. The map is moved so the offset point sits at the origin, scaled around
    // it, moved back, and then panned. Changing the order changes the pivot of the zoom.
    model.placeAt(detailLevel, -offsetX, -offsetY);
    model.scale(detailLevel, scale);
    model.translate(detailLevel, offsetX, offsetY);
    model.translate(detailLevel, panX, panY);
  }

  /**
   * Explicitly set a view position on the map
   *
   * @param panX X position
   * @param panY Y position
   * @param scale scale factor
   * @param offsetX X offset
   * @param offsetY Y offset
   * @param selection region to select on the map
   */
  public void setView(float panX, float panY, float scale, float offsetX, float offsetY, int selection) {
    this.recenter = true;
    this.panX = panX;
    this.panY = panY;
    this.scale = scale;
    this.prevScale = this.scale;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    prevOffsetX = this.offsetX;
    prevOffsetY = this.offsetY;
    // Adjust panning to compensate for potential map moves (translation)
    adjustPan();

    // Select the given region, if any
    if (selection != 0) {
      this.selectedRegion = selection;
    }
    // Refresh map: the render thread draws the next frame
    renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());
    frameCount = 0;
  }

  /**
   * Set highlights on target regions
   *
   * @param primary Region list
   * @param secondary Group list
   */
  public void setHighlights(ArrayList<Integer> primary, ArrayList<Integer> secondary) {
   try {
     if (model != null) {
       model.setHighlights(primary, secondary);
     }
   } catch ( Exception e ) {}
  }

  /**
   * Step-change of current view scale factor.
   *
   * @param zoomIn zoom in if true, out otherwise
   * @param automatic processing mode (automatic or manual)
   */
  public void zoomStep(boolean zoomIn, boolean automatic) {
    // In automatic mode, skip the step if the last action is older than 200 ms
    if (automatic) {
      if (DateFormats.getCurrentTimeMillis() - lastActionTime > 200) {
        lastActionTime = DateFormats.getCurrentTimeMillis();
        return;
      }
    }
    // Set last action time to current time
    lastActionTime = DateFormats.getCurrentTimeMillis();
    // Define zoom step values, depending on current zoom scale
    float step = 0.5f;
    // && binds tighter than ||, so the small 0.1 step applies whenever the scale is below 1, or
    // when zooming out would cross below 1. For example, zooming out from 1.3 uses 0.1 because 1.3
    // - 0.5 < 1.
    if ((getScale() < 1.0f) || (getScale() - step < 1) && (zoomIn == false)) {
      // Apply smaller steps at low scales
      step = 0.1f;
    } else {
      if (getScale() > 10) {
        step = 1.0f;
      }
    }
    float scale = getScale();
    if (zoomIn) {
      // Check if we are far away from the max scale limit
      if (getScale() + step < getMaxScale()) {
        scale = getScale() + step;
      } else {
        // Max scale limit reached
        scale = getMaxScale();
      }
    }
    // Check if we're zooming out instead
    if (zoomIn == false) {
      // Check if we are far away from the min scale limit
      if (getScale() - step > getMinScale()) {
        scale = getScale() - step;
      } else {
        // Min scale limit reached
        scale = getMinScale();
      }
    }
    // The zoom only takes effect once the render thread consumes centerPending. A second step
    // before then is dropped, because the pending flag blocks overwriting centerScale.
    if (centerPending == false) {
      // Register initial center values
      this.centerX = getViewWidth(false) / 2;
      this.centerY = getViewHeight(false) / 2;
      this.centerScale = scale;
      // Initiate scale change
      this.centerPending = true;
    }
  }

  /**
   * @param region region name
   */
  public int getRegionCode(String region) {
    int index = -1;
    // Locate index corresponding to specified region
    if (this.model != null) {
      index = this.model.indexOf(region);
    }
    // Return region code (if found)
    int result = -1;
    if (index >= 0) {
      // The index comes from model.indexOf and is checked to be zero or more, so the result is -1
      // when the region name is not found.
      result = model.regions.get(index).code;
    }
    return result;
  }

  /**
   * @param current if true, the map width is returned instead of the view width
   */
  public int getViewWidth(boolean current) {
      int rv = getMeasuredWidth();
      if ( current ) {
          rv = (int) model.getMaxX();
      }
      return rv;
  }

  /**
   * Returns the anchor position and title of a region
   *
   * @param code one-based region position
   * @return label
   */
  public Label getRegionLabel(int code) {
    // code is one-based, so zero or a value above the region count throws.
    Region associatedRegion = model.regions.get(code - 1);
    return new Label(associatedRegion.anchor.x, associatedRegion.anchor.y,
        associatedRegion.symbol.title);
  }

  /**
   * Clear buttons
   */
  public void clearButtons() {
    buttons.clear();
    renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());
    frameCount = 0;
  }

  /**
   * Request centering on the view middle at the current scale
   */
  public void initCenter() {
    if (centerPending == false) {
      // Register initial center values
      this.centerX = getViewWidth(false) / 2;
      this.centerY = getViewHeight(false) / 2;
      this.centerScale = this.scale;
      // Initiate scale change
      this.centerPending = true;
    }
  }

  /**
   * Passes the region code to the model for restoring
   *
   * @param code region code
   */
  public void restoreRegion(int code) {
    this.model.restore(code);
  }

  /**
   * Clear all region highlights
   *
   * @param redraw flag
   */
  public void resetHighlights(boolean redraw) {
    // Reset the state of each region
    for (int i = 0; i < this.model.regions.size(); i++) {
      Region region = this.model.regions.get(i);
      // State 0 matches neither MODE_A nor MODE_B, so drawRegion falls back to the neutral color.
      region.state = 0;
    }
    // Clear the current selection
    this.selectedRegion = 0;
    if (redraw) {
      renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());
      frameCount = 0;
    }
  }

  /**
   * Returns max map scale
   *
   * @return map scale limit
   */
  public float getMaxScale() {
    return maxScale;
  }

  /**
   * @return Returns min zoom limit
   */
  public float getMinScale() {
    return minScale;
  }

  /**
   * @return Returns corresponding integer (current mode)
   */
  public int getModeButton() {
    return buttonMode;
  }

  /**
   * @return  Returns corresponding integer (current mode)
   */
  public int getModeSelected() {
    return selectedMode;
  }

  /**
   * @return Returns corresponding integer (current mode)
   */
  public int getModeSort() {
    return sortMode;
  }

  /**
   * @return current zoom scale factor
   */
  public float getScale() {
    return this.scale;
  }

  /**
   * Override of onDraw objects
   *
   * @param canvas
   *            a canvas to be processed
   */
  @Override
  protected void onDraw(Canvas canvas) {
    try {
       drawMap(canvas, false);
    } catch (Exception e) {
    }
  }

  /**
   * Performs a view click (default implementation).
   */
  @Override
  public boolean performClick() {
    // Call parent class
    super.performClick();
    return true;
  }

  /**
   * @param mode button mode
   */
  public void setModeButtonA(int mode) {
    this.buttonMode = mode;
  }

  /**
   * Sets the selected mode and requests centering.
   *
   * @param mode
   *            corresponding mode integer
   */
  public void setModeSelected(int mode) {
    this.selectedMode = mode;
    if (centerPending == false) {
      // Register initial center values
      this.centerX = getViewWidth(false) / 2;
      this.centerY = getViewHeight(false) / 2;
      this.centerScale = this.scale;
      // Initiate scale change
      this.centerPending = true;
    }
  }

  /**
   * @param mode corresponding integer
   */
  public void setModeSortA(int mode) {
    this.sortMode = mode;
  }

  /**
   * Set listener
   *
   * @param view listener
   */
  public void setOnItemClickListener(RegionSelectListener view) {
    this.listener = view;
  }

  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      try {
        // Only the latest factor is stored here. It is applied to the scale elsewhere.
        MapView.this.pinchFactor = detector.getScaleFactor();
      } catch (Exception e) {
      }
      return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      MapView.this.scaling = true;
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      try {
        MapView.this.scaling = false;
      } catch (Exception e) {
      }
    }
  }

  // Definitions
  public class Label {
    public float x;
    public float y;
    public String text;

    public Label(float x, float y, String text) {
      this.x = x;
      this.y = y;
      this.text = text;
    }
  }

  // -------------------------------------------------------------------
  // Rendering logic
  // -------------------------------------------------------------------

  protected class RenderThread extends Thread {
    private SurfaceHolder holder;
    private MapView mapView;
    private volatile boolean running;
    private Canvas canvas;
    private long lastFrame;

    /**
     * @param surfaceHolder    surfaceHolder
     * @param mapView    mapView
     */
    public RenderThread(SurfaceHolder surfaceHolder, MapView mapView) {
      this.holder = surfaceHolder;
      this.mapView = mapView;
      this.running = false;
      this.lastFrame = DateFormats.getCurrentTimeMillis();
    }

    /**
     * @param now  last redraw
     */
    public void setLastDraw(long now) {
      this.lastFrame = now;
    }

    /**
     * @param running  run flag
     */
    public void setRunning(boolean running) {
      this.running = running;
    }

    /**
     * Render loop
     */
    @Override
    @SuppressLint("WrongCall")
    public void run() {
      while (running) {
        this.canvas = null;
        // Check if a centering was requested
        if (centerPending) {
          // A pending center request is applied here on the render thread, not in zoomStep or
          // initCenter, so the new scale and offsets change together just before a frame is drawn.
          scale = centerScale;
          offsetX = centerX;
          offsetY = centerY;

          // The previous offsets are set equal to the new ones so that adjustPan treats the center
          // as fixed. Only the scale change then moves panX and panY.
          prevOffsetX = offsetX;
          prevOffsetY = offsetY;

          // Compensate for the potential change of the map
          adjustPan();
          // Refresh actual value of last draw
          renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());

          centerPending = false;
        }

        // Check if redraw requested
        if (redrawPending) {
          redrawPending = false;
        }

        // Wait (releasing the CPU) if a frame was drawn and either the last draw request is
        // older than one second or nothing has changed
        if ((frameCount != 0) && ((DateFormats.getCurrentTimeMillis() - this.lastFrame > 1000)
            || ((offsetX == prevOffsetX) && (offsetY == prevOffsetY) && (panX == prevPanX) &&
            (panY == prevPanY) && (scale == prevScale) &&
            (hoverIndex == lastHover) && (activeButton == lastActive)))) {
          try {
            Thread.sleep(50);
            continue;
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        // Check if view must be recentered
        try {
          if (MapView.this.recenter == true) {
            Label label = null;
            if (MapView.this.selectedRegion > 0) {
              label = MapView.this.getRegionLabel(selectedRegion);
            }
            // Center map
            if ((panX == 0) && (panY == 0)) {
              // When there is no pan offset, centering falls back to getLabel, which always
              // returns null as shown. In that case this branch overrides any label taken from the
              // selected region and leaves the pan unchanged.
              label = MapView.this.getLabel(613);
            }

            if (label != null) {
              // This pan puts the label point at the view center, scaled by the current factor.
              // For example, with label x = 100, a view width of 800 and scale 2, panX = (-100 +
              // 400) * 2 = 600.
              MapView.this.panX = (-label.x + MapView.this.getViewWidth(false) / 2) *
                  MapView.this.scale;
              MapView.this.panY = (-label.y + MapView.this.getViewHeight(false) / 2) *
                  MapView.this.scale;
            }
            // recenter is cleared even when no label was found, so a centering request is tried
            // only once.
            MapView.this.recenter = false;
          }

          // Check if surface (map canvas) can be obtained
          if (!this.holder.getSurface().isValid()) {
            Thread.sleep(50);
            continue;
          }

          // Check for an ongoing scroll process without scaling
          if ((MapView.this.scaling == false) &&
              ((MapView.this.offsetX != MapView.this.prevOffsetX) ||
                  (MapView.this.offsetY != MapView.this.prevOffsetY))) {
            Thread.sleep(50);
            // Resume transformation loop
            continue;
          }

          // Get canvas and draw
          this.canvas = this.holder.lockCanvas(null);
          synchronized (this.holder) {
            // frameCount is raised before drawing. The idle check is skipped while it is zero, so
            // resetting it to zero, as clearButtons and resetHighlights do, forces at least one
            // more frame.
            frameCount++;
            this.mapView.onDraw(this.canvas);
          }
        } catch (Exception e) {
        } finally {
          // Check if we need to send the image to the display
          if (this.canvas != null) {
            holder.unlockCanvasAndPost(this.canvas);
          }
        }
      }
    }
  }
}
