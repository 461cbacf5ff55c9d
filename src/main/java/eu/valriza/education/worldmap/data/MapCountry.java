package eu.valriza.education.worldmap.data;

/**
 * Link row between a map and a country. mapName and countryCode have no column in mc; a read fills
 * them from ma and co. mode maps to mc_mode.
 */
public class MapCountry extends Entity {
    private long mapId;
    private long countryId;
    private String mapName;
    private String countryCode;
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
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
