package eu.valriza.education.worldmap.data;

/**
 * Link row between a map and a country. code and label have no column in mc; mode maps to mc_mode.
 */
public class MapCountry extends Entity {
    private long mapId;
    private long countryId;
    private String code;
    private String label;
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public long getMapId() {
        return mapId;
    }

    public int getMode() {
        return mode;
    }
}
