/*
 * Holds one row of the ma table: the id from Entity plus name, type, dti and identyf, and a flag
 * that MapDao neither stores nor reads.
 */
package eu.valriza.education.worldmap.data;

public class MapEntry extends Entity {
    private String name;
    private int type;
    private long dti;
    private long identyf;
    private int flag;

    public MapEntry() {
        super();
    }

    /**
     * The build task passes 0 as the id for a new map, since MapDao.insert binds no id and the
     * database assigns _id.
     */
    public MapEntry(long id, String name, int type, long dti, long identyf, int flag) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.dti = dti;
        this.identyf = identyf;
        this.flag = flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDti() {
        return dti;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDti(long dti) {
        this.dti = dti;
    }

    public int getFlag() {
        return flag;
    }

    public void setIdentyf(long identyf) {
        this.identyf = identyf;
    }

    public long getIdentyf() {
        return identyf;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
