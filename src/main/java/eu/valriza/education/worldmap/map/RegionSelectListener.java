/*
 * Receives tapped regions, button or pinch codes, and the current selection mode.
 */
package eu.valriza.education.worldmap.map;

public interface RegionSelectListener {
    void onRegionSelected(Region region, int selectedValue, int currentMode);
}
