/*
 * Holds one row of the co table as plain fields: the id that Entity carries, plus code, name,
 * resource name, area, population and gdp. CountryDao builds instances from query rows and reads
 * them back through the getters for insert and update.
 */
package eu.valriza.education.worldmap.data;

import eu.valriza.education.worldmap.tools.AppHelper;

public class Country extends Entity {
    private String code;
    private String name;
    private String resName;
    private int area;
    private int population;
    private int gdp;

    public Country() {
        super();
    }

    /**
     * Sets every field at once; CountryDao.insert never binds the id, so callers pass 0 for new
     * rows and the database assigns _id.
     */
    public Country(long id, String code, String name, String resName, int area, int population, int gdp) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.resName = resName;
        this.area = area;
        this.population = population;
        this.gdp = gdp;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getArea() {
        return area;
    }

    public void setGdp(int gdp) {
        this.gdp = gdp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setPopulation(int population) {
        this.population = population;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getGdp() {
        return gdp;
    }

    public String getName() {
        return name;
    }

    public int getPopulation() {
        return population;
    }

    public String getResName() {
        return resName;
    }

    @Override
    public String toString() {
        // Renders the code and the id joined by one space, the id going through
        // AppHelper.longToString.
        return this.getCode() + " " + AppHelper.longToString(this.getId());
    }
}
