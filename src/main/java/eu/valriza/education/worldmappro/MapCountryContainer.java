/*
 * Bundles everything one selectable map object needs: its id and name, table index and identifier,
 * continent, flag and sound values, two sets of border polygons and positions, a label point, a
 * bounding box, area and population. All of it can be passed through an Android Parcel. Hit
 * testing works in two stages. check_draw_points tests the point against the bounding box.
 * contains_draw_points_service then walks the polygons of the requested level and runs an even-odd
 * ray cast on each one. When a polygon contains the point, the object's MapCountryData id is
 * returned.
 */
package eu.valriza.education.worldmappro;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapCountryContainer implements Parcelable {
    public MapCountryData mcc_mcd_data;
    public int mcc_map_mode;        // 0==main menu, 1=administration
    public int mcc_index;

    public int mcc_i_main_area_index; //index tabulky
    public int mcc_i_identifier; //select ID v tabulce

    public int mpp_selected_type; // 1=stát/zátoka, 2=město, 3=řeka, 4=moře, 5=jezero, 6=ostrov, 7=souš, 8=světadíl, 9=cestoviště, 10=kontinent

    public int mcc_i_main_menu;
    public String mcc_s_continent;
    public int mcc_i_flag; // vlajka státu
    public int mcc_i_sound;

    /**
     * Level 1 outlines; contains_draw_points_service uses these when i_actual_level is 1.
     */
    public ArrayList<MapBorder> mcc_al_mpr_points_borderV1; //data polygonu státu
    public ArrayList<MapObjectPosition> mcc_al_mcp_positionV1; //data pozic

    /**
     * Level 2 outlines; used when i_actual_level is 2. The constructor falls back to the level 1
     * list when no level 2 data is given.
     */
    public ArrayList<MapBorder> mcc_al_mpr_points_borderV2; //data polygonu státu
    public ArrayList<MapObjectPosition> mcc_al_mcp_positionV2; //data pozic

    public MapPointRecord mpp_place_name; //název objektu

    /**
     * Its draw edges are the inclusive rectangle used by check_draw_points. It must be non-null
     * before that method is called.
     */
    public MapBorderPosition mpp_border_position;

    public long mcc_l_area;       // rozloha
    public long mcc_l_population; // populace

    public MapCountryContainer(int mcc_index,
                               int map_mode, //0==main menu, 1=administration
                               MapCountryData mcd, int i_main_area_index, int i_identifier, int mcc_i_main_menu,
                               String mcc_s_continent,
                               int i_flag, int i_sound,
                               ArrayList<MapBorder> al_mprV1, //data polygonu státu
                               ArrayList<MapObjectPosition> al_mcpV1, //data pozic
                               ArrayList<MapBorder> al_mprV2, //data polygonu státu
                               ArrayList<MapObjectPosition> al_mcpV2, //data pozic
                               MapPointRecord mpp_place_name, MapBorderPosition mpp_border_position,
                               int mpp_selected_type, //1=stát/zátoka, 2=město, 3=řeka, 4=moře, 5=jezero, 6=ostrov, 7=souš, 8=světadíl, 9=cestoviště, 10=kontinent
                               long mcc_l_area,       // rozloha
                               long mcc_l_population // populace
                                ) {
        this.mcc_index = mcc_index;
        this.mcc_map_mode = map_mode;
        this.mcc_mcd_data = mcd;

        this.mcc_i_main_area_index = i_main_area_index; //index tabulky
        this.mcc_i_identifier = i_identifier; //ID v tabulce

        this.mcc_i_main_menu = mcc_i_main_menu;
        this.mcc_s_continent = mcc_s_continent;
        this.mcc_i_flag = i_flag;
        this.mcc_i_sound = i_sound;

        this.mcc_al_mpr_points_borderV1 = al_mprV1;
        this.mcc_al_mcp_positionV1 = al_mcpV1;

        // An empty level 2 list is replaced by the level 1 list, so level 2 hit testing still
        // finds the object. Both fields then refer to the same list object. al_mprV2 and al_mcpV2
        // must not be null, because size() is called on them.
        if (al_mprV2.size()>0) {
            this.mcc_al_mpr_points_borderV2 = al_mprV2;
        } else {
            this.mcc_al_mpr_points_borderV2 = al_mprV1;
        }

        if (al_mcpV2.size()>0) {
            this.mcc_al_mcp_positionV2 = al_mcpV2;
        } else {
            this.mcc_al_mcp_positionV2 = al_mcpV1;
        }

        this.mpp_place_name = mpp_place_name;

        this.mpp_border_position = mpp_border_position;

        this.mpp_selected_type = mpp_selected_type; // 1=stát/zátoka, 2=město, 3=řeka, 4=moře, 5=jezero, 6=ostrov, 7=souš, 8=světadíl, 9=cestoviště, 10=kontinent

        this.mcc_l_area = mcc_l_area;       // rozloha
        this.mcc_l_population = mcc_l_population; // populace
    }

    /**
     * Every read sits inside one try block. If a read throws, the remaining fields keep their
     * defaults (0 or null) and the object is still created.
     */
    private MapCountryContainer(Parcel in) {
        try {
            mcc_index = in.readInt();
            mcc_map_mode = in.readInt();
            mcc_mcd_data = in.readParcelable(MapCountryData.class.getClassLoader());

            mcc_i_main_area_index = in.readInt(); //index tabulky
            mcc_i_identifier = in.readInt(); //ID v tabulce

            mcc_i_main_menu = in.readInt();
            mcc_s_continent = in.readString();
            mcc_i_flag = in.readInt();
            mcc_i_sound = in.readInt();

            mcc_al_mpr_points_borderV1 = new ArrayList<MapBorder>();
            // Each list is read into a fresh ArrayList. A V2 list that shared its object with V1
            // before writing comes back as a separate list with equal contents.
            in.readTypedList(mcc_al_mpr_points_borderV1,MapBorder.CREATOR);
            mcc_al_mcp_positionV1 = new ArrayList<MapObjectPosition>();
            in.readTypedList(mcc_al_mcp_positionV1,MapObjectPosition.CREATOR);

            mcc_al_mpr_points_borderV2 = new ArrayList<MapBorder>();
            in.readTypedList(mcc_al_mpr_points_borderV2,MapBorder.CREATOR);
            mcc_al_mcp_positionV2 = new ArrayList<MapObjectPosition>();
            in.readTypedList(mcc_al_mcp_positionV2,MapObjectPosition.CREATOR);

            mpp_place_name = in.readParcelable(MapPointRecord.class.getClassLoader());
            mpp_border_position = in.readParcelable(MapBorderPosition.class.getClassLoader());

            mpp_selected_type = in.readInt(); // 1=stát/zátoka, 2=město, 3=řeka, 4=moře, 5=jezero, 6=ostrov, 7=souš, 8=světadíl, 9=cestoviště, 10=kontinent

            mcc_l_area = in.readLong();        // rozloha
            mcc_l_population = in.readLong(); // populace
        }
        catch (Exception e) {
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes must stay in the same order as the Parcel constructor's reads: ints, data, table
     * indices, menu, continent, flag, sound, the four lists (V1 then V2), label, box, type, area,
     * population.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mcc_index);
        out.writeInt(mcc_map_mode);
        out.writeParcelable(mcc_mcd_data,flags);

        out.writeInt(mcc_i_main_area_index); //index tabulky
        out.writeInt(mcc_i_identifier); //ID v tabulce

        out.writeInt(mcc_i_main_menu);
        out.writeString(mcc_s_continent);
        out.writeInt(mcc_i_flag);
        out.writeInt(mcc_i_sound);

        out.writeTypedList(mcc_al_mpr_points_borderV1);
        out.writeTypedList(mcc_al_mcp_positionV1);

        out.writeTypedList(mcc_al_mpr_points_borderV2);
        out.writeTypedList(mcc_al_mcp_positionV2);

        out.writeParcelable(mpp_place_name,flags);
        out.writeParcelable(mpp_border_position,flags);

        out.writeInt(mpp_selected_type); // 1=stát/zátoka, 2=město, 3=řeka, 4=moře, 5=jezero, 6=ostrov, 7=souš, 8=světadíl, 9=cestoviště, 10=kontinent

        out.writeLong(mcc_l_area);        // rozloha
        out.writeLong(mcc_l_population); // populace
    }

    public static final Creator<MapCountryContainer> CREATOR = new Creator<MapCountryContainer>() {
        public MapCountryContainer createFromParcel(Parcel in) {
            return new MapCountryContainer(in);
        }

        public MapCountryContainer[] newArray(int size) {
            return new MapCountryContainer[size];
        }
    };

    @Override
    public String toString() {
        // Returns the table index as text; for example, an index of 12 gives the string made by
        // AppMethods.IntToStr(12).
        String s = "";
        s = AppMethods.IntToStr(mcc_i_main_area_index);

        return s;
    }

    // check area fast mode
    public boolean check_draw_points( float x_draw, float y_draw ) {
        // Edges count as inside. With left 10, top 20, right 50 and bottom 60, the point (10, 60)
        // gives true, while (9, 30) gives false because 10 <= 9 fails.
        boolean c = false;

        if ((mpp_border_position.mcp_left_draw <= x_draw)&&
        (mpp_border_position.mcp_top_draw <= y_draw)&&
        (mpp_border_position.mcp_right_draw >= x_draw)&&
        (mpp_border_position.mcp_bottom_draw >= y_draw))
        { c = true; }

        return c;
    }

    // check area
    // return some mcd_id
    public long contains_draw_points_service( int i_actual_level, float x_draw, float y_draw ) {
        // Returns -1 when no polygon contains the point. The level must be 1 or 2; any other value
        // leaves the list null, and the loop's size() call then throws.
        long l_return = -1;

        ArrayList<MapBorder> mcc_al_mpr_points_border_temp = null;

        if (i_actual_level == 1) {
            mcc_al_mpr_points_border_temp = mcc_al_mpr_points_borderV1;
        }

        if (i_actual_level == 2) {
            mcc_al_mpr_points_border_temp = mcc_al_mpr_points_borderV2;
        }

        for(int i=0;i<mcc_al_mpr_points_border_temp.size();i++){
            MapBorder mpr = mcc_al_mpr_points_border_temp.get(i);
            // Stops at the first polygon that contains the point, since every polygon of this
            // object maps to the same id.
            if (contains_draw_points(mpr,x_draw,y_draw)) { l_return = mcc_mcd_data.mr_l_id; break; }
        }

        return l_return;
    }

    private boolean contains_draw_points(MapBorder mb, float x_draw, float y_draw){
        boolean c=false;
        // j starts at the last index, so the first pass tests the closing edge from the last point
        // back to the first. An empty list skips the loop and returns false.
        for (int i=0, j=mb.mcc_al_mpr.size()-1; i<mb.mcc_al_mpr.size(); j=i++) {
            MapPointRecord mpr1 = mb.mcc_al_mpr.get(i);
            MapPointRecord mpr2 = mb.mcc_al_mpr.get(j);
            // Picks edges that straddle the horizontal line through the point. Horizontal edges
            // never pass, so the division below never has mpr2.y_draw equal to mpr1.y_draw.
            if ((mpr1.y_draw>y_draw) != (mpr2.y_draw>y_draw)) {
                // Computes the x where the edge crosses that line; a crossing to the right of the
                // point flips the result. For the square (0,0),(10,0),(10,10),(0,10) and point
                // (5,5), only the right edge gives 5 < 10. One crossing means the point is inside.
                if (x_draw < (mpr2.x_draw-mpr1.x_draw) * (y_draw-mpr1.y_draw) / (mpr2.y_draw-mpr1.y_draw) + mpr1.x_draw) {
                    if (c) { c = false; } else { c= true; }
                }
            }
        }
        return c;
    }

}
