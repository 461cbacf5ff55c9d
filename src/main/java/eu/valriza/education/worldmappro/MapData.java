/*
 * Keeps a map's shapes as points that each have a fixed orig position and a working draw position,
 * and moves the draw positions by translating and scaling them. A caller hands in the list with
 * trueGenerateMatches and computes the overall bounds from the level-1 positions with
 * generateItems. It then sets draw back from orig with resetData or translateObjectsOrig before
 * chaining translateObjectsDraw and scaleObjects, which build on the current draw values. Each
 * transform walks either the V1 or the V2 border and position lists of every container, chosen by
 * the level argument. Each also updates the container's place-name point, its border box and the
 * shared global bounding box. The three float helpers convert a single coordinate between orig and
 * draw under a scale about a center plus an offset.
 */
package eu.valriza.education.worldmappro;

import android.content.Context;

import java.util.ArrayList;

public class MapData {
    /**
     * Replaced wholesale by trueGenerateMatches; each element supplies V1 and V2 border and
     * position lists that the transforms below pick between by level.
     */
    public ArrayList<MapCountryContainer> md_list_main = new ArrayList<MapCountryContainer>();
    /**
     * Bounding box over the whole map, starting at all zeros; generateItems widens it, and the
     * transforms move its draw edges along with the shapes.
     */
    private MapGlobalPosition mGlobalData = new MapGlobalPosition(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,0f, 0f,0f, 0f);
    /**
     * Sets no state beyond the field initializers; the data and bounds arrive later through
     * trueGenerateMatches and generateItems.
     */
    public MapData(Context con_context, int i_measured_width, int i_measured_height) {
    }


    /**
     * Stores the caller's list reference itself rather than a copy, so later changes made through
     * that list show up here too.
     */
    public void trueGenerateMatches(ArrayList<MapCountryContainer> list) {
        try {
            md_list_main = list;
        } catch (Exception error) {

        }
    }

    /**
     * Inverse of getDrawByOrig: it removes the offset, then undoes the scale about the center.
     * Example: draw 20, total 5, scale 2, center 5 gives (20 - 5 - 5) / 2 + 5 = 10. A scale of 0
     * divides by zero and yields an infinite or NaN float rather than throwing.
     */
    public float getOrigByDraw(float f_draw, float f_total, float f_scale, float f_center) {
        return ((f_draw - f_total - f_center) / f_scale) + f_center;
    }

    /**
     * Scales the orig coordinate about the center, then shifts it by the offset total. Example:
     * orig 10, total 5, scale 2, center 5 gives (10 - 5) * 2 + 5 + 5 = 20.
     */
    public float getDrawByOrig(float f_oryg, float f_total, float f_scale, float f_center) {
        return ((f_oryg - f_center) * f_scale) + f_center + f_total;
    }

    /**
     * Finds the offset total that getDrawByOrig would need to map orig onto the given draw
     * position. Example: orig 10, draw 20, scale 2, center 5 gives 20 - ((10 - 5) * 2 + 5) = 5,
     * and feeding 5 back into getDrawByOrig returns 20.
     */
    public float getTotalCalculate(float f_oryg, float f_draw, float f_scale, float f_center) {
        return f_draw - (((f_oryg - f_center) * f_scale) + f_center);
    }

