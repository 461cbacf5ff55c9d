/*
 * Holds one dc row as DcDao reads it: the two stored ids, the joined dm_name and co_code, and the
 * id inherited from Entity.
 */
package eu.valriza.education.worldmap.data;

public class DcRecord extends Entity {

    private long dmId;
    private long coId;
    private String dmName;
    private String coCode;

    public DcRecord() {}

    /**
     * Fills every field at once, including the joined name and code, which an insert through DcDao
     * does not write.
     */
    public DcRecord(long id, long dmId, long coId, String dmName, String coCode) {
        this.id = id;
        this.dmId = dmId;
        this.coId = coId;
        this.dmName = dmName;
        this.coCode = coCode;
    }

    public void setCoCode(String coCode) {
        this.coCode = coCode;
    }

    public long getCoId() {
        return coId;
    }

    public void setCoId(long coId) {
        this.coId = coId;
    }

    public void setDmName(String dmName) {
        this.dmName = dmName;
    }

    public long getDmId() {
        return dmId;
    }

    public void setDmId(long dmId) {
        this.dmId = dmId;
    }
}
