/*
 * Maps numeric statistic codes to a region's value and to a localized label. Both methods switch
 * on the same codes.
 */
package eu.valriza.education.worldmap.cache;

import android.content.Context;
import android.content.res.Resources;

import eu.valriza.education.worldmap.map.Region;
import eu.valriza.education.worldmappro.R;

public class StatFormatter {

    private Context context;

    public StatFormatter(Context c) {
        context = c;
    }

    // 1: GDP, 102: area, 103: population
    public long getStatValue(int indicator, Region r) {
        // Any code without a case returns 0. That includes 101, which has a label but no value.
        long result = 0;
        switch (indicator) {
            case 1: result = r.symbol.gdp; break;
            case 102: result = r.symbol.area; break;
            case 103: result = r.symbol.population; break;
        }
        return result;
    }

    public String getStatLabel(int indicator) {
        // Any code without a case returns an empty string. The resources are read from the Context
        // passed to the constructor.
        String result = "";
        switch (indicator) {
            case 101: result = context.getResources().getString(R.string.s_country); break;
            case 1: result = context.getResources().getString(R.string.b_gdp_short); break;
            case 102: result = context.getResources().getString(R.string.s_area); break;
            case 103: result = context.getResources().getString(R.string.s_population); break;
        }
        return result;
    }
}
