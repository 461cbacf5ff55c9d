/*
 * Turns a path string into map geometry. parsePaths splits the string into subpaths at each "M"
 * and turns each subpath into one Polygon of offset-shifted vertices. It also builds a Label
 * placed at the centre of that polygon's bounding box. It grows the overall Bounds from the
 * labels. Last, it picks a center point, either the one passed in or the label of the subpath with
 * the most points. The constructor only stores the inputs and empty results. Callers read the
 * public fields after parsePaths.
 */
package eu.valriza.education.worldmap.cache;

import android.content.Context;

import eu.valriza.education.worldmap.map.Bounds;
import eu.valriza.education.worldmap.map.Label;
import eu.valriza.education.worldmap.map.Polygon;
import eu.valriza.education.worldmap.map.Vertex;
import eu.valriza.education.worldmap.tools.AppHelper;

import java.util.ArrayList;

public class MapPathParser {
    private String path;
    private String offset;
    private String centerText;
    /**
     * Holds one Polygon per subpath, in path order.
     */
    public ArrayList<Polygon> shapes;
    /**
     * Holds one Label per subpath. It is index-aligned with shapes, so points.get(k) describes
     * shapes.get(k).
     */
    public ArrayList<Label> points;
    public Vertex center;
    /**
     * Becomes the union of all label boxes after parsing. It stays all zeros if no subpath was
     * read.
     */
    public Bounds bounds;

    /**
     * path is the path data, offset an "x,y" offset added to every point, and centerText an optional
     * "x,y" center.
     */
    public MapPathParser(Context context, String path, String offset, String centerText) {
        shapes = new ArrayList<Polygon>();
        points = new ArrayList<Label>();
        center = new Vertex(0f, 0f);
        bounds = new Bounds(0, 0, 0, 0, 0, 0, 0, 0);
        this.path = path;
        this.offset = offset;
        this.centerText = centerText;
    }

