/*
 * Holds the whole map's extent and label point twice: the original values, and the values used for
 * drawing. Unlike Bounds it is not Parcelable and has no initialized flag; the constructor takes
 * the four original bounds, then the four drawn bounds, then the original and drawn label point.
 */
package eu.valriza.education.worldmap.map;

/**
 * The whole map's extent, original and drawn, and its label point.
 */
public class Extent
{
    /**
     * The original bounds are kept next to the drawn ones, so drawn values can be worked out again
     * from the originals without losing them.
     */
    public float originalMinX;
    public float originalMinY;
    public float originalMaxX;
    public float originalMaxY;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float originalLabelX;
    public float originalLabelY;
    public float labelX;
    public float labelY;

    public Extent(float originalMinX, float originalMinY, float originalMaxX, float originalMaxY,
                  float minX, float minY, float maxX, float maxY,
                  float originalLabelX, float originalLabelY, float labelX, float labelY)
    {
        this.originalMinX = originalMinX;
        this.originalMinY = originalMinY;
        this.originalMaxX = originalMaxX;
        this.originalMaxY = originalMaxY;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.originalLabelX = originalLabelX;
        this.originalLabelY = originalLabelY;
        this.labelX = labelX;
        this.labelY = labelY;
    }
}
