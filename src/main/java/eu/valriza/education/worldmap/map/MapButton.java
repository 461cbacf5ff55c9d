package eu.valriza.education.worldmap.map;

/**
 * An on-map button: its code, kind, the level up to which it shows, its label and rectangle.
 */
public class MapButton
{
    // the only kind of button
    public static final int KIND_BUTTON = 1;

    // button codes; 0 means no button
    public static final int ZOOM_IN_CODE = 1;
    public static final int ZOOM_OUT_CODE = 2;
    public static final int SELECT_A_CODE = 3;
    public static final int SELECT_B_CODE = 4;
    public static final int MODE_INDICATOR_CODE = 5;
    public static final int GROUPS_CODE = 6;
    public static final int SORT_CODE = 7;
    public static final int COMPARE_CODE = 8;
    // pinch zoom, reported like a button
    public static final int PINCH_ZOOM_IN_CODE = 9;
    public static final int PINCH_ZOOM_OUT_CODE = 10;
    /**
     * MIN_CODE and MAX_CODE span every code, pinch codes included, so a code added past 10 needs
     * MAX_CODE moved with it.
     */
    public static final int MIN_CODE = ZOOM_IN_CODE;
    public static final int MAX_CODE = PINCH_ZOOM_OUT_CODE;

    // selection modes, the stored visit modes
    public static final int SELECT_NONE = 0;
    public static final int DEFAULT_SELECTED = SELECT_NONE;
    public static final int MODE_A = 1;
    public static final int MODE_B = 2;

    // display modes 1 to 5, shown as "n/5"
    public static final int MIN_BUTTON_MODE = 1;
    public static final int DEFAULT_BUTTON_MODE = 1;
    public static final int BUTTON_MODE_SECOND = 2;
    public static final int BUTTON_MODE_THIRD = 3;
    public static final int BUTTON_MODE_FOURTH = 4;
    public static final int BUTTON_MODE_FIFTH = 5;

    // an element shows while the display mode is below its level: mode 1 shows everything,
    // mode 5 the map alone with the mode button
    public static final int LEVEL_ALWAYS = 0;
    /**
     * Worked: in display mode 3 an element of level 4 or 5 shows, and one of level 2 or 3 does
     * not.
     */
    public static final int LEVEL_LABELS = 2;
    public static final int LEVEL_ITEMS = 3;
    public static final int LEVEL_LISTS = 4;
    public static final int LEVEL_NORMAL = 5;

    public int code;
    public int kind;
    public int level;
    public String label;
    /**
     * The button's rectangle; tests tap its centre, ((left + right) / 2, (top + bottom) / 2).
     */
    public float left;
    public float top;
    public float right;
    public float bottom;

    public MapButton(int code, int kind, int level, String label, float left, float top, float right, float bottom,
                   Object extra1, Object extra2, Object extra3)
    {
        this.code = code;
        this.kind = kind;
        this.level = level;
        this.label = label;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