    /**
     * Appends to shapes and points rather than replacing them. Any exception ends parsing and
     * keeps whatever was collected up to that point.
     */
    public void parsePaths(int centerPoly) {

        // basic parameters
        String[] paths;
        String[] coords;
        String[] p;
        float startX;
        float startY;
        float x;
        float y;
        float rawX;
        float rawY;
        ArrayList<Vertex> vertices;
        Polygon polygon;
        Label label;
        // b is the largest token count seen so far, and bb is the list index of that subpath.
        int b = 0;
        int bb = 0;

        try {
            // With an empty path the lists stay empty and center stays (0,0).
            if (!path.equals("")) {
                // Element 0 is whatever comes before the first "M". The loop below therefore
                // starts at 1.
                paths = path.split("M");
            } else {
                return;
            }
            // offset is "x,y" and is added to every vertex. An empty offset means (0,0).
            if (!offset.equals("")) {
                p = offset.split(",");
                startX = AppHelper.parseFloatValue(p[0]);
                startY = AppHelper.parseFloatValue(p[1]);
            } else {
                startX = 0f;
                startY = 0f;
            }
            for (int i = 1; i < paths.length; ++i) {
                // Tokens are separated by single spaces. Trailing empty pieces are dropped by
                // split.
                coords = paths[i].split(" ");
                vertices = new ArrayList<>();
                polygon = new Polygon(vertices);
                // Each label starts with its has* flags false, so the first vertex seeds all four
                // extremes.
                label = new Label(0, 0, 0, 0, 0, 0, 0, 0, false, false, false, false, 0, 0, 0, 0);
                x = 0f;
                y = 0f;
                rawX = 0f;
                rawY = 0f;
                for (int j = 0; j < coords.length; ++j) {
                    if (j == 370) {
                        String s = "i=" + j;
                    }
                    String s = "i=" + j;
                    // handle if (V) or (H)
                    if (coords[j].contains("V")) {
                        coords[j] = coords[j].replace("V", AppHelper.floatToString(rawX) + ",");
                    }
                    // Turns "H30" into "30,20" when the previous raw y was 20. The horizontal move
                    // keeps the previous y.
                    if (coords[j].contains("H")) {
                        coords[j] = coords[j].replace("H", "") + "," + AppHelper.floatToString(rawY);
                    }
                    // A token with no comma after these rewrites fails at p[1]. That ends the
                    // whole parse.
                    p = coords[j].split(",");
                    // H and V reuse the previous values before the offset, which is added once here.
                    rawX = AppHelper.parseFloatValue(p[0]);
                    rawY = AppHelper.parseFloatValue(p[1]);
                    // For the path "M10,20 H30 V40" with offset "5,5", the vertices are (15,25),
                    // (35,25) and (35,45).
                    x = startX + 0f + rawX;
                    y = startY + 0f + rawY;

                    polygon.vertices.add(new Vertex(x, y));
                    if (!label.hasMinX) {
                        label.minXIndex = j;
                        label.minX = x;
                        label.hasMinX = true;
                    }
                    if (!label.hasMaxX) {
                        label.maxXIndex = j;
                        label.maxX = x;
                        label.hasMaxX = true;
                    }
                    if (!label.hasMinY) {
                        label.minYIndex = j;
                        label.minY = y;
                        label.hasMinY = true;
                    }
                    if (!label.hasMaxY) {
                        label.maxYIndex = j;
                        label.maxY = y;
                        label.hasMaxY = true;
                    }
                    // The index fields record the token position j of each extreme. An equal value
                    // keeps the earlier index because the comparisons are strict.
                    if (label.minX > x) {
                        label.minX = x;
                        label.minXIndex = j;
                    }
                    if (label.maxX < x) {
                        label.maxX = x;
                        label.maxXIndex = j;
                    }
                    if (label.minY > y) {
                        label.minY = y;
                        label.minYIndex = j;
                    }
                    if (label.maxY < y) {
                        label.maxY = y;
                        label.maxYIndex = j;
                    }
                }
                // The strict comparison lets the earliest subpath win a tie. bb is i-1 because
                // points is indexed from 0 while i starts at 1.
                if (b < coords.length) {
                    b = coords.length;
                    bb = i - 1;
                }
                // center of the bounding box
                label.originalX = (label.minX + label.maxX) / 2;
                label.originalY = (label.minY + label.maxY) / 2;
                label.x = label.originalX;
                label.y = label.originalY;
                // The first subpath seeds the overall bounds; the original fields mirror the live
                // ones here.
                if (!bounds.initialized) {
                    bounds.minX = label.minX;
                    bounds.originalMinX = label.minX;
                    bounds.minY = label.minY;
                    bounds.originalMinY = label.minY;
                    bounds.maxX = label.maxX;
                    bounds.originalMaxX = label.maxX;
                    bounds.maxY = label.maxY;
                    bounds.originalMaxY = label.maxY;
                    bounds.initialized = true;
                } else {
                    // Each later subpath only widens the bounds. The original values follow the
                    // live values.
                    if (bounds.minX > label.minX) {
                        bounds.minX = label.minX;
                        bounds.originalMinX = label.minX;
                    }
                    if (bounds.minY > label.minY) {
                        bounds.minY = label.minY;
                        bounds.originalMinY = label.minY;
                    }
                    if (bounds.maxX < label.maxX) {
                        bounds.maxX = label.maxX;
                        bounds.originalMaxX = label.maxX;
                    }
                    if (bounds.maxY < label.maxY) {
                        bounds.maxY = label.maxY;
                        bounds.originalMaxY = label.maxY;
                    }
                }
                points.add(label);
                shapes.add(polygon);
            }

            // use the given center, else the label point of the path with the most points
            if (!centerText.equals("")) {
                p = centerText.split(",");
                center.originalX = AppHelper.parseFloatValue(p[0]);
                center.originalY = AppHelper.parseFloatValue(p[1]);
                center.x = AppHelper.parseFloatValue(p[0]);
                center.y = AppHelper.parseFloatValue(p[1]);
            } else {
                Label l = points.get(bb);
                center.originalX = l.x;
                center.originalY = l.y;
                center.x = l.x;
                center.y = l.y;
            }
        } catch (Exception e) {
        }
    }
}
