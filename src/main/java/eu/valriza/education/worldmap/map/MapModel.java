/*
 * Holds the map's regions and the combined extent of their labels, and moves their geometry in
 * place. computeBounds must run after setRegions: it registers each region's name for indexOf and
 * widens the extent from the labels. scale, translate, placeAt and restore change the current
 * coordinates of one group, NORMAL or SELECTED outlines and labels, together with every region's
 * anchor and bounds and the map extent. placeAt and restore work from the stored original
 * coordinates, while scale and translate build on the current ones. screenToMap and mapToScreen
 * convert single coordinates between screen and map space around a pivot.
 */
package eu.valriza.education.worldmap.map;

import android.content.Context;

import java.util.ArrayList;
import java.util.TreeMap;

public class MapModel
{
    /**
     * Group selectors for the transform methods and for Region.hitTest: NORMAL picks a region's
     * outlines and labels, SELECTED picks its selectedOutlines and selectedLabels.
     */
    public static final int NORMAL = 1;
    public static final int SELECTED = 2;

    /**
    * Array, (size = no. of regions) containing region objects of the regions to be drawn
    */
    public ArrayList<Region> regions = new ArrayList<>();
    /**
     * Replaced as a pair by setHighlights, which stores the caller's lists themselves rather than
     * copies.
     */
    public ArrayList<Integer> primaryIds = new ArrayList<>();
    public ArrayList<Integer> secondaryIds = new ArrayList<>();

    /**
     * Current and original map bounds. The current values follow every transform, while the
     * original values are set only by computeBounds and are read by restore and placeAt.
     */
    private Extent extent = new Extent(0,0,0,0,0,0,0,0,0,0,0,0);
    /**
     * Maps a region name to its position in regions. registerName keeps the first index it sees,
     * so a duplicate name later in the list never replaces it, and indexOf returns that first
     * position.
     */
    private TreeMap<String, Integer> indexByName = new TreeMap<>();
    private void registerName(String name, int index) {
        if (indexOf(name) == -1) {
            indexByName.put(name, index);
        }
    }

    /** Constructor
     *
     * @param context calling class
     * @param width of the calling view
     * @param height of the calling view
     */
    public MapModel(Context context, int width, int height) {
    }

    public float getMaxY() {
        return extent.maxY;
    }

    public float getMinY() {
        return extent.minY;
    }

    public float getMinX() {
        return extent.minX;
    }

    public float getMaxX() {
        return extent.maxX;
    }

    /**
     * Inverse of mapToScreen. Example with offset 10, zoom 2 and pivot 100: 210 becomes 200, then
     * 100, then 50, then 150. A zoom of 0 gives an infinite or NaN result.
     */
    public float screenToMap(float point, float offset, float zoom, float pivot) {
        point -= offset;
        point -= pivot;
        point /= zoom;
        point += pivot;
        return point;
    }

    /**
     * Scales the distance from the pivot by zoom, then shifts by offset. Example with offset 10,
     * zoom 2 and pivot 100: 150 becomes 50, then 100, then 200, then 210.
     */
    public float mapToScreen(float point, float offset, float zoom, float pivot) {
        point = (point - pivot);
        point *= zoom;
        point += pivot;
        point += offset;
        return point;
    }

    /** Setter for the list of Regions
     *
     * @param regions An array containing Region objects of the regions to be drawn
     */
    public void setRegions(ArrayList<Region> regions) {
        // The list is stored as is. indexOf and the extent reflect it only after computeBounds has
        // been called.
        try {
            this.regions = regions;
        } catch (Exception ignored) { }
    }

    public void setHighlights(ArrayList<Integer> primaryIds, ArrayList<Integer> secondaryIds) {
        try {
            this.primaryIds = primaryIds;
            this.secondaryIds = secondaryIds;
        } catch (Exception ignored) { }
    }

    /**
     * Returns -1 for any name that computeBounds has not registered.
     */
    public int indexOf(String name) {
        Integer value = indexByName.get(name);
        if (value != null) {
            return value;
        }
        return -1;
    }

