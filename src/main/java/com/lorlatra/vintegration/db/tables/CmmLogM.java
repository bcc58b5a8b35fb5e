/*
 * Holds one access-log record for OrmLite, mapped to the CMM_LOG_M table that VintegrationDbHelper
 * creates in onCreate. Every column, including coordinates, times and flags, is a String, so
 * callers format and parse values themselves. Logkey is the id column. No constructor is declared,
 * so OrmLite builds the rows it reads back through the implicit no-argument one. The accessors
 * only read and assign fields, with no validation or conversion.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 访问日志实体类
 * ---------tablename---- CMM_LOG_M 
 * ---------remake---- 访问日志 
 * ---------pk---- Logkey
 */
@DatabaseTable(tableName = "CMM_LOG_M")
public class CmmLogM implements Serializable { 
                
    /** serialVersionUID */
    private static final long serialVersionUID = -1733072578167887101L;

    // --------Logkey 
    @DatabaseField( id = true)
    private String Logkey;

    /** apn */
    // --------apn 
    @DatabaseField
    private String apn;

    /** apprunid */
    // --------apprunid 
    @DatabaseField
    private String apprunid;

    /** appversion */
    // --------appversion 
    @DatabaseField
    private String appversion;

    /** cid */
    // --------cid 
    @DatabaseField
    private String cid;

    /** coordinate */
    // --------coordinate 
    @DatabaseField
    private String coordinate;

    /** copid */
    // --------copid 
    @DatabaseField
    private String copid;

    /** extend */
    // --------extend 
    @DatabaseField
    private String extend;

    /** fid */
    // --------fid 
    @DatabaseField
    private String fid;

    /** ispush */
    // --------ispush 
    @DatabaseField
    private String ispush;

    /** lastpageid */
    // --------lastpageid 
    @DatabaseField
    private String lastpageid;

    /** lastruntime */
    // --------lastruntime 
    @DatabaseField
    private String lastruntime;

    /** latitude */
    // --------latitude 
    @DatabaseField
    private String latitude;

    /** longitude */
    // --------longitude 
    @DatabaseField
    private String longitude;

    /** nid */
    // --------nid 
    @DatabaseField
    private String nid;

    /** optype */
    // --------optype 
    @DatabaseField
    private String optype;

    /** pageloadtime */
    // --------pageloadtime 
    @DatabaseField
    private String pageloadtime;

    /** pagename */
    // --------pagename 
    @DatabaseField
    private String pagename;

    /** rescode */
    // --------rescode 
    @DatabaseField
    private String rescode;

    /** sessionid */
    // --------sessionid 
    @DatabaseField
    private String sessionid;

    /** thirdkey */
    // --------thirdkey 
    @DatabaseField
    private String thirdkey;

    /** thirdkeyname */
    // --------thirdkeyname 
    @DatabaseField
    private String thirdkeyname;

    /** userkey */
    // --------userkey 
    @DatabaseField
    private String userkey;

    /** viip */
    // --------viip 
    @DatabaseField
    private String viip;

    /** visittime */
    // --------visittime 
    @DatabaseField
    private String visittime;

    /** serialVersionUID */
    public static long getSerialversionuid() { 
        // Returns the constant used by Java serialization; keeping it unchanged lets objects
        // serialized earlier still be read after compatible field changes.
        return serialVersionUID;
    }

    /** Logkey */
    public String getLogkey() { 
        // The id OrmLite uses to find this row for update and delete; OrmLite takes the column
        // name from the field, so it is Logkey with an upper-case L. It is null until setLogkey is
        // called or the object is loaded.
        return Logkey;
    }

    /**apn*/
    public String getApn() { 
        return apn;
    }

    /**apn*/
    public void setApn(String apn) { 
        this.apn = apn;
    }

    /**apprunid*/
    public String getApprunid() { 
        return apprunid;
    }

    /**apprunid*/
    public void setApprunid(String apprunid) { 
        this.apprunid = apprunid;
    }

    /**appversion*/
    public String getAppversion() { 
        return appversion;
    }

    /**appversion*/
    public void setAppversion(String appversion) { 
        this.appversion = appversion;
    }

    /**cid*/
    public String getCid() { 
        return cid;
    }

    /**cid*/
    public void setCid(String cid) { 
        this.cid = cid;
    }

    /**coordinate*/
    public String getCoordinate() { 
        // Stored independently of latitude and longitude; setting one never updates the others, so
        // callers keep them consistent.
        return coordinate;
    }

