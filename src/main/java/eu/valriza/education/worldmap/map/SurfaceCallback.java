/*
 * Ties the map view's render thread to the life of the drawing surface. When the surface appears,
 * the thread is marked running, its last-draw time is stamped and it is started. When the surface
 * goes away, the thread is stopped and joined.
 */
package eu.valriza.education.worldmap.map;

import android.annotation.SuppressLint;
import android.view.SurfaceHolder;

import eu.valriza.education.worldmap.tools.DateFormats;

class SurfaceCallback implements SurfaceHolder.Callback
{
    final MapView mapView;

    SurfaceCallback(MapView mapView) {
        this.mapView = mapView;
    }

    @SuppressLint("WrongCall")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A Thread can be started only once: a surface created again gets a new render thread.
        if (mapView.renderThread.getState() != Thread.State.NEW) {
            mapView.renderThread = mapView.new RenderThread(holder, mapView);
        }
        mapView.renderThread.setRunning(true);
        mapView.renderThread.setLastDraw(DateFormats.getCurrentTimeMillis());
        mapView.renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the running flag before joining lets the thread leave its loop. join waits up
        // to one second per attempt, and the loop repeats only when the wait throws, for example
        // on interruption.
        mapView.renderThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                mapView.renderThread.join(1000);
                retry = false;
            } catch (Exception ignored) {}
        }
    }
}
