package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 城市信息
 *
 */
@DatabaseTable(tableName = "CMM_CITY_M")
public class CmmCityM implements Serializable { 
    
    /** serialVersionUID */
    private static final long serialVersionUID = -6624497733082014329L;
    
    /** citycode */
    @DatabaseField(id=true, canBeNull = false)
    private String citycode;
    
    /** cityname */
    @DatabaseField
    private String cityname;
    
    /** parentcode */
    @DatabaseField
    private String parentcode;
    
    /** cityabrev */
    @DatabaseField
    private String cityabrev;
    
    /** citypinyin */
    @DatabaseField
    private String citypinyin;
    
    /** hotcity */
    @DatabaseField
    private String hotcity;
    
    /** orderbyno */
    @DatabaseField
    private int orderbyno;
    
    /** remarks */
    @DatabaseField
    private String remarks;
    
    /** deleteflag */
    @DatabaseField
    private String deleteflag;
    
    /** credate */
    @DatabaseField
    private Date credate;
    
    /** creuser */
    @DatabaseField
    private String creuser;
    
    /** updatetime */
    @DatabaseField
    private Date updatetime;
    
    /** updateuser */
    @DatabaseField
    private String updateuser;
    
    /** 首字母 */
    private String sortLetters;// 显示数据拼音的首字母
    
    /**
     * ORMLite uses this no-argument constructor to build an object for each row it reads.
     */
    public CmmCityM() { 
        super();
    }

    /**
     * @param citycode 
     */
    public CmmCityM(String citycode) { 
        // Only the primary key is set. The other fields keep Java defaults: null for objects and 0
        // for orderbyno.
        super();
        this.citycode = citycode;
    }

    /**
     * @param citycode
     * @param cityname
     * @param parentcode
     * @param cityabrev
     * @param citypinyin
     * @param hotcity
     * @param orderbyno
     * @param remarks
     * @param deleteflag
     * @param credate
     * @param creuser
     * @param updatetime
     * @param updateuser 
     */
    public CmmCityM(String citycode, String cityname, String parentcode,
            String cityabrev, String citypinyin, String hotcity,
            int orderbyno, String remarks, String deleteflag, Date credate,
            String creuser, Date updatetime, String updateuser) { 
        // Every persisted column is a parameter here, but sortLetters is not, so it stays null.
        super();
        this.citycode = citycode;
        this.cityname = cityname;
        this.parentcode = parentcode;
        this.cityabrev = cityabrev;
        this.citypinyin = citypinyin;
        this.hotcity = hotcity;
        this.orderbyno = orderbyno;
        this.remarks = remarks;
        this.deleteflag = deleteflag;
        this.credate = credate;
        this.creuser = creuser;
        this.updatetime = updatetime;
        this.updateuser = updateuser;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() { 
        // This returns the serialization id. Changing the constant stops earlier serialized
        // instances from deserializing.
        return serialVersionUID;
    }

    /**
     * @return the cityabrev
     */
    public String getCityabrev() { 
        return cityabrev;
    }

    /**
     * @return the citycode
     */
    public String getCitycode() { 
        return citycode;
    }

    /**
     * @return the cityname
     */
    public String getCityname() { 
        return cityname;
    }

    /**
     * @return the citypinyin
     */
    public String getCitypinyin() { 
        return citypinyin;
    }

    /**
     * @return the credate
     */
    public Date getCredate() { 
        // The stored Date object itself is returned, so a caller mutating it changes this entity's
        // value.
        return credate;
    }

    /**
     * @return the creuser
     */
    public String getCreuser() { 
        return creuser;
    }

    /**
     * @return the deleteflag
     */
    public String getDeleteflag() { 
        return deleteflag;
    }

    /**
     * @return the hotcity
     */
    public String getHotcity() { 
        return hotcity;
    }

    /**
     * @return the orderbyno
     */
    public int getOrderbyno() { 
        // orderbyno is a primitive int, so it is 0 when never set and can never be null.
        return orderbyno;
    }

    /**
     * @return the parentcode
     */
    public String getParentcode() { 
        return parentcode;
    }

    /**
     * @return the remarks
     */
    public String getRemarks() { 
        return remarks;
    }

    /**
     * @return the sortLetters
     */
    public String getSortLetters() {
        // sortLetters has no @DatabaseField annotation. It lives only in memory and is never read
        // from or written to CMM_CITY_M.
        return sortLetters;
    }

    /**
     * @return the updatetime
     */
    public Date getUpdatetime() { 
        return updatetime;
    }

    /**
     * @return the updateuser
     */
    public String getUpdateuser() { 
        return updateuser;
    }

    /**
     * @param value the cityabrev to set
     */
    public void setCityabrev(String value) { 
        this.cityabrev = value;
    }

    /**
     * @param value the citycode to set
     */
    public void setCitycode(String value) { 
        // citycode is the id column. After changing it, id-based updates and deletes address the
        // row with the new code, not the one this object was loaded from.
        this.citycode = value;
    }

    /**
     * @param value the cityname to set
     */
    public void setCityname(String value) { 
        this.cityname = value;
    }

    /**
     * @param value the citypinyin to set
     */
    public void setCitypinyin(String value) { 
        this.citypinyin = value;
    }

    /**
     * @param value the credate to set
     */
    public void setCredate(Date value) { 
        this.credate = value;
    }

    /**
     * @param value the creuser to set
     */
    public void setCreuser(String value) { 
        this.creuser = value;
    }

    /**
     * @param value the deleteflag to set
     */
    public void setDeleteflag(String value) { 
        this.deleteflag = value;
    }

    /**
     * @param value the hotcity to set
     */
    public void setHotcity(String value) { 
        this.hotcity = value;
    }

    /**
     * @param value the orderbyno to set
     */
    public void setOrderbyno(int value) { 
        this.orderbyno = value;
    }

    /**
     * @param value the parentcode to set
     */
    public void setParentcode(String value) { 
        this.parentcode = value;
    }

    /**
     * @param value the remarks to set
     */
    public void setRemarks(String value) { 
        this.remarks = value;
    }

    /**
     * @param value the sortLetters to set
     */
    public void setSortLetters(String value) {
        this.sortLetters = value;
    }

    /**
     * @param value the updatetime to set
     */
    public void setUpdatetime(Date value) { 
        this.updatetime = value;
    }

    /**
     * @param value the updateuser to set
     */
    public void setUpdateuser(String value) { 
        this.updateuser = value;
    }
    
}
