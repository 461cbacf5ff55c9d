/*
 * Turns touch events on the map view into region selection, button presses, panning and pinch
 * reports, keeping its state in fields of the MapView. A down records the point and the time, then
 * looks for a touched button or, failing that, a touched region. An up close to the down in place
 * and time toggles that region's state for the current mode and notifies the listener. Moves
 * either pan the map within its edges or report pinch zoom. Every event first goes to the scale
 * detector and ends by refreshing the render thread's last-draw time. Returning true keeps the
 * gesture's later events coming here.
 */
package eu.valriza.education.worldmap.map;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import eu.valriza.education.worldmap.tools.DateFormats;

class TouchListener implements View.OnTouchListener
{
    final MapView mapView;

    TouchListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        int deltaX;
        int deltaY;
        long delta;
        int buttonHeight;
        int button;

        // The scale detector sees every event before the switch, so pinch state is updated before
        // the pan logic reads it.
        this.mapView.scaleDetector.onTouchEvent(event);

        // Only the first pointer's position is used for hits, taps and panning.
        PointF point = new PointF(event.getX(0), event.getY(0));
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous hit and button so stale ones cannot be reported.
                mapView.hoverIndex = 0;
                mapView.hoveredRegion = null;
                mapView.activeButton = 0;
                mapView.movePoint.set(point.x, point.y);
                mapView.downPoint.set(mapView.movePoint.x, mapView.movePoint.y);
                // Only KIND_BUTTON entries count, and a point on a button's edge misses it because
                // the comparisons are strict. The first matching button wins.
                for (int i = 0; i < mapView.buttons.size(); i++) {
                    MapButton mapButton = mapView.buttons.get(i);
                    boolean isButtonType = mapButton.kind == MapButton.KIND_BUTTON;
                    if (isButtonType && point.x > mapButton.left && point.x < mapButton.right
                        && point.y > mapButton.top && point.y < mapButton.bottom) {
                        mapView.activeButton = mapButton.code;
                        break;
                    }
                }
                // Regions are tested only when no button was hit. Regions with index 0 are
                // skipped, and the cheap box test runs before the exact outline test of the
                // current detail level. The first region with a positive hit code is kept.
                if (mapView.activeButton == 0) {
                    for (int i = 0; i < mapView.model.regions.size(); i++) {
                        Region region = mapView.model.regions.get(i);
                        if (mapView.hoverIndex != 0) {
                            break;
                        }
                        if (region.index != 0 && region.containsPoint(point.x, point.y)) {
                            int result = region.hitTest(mapView.detailLevel, point.x, point.y);
                            if (result > 0) {
                                mapView.hoveredRegion = region;
                                mapView.hoverIndex = result;
                                break;
                            }
                        }
                    }
                }
                mapView.timestamp = DateFormats.getCurrentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                deltaX = (int) Math.abs(point.x - mapView.downPoint.x);
                deltaY = (int) Math.abs(point.y - mapView.downPoint.y);
                delta = DateFormats.getCurrentTimeMillis() - mapView.timestamp;
                // A tap moves less than 20 pixels on each axis and lasts under 600 ms. Lifting 15
                // pixels away after 400 ms is a tap; 25 pixels away, or after 700 ms, it is not.
                if (deltaX < 20 && deltaY < 20 && delta < 600) {
                    if (mapView.hoveredRegion != null && mapView.hoverIndex != 0) {
                        mapView.selectedRegion = mapView.hoverIndex;
                        // Tapping a region already in the current mode clears its state to 0 and
                        // its pending value to -1. Otherwise, mode A or B is applied to the region
                        // and its hit code is stored as pending for that mode.
                        if (mapView.hoveredRegion.state == mapView.selectedMode) {
                            mapView.hoveredRegion.state = 0;
                            if (mapView.selectedMode == MapButton.MODE_A) {
                                mapView.pendingHover = -1;
                            }
                            if (mapView.selectedMode == MapButton.MODE_B) {
                                mapView.pendingSelect = -1;
                            }
                        } else {
                            if (mapView.selectedMode == MapButton.MODE_A || mapView.selectedMode == MapButton.MODE_B) {
                                mapView.hoveredRegion.state = mapView.selectedMode;
                            }
                            if (mapView.selectedMode == MapButton.MODE_A) {
                                mapView.pendingHover = mapView.hoverIndex;
                            }
                            if (mapView.selectedMode == MapButton.MODE_B) {
                                mapView.pendingSelect = mapView.hoverIndex;
                            }
                        }
                    }

                    view.performClick();
                    if (mapView.activeButton > 0) {
                        button = mapView.activeButton - MapButton.MIN_CODE;
                        buttonHeight = mapView.activeButton - MapButton.MAX_CODE;
                    }
                    // Sent on every tap, even when no region was hit (hoveredRegion null) or no
                    // button was pressed (activeButton 0).
                    mapView.listener.onRegionSelected(mapView.hoveredRegion, mapView.activeButton, mapView.selectedMode);
                }
                // Reset after every up, tap or not, so no hit, button or pinch marker carries over
                // into the next gesture.
                mapView.zoomDelta = 0;
                mapView.hoverIndex = 0;
                mapView.hoveredRegion = null;
                mapView.activeButton = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mapView.scratchPoint.set(point.x, point.y);