    /**
     * Copies every stored original coordinate back into the current one. The result is the same as
     * placeAt(group, 0, 0), and it undoes any earlier scale or translate of that group.
     */
    public void restore(int group) {
        for (int region = 0; region < regions.size(); region++) {
            Region mapRegion = regions.get(region);
            ArrayList<Polygon> outlines = null;
            ArrayList<Label> labels = null;
            if (group == NORMAL) {
                outlines = mapRegion.outlines;
                labels = mapRegion.labels;
            }
            if (group == SELECTED) {
                outlines = mapRegion.selectedOutlines;
                labels = mapRegion.selectedLabels;
            }
            // Label j belongs to outline j, so each label list must hold at least as many entries
            // as its outline list.
            for (int j = 0; j < outlines.size(); j++) {
                Polygon outline = outlines.get(j);
                for (int k = 0; k < outline.vertices.size(); k++) {
                    Vertex anchor = outline.vertices.get(k);
                    anchor.x = anchor.originalX;
                    anchor.y = anchor.originalY;
                }
                Label label = labels.get(j);
                label.x = label.originalX;
                label.y = label.originalY;
            }
            // The anchor, bounds and extent have no separate group copy, so every call changes
            // them whatever group is chosen.
            Vertex anchor = mapRegion.anchor;
            anchor.x = anchor.originalX;
            anchor.y = anchor.originalY;
            Bounds bounds = mapRegion.bounds;
            bounds.minX = bounds.originalMinX;
            bounds.minY = bounds.originalMinY;
            bounds.maxX = bounds.originalMaxX;
            bounds.maxY = bounds.originalMaxY;
        }
        extent.minX = extent.originalMinX;
        extent.minY = extent.originalMinY;
        extent.maxX = extent.originalMaxX;
        extent.maxY = extent.originalMaxY;
    }

    /**
     * Multiplies current coordinates about the origin (0, 0), so calls compound. A vertex at x 30
     * becomes 60 after scale(group, 2), and 120 after a second call.
     */
    public void scale(int group, float factor) {
        for (int region = 0; region < regions.size(); region++) {
            Region mapRegion = regions.get(region);
            ArrayList<Polygon> outlines = null;
            ArrayList<Label> labels = null;
            if (group == NORMAL) {
                outlines = mapRegion.outlines;
                labels = mapRegion.labels;
            }
            if (group == SELECTED) {
                outlines = mapRegion.selectedOutlines;
                labels = mapRegion.selectedLabels;
            }
            for (int j = 0; j < outlines.size(); j++) {
                Polygon outline = outlines.get(j);
                for (int k = 0; k < outline.vertices.size(); k++) {
                    Vertex v = outline.vertices.get(k);
                    v.x *= factor;
                    v.y *= factor;
                }
                Label l = labels.get(j);
                l.x *= factor;
                l.y *= factor;
            }
            Vertex anchor = mapRegion.anchor;
            anchor.x *= factor;
            anchor.y *= factor;
            Bounds bounds = mapRegion.bounds;
            bounds.minX *= factor;
            bounds.minY *= factor;
            bounds.maxX *= factor;
            bounds.maxY *= factor;
        }
        extent.minX *= factor;
        extent.minY *= factor;
        extent.maxX *= factor;
        extent.maxY *= factor;
    }

