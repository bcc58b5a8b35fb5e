/*
 * Holds one classified rebate activity for OrmLite in VJF_REBATECLASSIFY_INFO, which
 * VintegrationDbHelper creates with raw SQL for databases older than version 6. The fields mirror
 * that statement's columns, with activitykey as the id and the rest of each entry kept as a json
 * string. No constructor is declared, so OrmLite builds rows through the implicit no-argument one.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 首页信息
 * ---------tablename---- vjf_rebateclassify_info 
 * ---------remake---- 首页信息 
 * ---------pk---- Activitykey
 */
@DatabaseTable(tableName = "VJF_REBATECLASSIFY_INFO")
public class RebateClassifyInfo implements Serializable { 
               
    /** serialVersionUID */
    private static final long serialVersionUID = -2092179513378137672L;

    /**
     * Activitykey
     */
    @DatabaseField(id=true,canBeNull=false)
    private String activitykey;

    /**
     * categorykey
     */
    @DatabaseField
    private String categorykey;
    
    /**
     * listtype
     */
    @DatabaseField
    private String listType;

    /**
     * startdate
     */
    @DatabaseField
    private String startdate;
    
    /**
     * enddate
     */
    @DatabaseField
    private String enddate;
    
    /**
     * sorting
     */
    @DatabaseField
    private int sorting;

    /**
     * json
     */
    @DatabaseField
    private String json;

    /** serialVersionUID */
    public static long getSerialversionuid() { 
        return serialVersionUID;
    }

    /** Activitykey */
    public String getActivitykey() { 
        // The id that Dao updates and deletes use to find the row.
        return activitykey;
    }

    /** Activitykey */
    public void setActivitykey(String activitykey) { 
        this.activitykey = activitykey;
    }

    /** CategoryKey */
    public String getCategorykey() { 
        return categorykey;
    }

    /** CategoryKey */
    public void setCategorykey(String categorykey) { 
        this.categorykey = categorykey;
    }

    /** startdate */
    public String getStartdate() { 
        return startdate;
    }

    /** startdate */
    public void setStartdate(String startdate) { 
        this.startdate = startdate;
    }

    /** enddate */
    public String getEnddate() { 
        return enddate;
    }

    /** enddate */
    public void setEnddate(String enddate) { 
        this.enddate = enddate;
    }

    /** json */
    public String getJson() { 
        // Opaque text; nothing here parses it.
        return json;
    }

    /** json */
    public void setJson(String json) { 
        this.json = json;
    }

    /** sorting */
    public int getSorting() { 
        // Maps to the int column; it reads 0 on a new object where it was never set.
        return sorting;
    }

    /** sorting */
    public void setSorting(int sorting) { 
        this.sorting = sorting;
    }

    /** listtype */
    public String getListType() { 
        // The field name listType, with a capital T, is also the column name used in the CREATE
        // TABLE statement.
        return listType;
    }

    /** listtype */
    public void setListType(String listType) { 
        this.listType = listType;
    }
}