                deltaX = (int) Math.abs(point.x - mapView.downPoint.x);
                deltaY = (int) Math.abs(point.y - mapView.downPoint.y);
                // While the finger stays within 20 pixels of the down point, moves neither pan nor
                // report pinches.
                boolean isTap = deltaX <= 20 && deltaY <= 20;

                if (mapView.activeButton == 0 && !isTap) {
                    if (!mapView.scaling) {
                        // The first single-finger move after a pinch clears the pinch marker and
                        // makes this move pan by nothing. Panning resumes normally from the next
                        // move.
                        if (event.getPointerCount() == 1 && mapView.zoomDelta != 0) {
                            mapView.zoomDelta = 0;
                            mapView.flingX = 0;
                            mapView.flingY = 0;
                        } else {
                            if (event.getPointerCount() >= 2) {
                                if (mapView.zoomDelta > 0) {
                                }
                            }
                            // The fling is the distance moved since the previous move event,
                            // because movePoint is updated at the end of each move.
                            mapView.flingX = mapView.scratchPoint.x - mapView.movePoint.x;
                            mapView.flingY = mapView.scratchPoint.y - mapView.movePoint.y;
                        }

                        // The first multi-finger move stores the first pointer's x in zoomDelta.
                        // While zoomDelta is nonzero, the panning below is skipped.
                        if (event.getPointerCount() >= 2) {
                            if (mapView.zoomDelta == 0) {
                                mapView.zoomDelta = mapView.scratchPoint.x;
                            }
                            mapView.scaling = true;
                        }

                        if (mapView.zoomDelta == 0) {
                            boolean areDragBoundariesValid;
                            if (mapView.flingX < 0) {
                                // Dragging left is allowed only while the map's right edge stays
                                // beyond the view width minus 10. With width 1000, maxX 1200 and
                                // flingX -50, 1000 < 1160, so the pan applies. Dragging right
                                // requires the left edge to stay left of 10 pixels.
                                areDragBoundariesValid = mapView.getMeasuredWidth() < mapView.model.getMaxX() + mapView.flingX + 10.0F;
                            } else {
                                areDragBoundariesValid = mapView.model.getMinX() + mapView.flingX - 10.0F < 0;
                            }
                            if (areDragBoundariesValid) {
                                mapView.panX += mapView.flingX;
                            }
                            if (mapView.flingY < 0) {
                                areDragBoundariesValid = mapView.getMeasuredHeight() < mapView.model.getMaxY() + mapView.flingY + 10.0F;
                            } else {
                                areDragBoundariesValid = mapView.model.getMinY() + mapView.flingY - 10.0F < 0;
                            }
                            if (areDragBoundariesValid) {
                                mapView.panY += mapView.flingY;
                            }
                        }
                    }

                    if (event.getPointerCount() >= 2) {

                        // A pinchFactor below 1 reports PINCH_ZOOM_OUT_CODE and any other value
                        // PINCH_ZOOM_IN_CODE. A factor of exactly 1 sends nothing.
                        int mode = mapView.pinchFactor > 1 ? MapButton.PINCH_ZOOM_IN_CODE : MapButton.PINCH_ZOOM_IN_CODE;
                        mode = mapView.pinchFactor < 1 ? MapButton.PINCH_ZOOM_OUT_CODE : mode;

                        if (mapView.pinchFactor != 1) {
                            mapView.listener.onRegionSelected(null, mode, mapView.selectedMode);
                        }
                    }
                }

                mapView.movePoint.set(mapView.scratchPoint.x, mapView.scratchPoint.y);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Stamped after every event type, including cancel and pointer changes.
        mapView.renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());
        return true;
    }
}