    /**
     * Adds the offsets to the current coordinates, so consecutive calls accumulate. translate by 5
     * twice moves x 30 to 40.
     */
    public void translate(int group, float dx, float dy) {
        for (int region = 0; region < regions.size(); region++) {
            Region mapRegion = regions.get(region);
            ArrayList<Polygon> outlines = null;
            ArrayList<Label> labels = null;
            if (group == NORMAL) {
                outlines = mapRegion.outlines;
                labels = mapRegion.labels;
            }
            if (group == SELECTED) {
                outlines = mapRegion.selectedOutlines;
                labels = mapRegion.selectedLabels;
            }
            for (int j = 0; j < outlines.size(); j++) {
                Polygon outline = outlines.get(j);
                for (int k = 0; k < outline.vertices.size(); k++) {
                    Vertex v = outline.vertices.get(k);
                    v.x += dx;
                    v.y += dy;
                }
                Label l = labels.get(j);
                l.x += dx;
                l.y += dy;
            }
            Vertex anchor = mapRegion.anchor;
            anchor.x += dx;
            anchor.y += dy;
            Bounds bounds = mapRegion.bounds;
            bounds.minX += dx;
            bounds.minY += dy;
            bounds.maxX += dx;
            bounds.maxY += dy;
        }
        extent.minX += dx;
        extent.minY += dy;
        extent.maxX += dx;
        extent.maxY += dy;
    }

    /**
     * Places the group at an absolute offset from the original coordinates, discarding any earlier
     * scale or translate. An original x of 30 with x 5 always gives 35.
     */
    public void placeAt(int group, float x, float y) {
        for (int region = 0; region < regions.size(); region++) {
            Region mapRegion = regions.get(region);
            ArrayList<Polygon> outlines = null;
            ArrayList<Label> labels = null;
            if (group == NORMAL) {
                outlines = mapRegion.outlines;
                labels = mapRegion.labels;
            }
            if (group == SELECTED) {
                outlines = mapRegion.selectedOutlines;
                labels = mapRegion.selectedLabels;
            }
            for (int j = 0; j < outlines.size(); j++) {
                Polygon outline = outlines.get(j);
                for (int k = 0; k < outline.vertices.size(); k++) {
                    Vertex v = outline.vertices.get(k);
                    v.x = v.originalX + x;
                    v.y = v.originalY + y;
                }
                Label l = labels.get(j);
                l.x = l.originalX + x;
                l.y = l.originalY + y;
            }
            Vertex anchor = mapRegion.anchor;
            anchor.x = anchor.originalX + x;
            anchor.y = anchor.originalY + y;
            Bounds bounds = mapRegion.bounds;
            bounds.minX = bounds.originalMinX + x;
            bounds.minY = bounds.originalMinY + y;
            bounds.maxX = bounds.originalMaxX + x;
            bounds.maxY = bounds.originalMaxY + y;
        }
        extent.minX = extent.originalMinX + x;
        extent.minY = extent.originalMinY + y;
        extent.maxX = extent.originalMaxX + x;
        extent.maxY = extent.originalMaxY + y;
    }

    /**
     * Registers the region names and computes the full extent of the map from the region labels.
     */
    public void computeBounds(String label) {
        try {
            // detect (and set) the full extent of the map
            for (int r = 0; r < regions.size(); r++) {
                Region region = regions.get(r);
                // Names are registered with their list position r. Only the first region with a
                // given name is found by indexOf.
                registerName(region.name, r);

                // Only the normal labels widen the extent; outlines and selectedLabels are not
                // considered.
                for (int i = 0; i < region.labels.size(); i++) {
                    Label next = region.labels.get(i);
                    // The extent only ever grows, and its original copy moves in step. A label
                    // with minX -20 lowers the extent's minX to -20 only if the extent's minX was
                    // higher; a label with maxX 300 raises maxX only if it was lower.
                    if (extent.minX > next.minX) {
                        extent.minX = next.minX;
                        extent.originalMinX = extent.minX;
                    }
                    if (extent.minY > next.minY) {
                        extent.minY = next.minY;
                        extent.originalMinY = extent.minY;
                    }
                    if (extent.maxX < next.maxX) {
                        extent.maxX = next.maxX;
                        extent.originalMaxX = extent.maxX;
                    }
                    if (extent.maxY < next.maxY) {
                        extent.maxY = next.maxY;
                        extent.originalMaxY = extent.maxY;
                    }
                }
            }
        } catch (Exception ignored) { }
    }
}
