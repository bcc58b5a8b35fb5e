/*
 * Describes one favorite-product row for OrmLite in the VJF_FAVORITE_PRODUCTS table, keyed by
 * skukey. When the stored version is below 4, onUpgrade in VintegrationDbHelper adds the sorting
 * column with raw SQL, so this class and that statement must stay in step. Dates, points and the
 * json payload are strings, and only expired and sorting are ints.
 */
package com.lorlatra.vintegration.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户收藏商品
 * ---------tablename---- vjf_favorite_products 
 * ---------remake---- 用户收藏商品 
 * ---------pk---- SKUKey
 */
@DatabaseTable(tableName = "VJF_FAVORITE_PRODUCTS")
public class FavoriteProducts implements Serializable { 
   
	/** serialVersionUID */
    // --------serialVersionUID 
	private static final long serialVersionUID = 1L;
    /**
     * SKUKey
     */
    // --------SKUKey 
    @DatabaseField( id = true,canBeNull = false)
    private String skukey;

    /**
     * userkey
     */
    // --------userkey 
    @DatabaseField
    private String userkey;
    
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
     * skuname
     */
    @DatabaseField
    private String skuname;
    
    /**
     * rebatepoints
     */
    @DatabaseField
    private String rebatepoints;
    
    /**
     * json
     */
    @DatabaseField
    private String json;
    
    /**
     * expired
     */
    @DatabaseField(canBeNull = false)
    private int expired;
    
    /**
     * listtype
     */
    @DatabaseField
    private String listtype;
    /**
     * sorting
     */
    @DatabaseField
    private int sorting;
    
    /**
     * 空构造函数
     */
    public FavoriteProducts(){
    	
    }
    /**
     * SKUKey
     */
    public FavoriteProducts(String skukey) {
    	// Sets only the key and leaves the other strings null and expired and sorting at 0, which
    	// is enough for Dao calls that work by id.
    	this.skukey = skukey;
    }
    
    /**
     * SKUKey
     */
    public FavoriteProducts(String skukey, String userkey, String startdate,
			String enddate, String skuname, String rebatepoints, String json,
			int expired, String listtype, int sorting) {
		// Arguments are taken in field order; with eight String parameters, swapped string
		// arguments still compile, so check the order against the parameter list.
		super();
		this.skukey = skukey;
		this.userkey = userkey;
		this.startdate = startdate;
		this.enddate = enddate;
		this.skuname = skuname;
		this.rebatepoints = rebatepoints;
		this.json = json;
		// expired is declared canBeNull = false; as a primitive int it is never null and is
		// written as 0 when not set.
		this.expired = expired;
		this.listtype = listtype;
		this.sorting = sorting;
	}

	/** serialVersionUID */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/** SKUKey */
    public String getSkukey() { 
        return skukey;
    }

    /** SKUKey */
    public void setSkukey(String skukey) { 
        // Changing the key of a loaded object makes a later update look for the row with the new
        // key.
        this.skukey = skukey;
    }

    /** userkey */
    public String getUserkey() { 
        return userkey;
    }

    /** userkey */
    public void setUserkey(String userkey) { 
        this.userkey = userkey;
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

	/** skuname */
	public String getSkuname() {
		return skuname;
	}

	/** skuname */
	public void setSkuname(String skuname) {
		this.skuname = skuname;
	}

	/** rebatepoints */
	public String getRebatepoints() {
		return rebatepoints;
	}

	/** rebatepoints */
	public void setRebatepoints(String rebatepoints) {
		this.rebatepoints = rebatepoints;
	}

	/** json */
	public String getJson() {
		return json;
	}

	/** json */
	public void setJson(String json) {
		this.json = json;
	}

	/** expired */
	public int getExpired() {
		return expired;
	}

	/** expired */
	public void setExpired(int expired) {
		this.expired = expired;
	}
	
	/** listtype */
	public String getListtype() {
		return listtype;
	}

	/** listtype */
	public void setListtype(String listtype) {
		this.listtype = listtype;
	}
	
	/** sorting */
	public int getSorting() {
		// Backed by the column that the version-4 upgrade adds; as an int it reads 0 on a new
		// object where it was never set.
		return sorting;
	}
	
	/** sorting */
	public void setSorting(int sorting) {
		this.sorting = sorting;
	}
}