    /**coordinate*/
    public void setCoordinate(String coordinate) { 
        this.coordinate = coordinate;
    }

    /**copid*/
    public String getCopid() { 
        return copid;
    }

    /**copid*/
    public void setCopid(String copid) { 
        this.copid = copid;
    }

    /**extend*/
    public String getExtend() { 
        return extend;
    }

    /**extend*/
    public void setExtend(String extend) { 
        this.extend = extend;
    }

    /**fid*/
    public String getFid() { 
        return fid;
    }

    /**fid*/
    public void setFid(String fid) { 
        this.fid = fid;
    }

    /**ispush*/
    public String getIspush() { 
        return ispush;
    }

    /**ispush*/
    public void setIspush(String ispush) { 
        // Stored as text with no boolean conversion; whatever string is set is written as is.
        this.ispush = ispush;
    }

    /**lastpageid*/
    public String getLastpageid() { 
        return lastpageid;
    }

    /**lastpageid*/
    public void setLastpageid(String lastpageid) { 
        this.lastpageid = lastpageid;
    }

    /**lastruntime*/
    public String getLastruntime() { 
        return lastruntime;
    }

    /**lastruntime*/
    public void setLastruntime(String lastruntime) { 
        this.lastruntime = lastruntime;
    }

    /**latitude*/
    public String getLatitude() { 
        // Text, not a number, so ordering or range queries on this column compare strings: for
        // example "9.5" sorts after "10.2".
        return latitude;
    }

    /**latitude*/
    public void setLatitude(String latitude) { 
        this.latitude = latitude;
    }

    /**longitude*/
    public String getLongitude() { 
        return longitude;
    }

    /**longitude*/
    public void setLongitude(String longitude) { 
        this.longitude = longitude;
    }

    /**nid*/
    public String getNid() { 
        return nid;
    }

    /**nid*/
    public void setNid(String nid) { 
        this.nid = nid;
    }

    /**optype*/
    public String getOptype() { 
        return optype;
    }

    /**optype*/
    public void setOptype(String optype) { 
        this.optype = optype;
    }

    /**pageloadtime*/
    public String getPageloadtime() { 
        // Also a String, so no unit or format is enforced for the load time.
        return pageloadtime;
    }

    /**pageloadtime*/
    public void setPageloadtime(String pageloadtime) { 
        this.pageloadtime = pageloadtime;
    }

    /**pagename*/
    public String getPagename() { 
        return pagename;
    }

    /**pagename*/
    public void setPagename(String pagename) { 
        this.pagename = pagename;
    }

    /**rescode*/
    public String getRescode() { 
        return rescode;
    }

    /**rescode*/
    public void setRescode(String rescode) { 
        this.rescode = rescode;
    }

    /**sessionid*/
    public String getSessionid() { 
        return sessionid;
    }

    /**sessionid*/
    public void setSessionid(String sessionid) { 
        this.sessionid = sessionid;
    }

    /**thirdkey*/
    public String getThirdkey() { 
        return thirdkey;
    }

    /**thirdkey*/
    public void setThirdkey(String thirdkey) { 
        this.thirdkey = thirdkey;
    }

    /**thirdkeyname*/
    public String getThirdkeyname() { 
        // Kept separately from thirdkey; neither setter touches the other field.
        return thirdkeyname;
    }

    /**thirdkeyname*/
    public void setThirdkeyname(String thirdkeyname) { 
        this.thirdkeyname = thirdkeyname;
    }

    /**userkey*/
    public String getUserkey() { 
        return userkey;
    }

    /**userkey*/
    public void setUserkey(String userkey) { 
        // Plain text with no foreign-key link declared to any other table.
        this.userkey = userkey;
    }

    /**viip*/
    public String getViip() { 
        return viip;
    }

    /**viip*/
    public void setViip(String viip) { 
        this.viip = viip;
    }

    /**visittime*/
    public String getVisittime() { 
        // visittime and lastruntime are both strings, so ordering rows by time only works if every
        // writer uses one sortable format.
        return visittime;
    }

    /**visittime*/
    public void setVisittime(String visittime) { 
        this.visittime = visittime;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so plain Logkey
     * refers to the field. Changing the key of an object that was already loaded makes a later Dao
     * update target the row with the new key instead of the original row.
     */
    public void setLogkey(String logkey) {
        Logkey = logkey;
    }


}
