/*
 * Holds one dm row with the fields DmDao writes and reads (name, type, dti and identyf), plus the
 * id inherited from Entity.
 */
package eu.valriza.education.worldmap.data;

public class DmRecord extends Entity {

    private String name;
    private int type;
    private long dti;
    private long identyf;
    /**
     * Set only through the full constructor; DmDao neither writes nor reads it, and the dm table
     * has no column for it.
     */
    private int extra;

    public DmRecord() {}

    public DmRecord(long id, String name, int type, long dti, long identyf, int extra) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.dti = dti;
        this.identyf = identyf;
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDti() {
        return dti;
    }

    public void setDti(long dti) {
        this.dti = dti;
    }

    public long getIdentyf() {
        return identyf;
    }

    public void setIdentyf(long identyf) {
        this.identyf = identyf;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
