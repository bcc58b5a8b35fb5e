/*
 * Maps one gift redemption record to VJF_REDPACKET_INFO. VintegrationDbHelper creates that table
 * with raw SQL in onUpgrade for databases older than version 5, not through TableUtils. awardskey
 * is the id, matching the PRIMARY KEY in that statement. Every field, including the if-prefixed
 * flags, the times and the expiry date, is a String that the accessors pass through unchanged.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 礼品兑换
 */
@DatabaseTable(tableName = "VJF_REDPACKET_INFO")
public class GiftList { 

    private static final long serialVersionUID = 1L;
    /**
     * awardsimagepath
     */
    @DatabaseField
    private String awardsimagepath;
    
    /**
     * awardsname
     */
    @DatabaseField
    private String awardsname;
    
    /**
     * awardstype
     */
    @DatabaseField
    private String awardstype;
    
    /**
     * operatestatus
     */
    @DatabaseField
    private String operatestatus;
    
    /**
     * ifexpire
     */
    @DatabaseField
    private String ifexpire;
    
    /**
     * awardsKey
     */
    @DatabaseField(id = true)
    private String awardskey;

    /**
     * presentkey
     */
    @DatabaseField
    private String presentkey;
    
    /**
     * rulekey
     */
    @DatabaseField
    private String rulekey;
    
    /**
     * operatetime
     */
    @DatabaseField
    private String operatetime;
    
    /**
     * receiveuser
     */
    @DatabaseField
    private String receiveuser;
    
    /**
     * ifreceived
     */
    @DatabaseField
    private String ifreceived;
    
    /**
     * ifconvert
     */
    @DatabaseField
    private String ifconvert;
    
    /**
     * sequencenum
     */
    @DatabaseField
    private String sequencenum;
    
    /**
     * expdate
     */
    @DatabaseField
    private String expdate;
    
    /**
     * userkey
     */
    @DatabaseField
    private String userkey;
    
    /**
    * candonate
    */
    @DatabaseField
    private String candonate;
    
    /**
     * 空构造函数
     */
    public GiftList(){
        
    }
    /**
     * 构造函数
     */
    public GiftList(String awardskey){
        // Sets only the id, so the object can be used where the Dao needs just the key; every
        // other field stays null.
        this.awardskey = awardskey;
    }

    /**
     * Parameters follow the column order of the CREATE TABLE statement in onUpgrade, with
     * candonate appended last. All sixteen are Strings, so the compiler cannot catch two arguments
     * given in the wrong order.
     */
    public GiftList(String awardsimagepath, String awardsname,
                    String awardstype, String operatestatus, String ifexpire,
                    String awardskey, String presentkey, String rulekey,
                    String operatetime, String receiveuser, String ifreceived,
                    String ifconvert, String sequencenum, String expdate,
                    String userkey, String candonate) {
        super();
        this.awardsimagepath = awardsimagepath;
        this.awardsname = awardsname;
        this.awardstype = awardstype;
        this.operatestatus = operatestatus;
        this.ifexpire = ifexpire;
        // awardskey is the sixth parameter, not the first.
        this.awardskey = awardskey;
        this.presentkey = presentkey;
        this.rulekey = rulekey;
        this.operatetime = operatetime;
        this.receiveuser = receiveuser;
        this.ifreceived = ifreceived;
        this.ifconvert = ifconvert;
        this.sequencenum = sequencenum;
        this.expdate = expdate;
        this.userkey = userkey;
        this.candonate = candonate;
    }

    public String getAwardsimagepath() {
        // Holds a path string only; nothing here loads or checks the file.
        return awardsimagepath;
    }
    
    public void setAwardsimagepath(String awardsimagepath) {
        this.awardsimagepath = awardsimagepath;
    }
    
    public String getAwardsname() {
        return awardsname;
    }
    
    public void setAwardsname(String awardsname) {
        this.awardsname = awardsname;
    }
    
    public String getAwardstype() {
        return awardstype;
    }
    
    public void setAwardstype(String awardstype) {
        this.awardstype = awardstype;
    }
    
    public String getOperatestatus() {
        return operatestatus;
    }
    
    public void setOperatestatus(String operatestatus) {
        this.operatestatus = operatestatus;
    }
    
    public String getIfexpire() {
        // The flag is returned as stored text; no comparison or expiry check happens here.
        return ifexpire;
    }
    
    public void setIfexpire(String ifexpire) {
        this.ifexpire = ifexpire;
    }
    
    public String getAwardskey() {
        return awardskey;
    }
    
    public void setAwardskey(String awardskey) {
        // Changing the id of a loaded object makes a later Dao update address the row with the new
        // key.
        this.awardskey = awardskey;
    }
    
    public String getPresentkey() {
        return presentkey;
    }
    
    public void setPresentkey(String presentkey) {
        this.presentkey = presentkey;
    }
    
    public String getRulekey() {
        return rulekey;
    }
    
    public void setRulekey(String rulekey) {
        this.rulekey = rulekey;
    }
    
    public String getOperatetime() {
        // Text like expdate; no parsing happens in this class.
        return operatetime;
    }
    
    public void setOperatetime(String operatetime) {
        this.operatetime = operatetime;
    }
    
    public String getReceiveuser() {
        return receiveuser;
    }
    
    public void setReceiveuser(String receiveuser) {
        this.receiveuser = receiveuser;
    }
    
    public String getIfreceived() {
        return ifreceived;
    }
    
    /**
     * ifreceived, ifconvert and ifexpire are independent strings; setting one never changes
     * another.
     */
    public void setIfreceived(String ifreceived) {
        this.ifreceived = ifreceived;
    }
    
    public String getIfconvert() {
        return ifconvert;
    }
    
    public void setIfconvert(String ifconvert) {
        this.ifconvert = ifconvert;
    }
    
    public String getSequencenum() {
        // Stored as text, so ordering by it compares strings: "10" sorts before "9".
        return sequencenum;
    }
    
    public void setSequencenum(String sequencenum) {
        this.sequencenum = sequencenum;
    }
    
    public String getExpdate() {
        // expdate is text, so comparing expiry dates depends on callers storing one sortable
        // format.
        return expdate;
    }
    
    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }
    
    public String getUserkey() {
        // Plain text with no foreign-key link declared to any other table.
        return userkey;
    }
    
    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }
 
    public String getCandonate() {
        return candonate;
    }
    
    public void setCandonate(String candonate) {
        this.candonate = candonate;
    }
    
}
