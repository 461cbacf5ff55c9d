/*
 * Plain holder for a bounding box kept twice, as fixed orig edges and as draw edges that follow
 * transforms, plus a place-name point in the same two forms.
 */
package eu.valriza.education.worldmappro;

public class MapGlobalPosition {
    /**
     * Fields are package-private and are read and written directly by MapData, which uses the orig
     * edges as the source when resetting the draw edges.
     */
    float mcp_pos_left_orig;
    float mcp_pos_top_orig;
    float mcp_pos_right_orig;
    float mcp_pos_bottom_orig;
    float mcp_pos_left_draw;
    float mcp_pos_top_draw;
    float mcp_pos_right_draw;
    float mcp_pos_bottom_draw;
    float mcp_pos_place_name_x_orig;
    float mcp_pos_place_name_y_orig;
    float mcp_pos_place_name_x_draw;
    float mcp_pos_place_name_y_draw;


    /**
     * Takes all twelve values in field order: the four orig edges, the four draw edges, then the
     * place-name orig and draw coordinates.
     */
    public MapGlobalPosition(float mcp_pos_left_orig,
                             float mcp_pos_top_orig,
                             float mcp_pos_right_orig,
                             float mcp_pos_bottom_orig,
                             float mcp_pos_left_draw,
                             float mcp_pos_top_draw,
                             float mcp_pos_right_draw,
                             float mcp_pos_bottom_draw,
                             float mcp_pos_place_name_x_orig,
                             float mcp_pos_place_name_y_orig,
                             float mcp_pos_place_name_x_draw,
                             float mcp_pos_place_name_y_draw) {
        this.mcp_pos_left_orig = mcp_pos_left_orig ;
        this.mcp_pos_top_orig = mcp_pos_top_orig ;
        this.mcp_pos_right_orig = mcp_pos_right_orig ;
        this.mcp_pos_bottom_orig = mcp_pos_bottom_orig ;
        this.mcp_pos_left_draw = mcp_pos_left_draw;
        this.mcp_pos_top_draw = mcp_pos_top_draw;
        this.mcp_pos_right_draw = mcp_pos_right_draw;
        this.mcp_pos_bottom_draw = mcp_pos_bottom_draw;

        this.mcp_pos_place_name_x_orig = mcp_pos_place_name_x_orig;
        this.mcp_pos_place_name_y_orig = mcp_pos_place_name_y_orig;
        this.mcp_pos_place_name_x_draw = mcp_pos_place_name_x_draw;
        this.mcp_pos_place_name_y_draw = mcp_pos_place_name_y_draw;

    }
}