    /**
     * Undoes every translation and scale by copying each orig value back into its draw value. This
     * covers the chosen level's points and centres, each container's place name and border box,
     * and the global box.
     */
    public void resetData(int map_actual_level) {
        for (int i = 0; i < md_list_main.size(); i++) {
            MapCountryContainer mpcr_container = md_list_main.get(i);
            ArrayList<MapBorder> mcc_al_mpr_points_border_temp = null;
            ArrayList<MapObjectPosition> mcc_al_mcp_position_temp = null;
            // Only levels 1 and 2 select lists; any other value leaves both lists null, and the
            // size call in the loop below then throws a NullPointerException.
            if (map_actual_level == 1) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV1;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV1;
            }
            if (map_actual_level == 2) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV2;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV2;
            }
            for (int k = 0; k < mcc_al_mpr_points_border_temp.size(); k++) {
                MapBorder mb = mcc_al_mpr_points_border_temp.get(k);
                for (int j = 0; j < mb.mcc_al_mpr.size(); j++) {
                    MapPointRecord mpr = mb.mcc_al_mpr.get(j);
                    mpr.x_draw = mpr.x_orig;
                    mpr.y_draw = mpr.y_orig;
                }
                // The position list is read at the same index k as the border list, so it must
                // hold at least as many entries as there are borders.
                MapObjectPosition mcp = mcc_al_mcp_position_temp.get(k);
                mcp.mcp_pos_centre_x_draw = mcp.mcp_pos_centre_x_orig;
                mcp.mcp_pos_centre_y_draw = mcp.mcp_pos_centre_y_orig;
            }
            mpcr_container.mpp_place_name.x_draw = mpcr_container.mpp_place_name.x_orig;
            mpcr_container.mpp_place_name.y_draw = mpcr_container.mpp_place_name.y_orig;
            mpcr_container.mpp_border_position.mcp_left_draw = mpcr_container.mpp_border_position.mcp_left_orig;
            mpcr_container.mpp_border_position.mcp_top_draw = mpcr_container.mpp_border_position.mcp_top_orig;
            mpcr_container.mpp_border_position.mcp_right_draw = mpcr_container.mpp_border_position.mcp_right_orig;
            mpcr_container.mpp_border_position.mcp_bottom_draw = mpcr_container.mpp_border_position.mcp_bottom_orig;
        }
        mGlobalData.mcp_pos_left_draw = mGlobalData.mcp_pos_left_orig;
        mGlobalData.mcp_pos_top_draw = mGlobalData.mcp_pos_top_orig;
        mGlobalData.mcp_pos_right_draw = mGlobalData.mcp_pos_right_orig;
        mGlobalData.mcp_pos_bottom_draw = mGlobalData.mcp_pos_bottom_orig;
    }

    /**
     * Sets each draw value to its orig value plus the offset, so the result does not depend on
     * earlier transforms: orig 10 with offset 5 gives draw 15 however often this is called.
     */
    public void translateObjectsOrig(int map_actual_level, float i_center_x, float i_center_y) {
        for (int i = 0; i < md_list_main.size(); i++) {
            MapCountryContainer mpcr_container = md_list_main.get(i);
            ArrayList<MapBorder> mcc_al_mpr_points_border_temp = null;
            ArrayList<MapObjectPosition> mcc_al_mcp_position_temp = null;
            if (map_actual_level == 1) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV1;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV1;
            }
            if (map_actual_level == 2) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV2;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV2;
            }
            for (int k = 0; k < mcc_al_mpr_points_border_temp.size(); k++) {
                MapBorder mb = mcc_al_mpr_points_border_temp.get(k);
                for (int j = 0; j < mb.mcc_al_mpr.size(); j++) {
                    MapPointRecord mpr = mb.mcc_al_mpr.get(j);
                    mpr.x_draw = mpr.x_orig + i_center_x;
                    mpr.y_draw = mpr.y_orig + i_center_y;
                }
                MapObjectPosition mcp = mcc_al_mcp_position_temp.get(k);
                mcp.mcp_pos_centre_x_draw = mcp.mcp_pos_centre_x_orig + i_center_x;
                mcp.mcp_pos_centre_y_draw = mcp.mcp_pos_centre_y_orig + i_center_y;
            }
            mpcr_container.mpp_place_name.x_draw = mpcr_container.mpp_place_name.x_orig + i_center_x;
            mpcr_container.mpp_place_name.y_draw = mpcr_container.mpp_place_name.y_orig + i_center_y;
            mpcr_container.mpp_border_position.mcp_left_draw = mpcr_container.mpp_border_position.mcp_left_orig + i_center_x;
            mpcr_container.mpp_border_position.mcp_top_draw = mpcr_container.mpp_border_position.mcp_top_orig + i_center_y;
            mpcr_container.mpp_border_position.mcp_right_draw = mpcr_container.mpp_border_position.mcp_right_orig+ i_center_x;
            mpcr_container.mpp_border_position.mcp_bottom_draw = mpcr_container.mpp_border_position.mcp_bottom_orig+ i_center_y;
        }

        mGlobalData.mcp_pos_left_draw = mGlobalData.mcp_pos_left_orig+ i_center_x;
        mGlobalData.mcp_pos_top_draw = mGlobalData.mcp_pos_top_orig+ i_center_y;
        mGlobalData.mcp_pos_right_draw = mGlobalData.mcp_pos_right_orig+ i_center_x;
        mGlobalData.mcp_pos_bottom_draw = mGlobalData.mcp_pos_bottom_orig+ i_center_y;
    }

    /**
     * Adds the offset to the current draw values, so calls accumulate: a draw value of 15 shifted
     * by -5 becomes 10, and a second identical call makes it 5. Level selection works as in
     * resetData.
     */
    public void translateObjectsDraw(int map_actual_level, float i_center_x, float i_center_y) {
        for (int i = 0; i < md_list_main.size(); i++) {
            MapCountryContainer mpcr_container = md_list_main.get(i);
            ArrayList<MapBorder> mcc_al_mpr_points_border_temp = null;
            ArrayList<MapObjectPosition> mcc_al_mcp_position_temp = null;
            if (map_actual_level == 1) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV1;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV1;
            }
            if (map_actual_level == 2) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV2;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV2;
            }
            for (int k = 0; k < mcc_al_mpr_points_border_temp.size(); k++) {
                MapBorder mb = mcc_al_mpr_points_border_temp.get(k);
                for (int j = 0; j < mb.mcc_al_mpr.size(); j++) {
                    MapPointRecord mpr = mb.mcc_al_mpr.get(j);
                    mpr.x_draw += i_center_x;
                    mpr.y_draw += i_center_y;
                }
                MapObjectPosition mcp = mcc_al_mcp_position_temp.get(k);
                mcp.mcp_pos_centre_x_draw += i_center_x;
                mcp.mcp_pos_centre_y_draw += i_center_y;
            }
            mpcr_container.mpp_place_name.x_draw = mpcr_container.mpp_place_name.x_draw + i_center_x;
            mpcr_container.mpp_place_name.y_draw = mpcr_container.mpp_place_name.y_draw + i_center_y;
            mpcr_container.mpp_border_position.mcp_left_draw = mpcr_container.mpp_border_position.mcp_left_draw + i_center_x;
            mpcr_container.mpp_border_position.mcp_top_draw = mpcr_container.mpp_border_position.mcp_top_draw + i_center_y;
            mpcr_container.mpp_border_position.mcp_right_draw = mpcr_container.mpp_border_position.mcp_right_draw + i_center_x;
            mpcr_container.mpp_border_position.mcp_bottom_draw = mpcr_container.mpp_border_position.mcp_bottom_draw + i_center_y;
        }

        mGlobalData.mcp_pos_left_draw = mGlobalData.mcp_pos_left_draw + i_center_x;
        mGlobalData.mcp_pos_top_draw = mGlobalData.mcp_pos_top_draw + i_center_y;
        mGlobalData.mcp_pos_right_draw = mGlobalData.mcp_pos_right_draw + i_center_x;
        mGlobalData.mcp_pos_bottom_draw = mGlobalData.mcp_pos_bottom_draw + i_center_y;
    }

    /**
     * Multiplies the current draw values by the factor, which scales about the point 0,0 of the
     * draw space rather than about a center; draw 15 scaled by 2 becomes 30. Zooming about another
     * point therefore means shifting that point to 0,0 with translateObjectsDraw first and
     * shifting back afterwards.
     */
    public void scaleObjects(int map_actual_level, float i_scale) {
        for (int i = 0; i < md_list_main.size(); i++) {
            MapCountryContainer mpcr_container = md_list_main.get(i);
            ArrayList<MapBorder> mcc_al_mpr_points_border_temp = null;
            ArrayList<MapObjectPosition> mcc_al_mcp_position_temp = null;
            if (map_actual_level == 1) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV1;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV1;
            }
            if (map_actual_level == 2) {
                mcc_al_mpr_points_border_temp = mpcr_container.mcc_al_mpr_points_borderV2;
                mcc_al_mcp_position_temp = mpcr_container.mcc_al_mcp_positionV2;
            }
            for (int k = 0; k < mcc_al_mpr_points_border_temp.size(); k++) {
                MapBorder mb = mcc_al_mpr_points_border_temp.get(k);
                for (int j = 0; j < mb.mcc_al_mpr.size(); j++) {
                    MapPointRecord mpr = mb.mcc_al_mpr.get(j);
                    mpr.x_draw *= i_scale;
                    mpr.y_draw *= i_scale;
                }
                MapObjectPosition mcp = mcc_al_mcp_position_temp.get(k);
                mcp.mcp_pos_centre_x_draw *= i_scale;
                mcp.mcp_pos_centre_y_draw *= i_scale;
            }
            // The place name and border box are scaled too, so they keep their positions relative
            // to the scaled outline.
            mpcr_container.mpp_place_name.x_draw = mpcr_container.mpp_place_name.x_draw * i_scale;
            mpcr_container.mpp_place_name.y_draw = mpcr_container.mpp_place_name.y_draw * i_scale;
            mpcr_container.mpp_border_position.mcp_left_draw = mpcr_container.mpp_border_position.mcp_left_draw * i_scale;
            mpcr_container.mpp_border_position.mcp_top_draw = mpcr_container.mpp_border_position.mcp_top_draw * i_scale;
            mpcr_container.mpp_border_position.mcp_right_draw = mpcr_container.mpp_border_position.mcp_right_draw * i_scale;
            mpcr_container.mpp_border_position.mcp_bottom_draw = mpcr_container.mpp_border_position.mcp_bottom_draw * i_scale;

        }

        // The global box is scaled with the shapes, so the getters below keep reporting the drawn
        // extent.
        mGlobalData.mcp_pos_left_draw = mGlobalData.mcp_pos_left_draw * i_scale;
        mGlobalData.mcp_pos_top_draw = mGlobalData.mcp_pos_top_draw * i_scale;
        mGlobalData.mcp_pos_right_draw = mGlobalData.mcp_pos_right_draw * i_scale;
        mGlobalData.mcp_pos_bottom_draw = mGlobalData.mcp_pos_bottom_draw * i_scale;
    }
    /**
     * Widens the global box to enclose the edges of every level-1 position, writing each new
     * extreme to both orig and draw. Level-2 positions are not consulted.
     */
    public void generateItems(String s_title) {
        try {
            // Any exception, such as from a null position list, ends the scan silently and leaves
            // the box widened only by the entries already seen.
            for (int i = 0; i < md_list_main.size(); i++) {
                MapCountryContainer mcc = md_list_main.get(i);
                for (int j = 0; j < mcc.mcc_al_mcp_positionV1.size(); j++) {
                    MapObjectPosition mcp = mcc.mcc_al_mcp_positionV1.get(j);
                    // Comparisons use the current draw edges, so running this after a transform
                    // measures against moved bounds. The box starts at zero, so left and top can
                    // only fall to 0 or below, and right and bottom can only rise to 0 or above.
                    // For edges spanning 10 to 40, the box becomes 0 to 40.
                    if (mGlobalData.mcp_pos_left_draw > mcp.mcp_pos_left) {
                        mGlobalData.mcp_pos_left_orig = mcp.mcp_pos_left;
                        mGlobalData.mcp_pos_left_draw = mcp.mcp_pos_left;
                    }
                    if (mGlobalData.mcp_pos_top_draw > mcp.mcp_pos_top) {
                        mGlobalData.mcp_pos_top_orig = mcp.mcp_pos_top;
                        mGlobalData.mcp_pos_top_draw = mcp.mcp_pos_top;
                    }
                    if (mGlobalData.mcp_pos_right_draw < mcp.mcp_pos_right) {
                        mGlobalData.mcp_pos_right_orig = mcp.mcp_pos_right;
                        mGlobalData.mcp_pos_right_draw = mcp.mcp_pos_right;
                    }
                    if (mGlobalData.mcp_pos_bottom_draw < mcp.mcp_pos_bottom) {
                        mGlobalData.mcp_pos_bottom_orig = mcp.mcp_pos_bottom;
                        mGlobalData.mcp_pos_bottom_draw = mcp.mcp_pos_bottom;
                    }
                }
            }
        } catch(Exception ee) {

        }
    }

    /**
     * The four getters report the global box's draw edges, so they follow resetData and the
     * transforms rather than the orig bounds.
     */
    public float getMinWidth() {
        return mGlobalData.mcp_pos_left_draw;
    }
    public float getMaxWidth() {
        return mGlobalData.mcp_pos_right_draw;
    }
    public float getMinHeight() {
        return mGlobalData.mcp_pos_top_draw;
    }
    public float getMaxHeight() {
        return mGlobalData.mcp_pos_bottom_draw;
    }

    /**
     * Holds two earlier points and a next y value as plain public fields; as a non-static inner
     * class, each instance is tied to a MapData instance.
     */
    public class DataAnalyse {
        public float da_f_x_previos_a;
        public float da_f_y_previos_a;
        public float da_f_x_previos_b;
        public float da_f_y_previos_b;
        public float da_f_y_next;

        public DataAnalyse(float f_x_previos_a, float f_y_previos_a,
                           float f_x_previos_b, float f_y_previos_b,
                           float f_y_next) {
            da_f_x_previos_a = f_x_previos_a;
            da_f_y_previos_a = f_y_previos_a;
            da_f_x_previos_b = f_x_previos_b;
            da_f_y_previos_b = f_y_previos_b;
            da_f_y_next = f_y_next;
        }
    }

}
