package com.lorlatra.vintegration.bean;

import java.io.Serializable;

/**
 * Serializable holder of string fields with no checks; every getter returns null until its setter
 * runs.
 */
public class SysDicValue implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old value fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** 
     * Field datadicKey.  
     */
    private String datadicKey;
    
    /** 
     * Field dataid.  
     */
    private String dataid;
    
    /** 
     * Field categoryKey.  
     */
    private String categoryKey;
    
    /** 
     * Field datavalue.  
     */
    private String datavalue;
    
    /** 
     * Field dataAlias.  
     */
    private String dataAlias;
    
    /** 
     * Field createTime.  
     */
    private String createTime;
    
    /** 
     * Field sequenceNum.  
     */
    private String sequenceNum;
    
    /**
     * Serialized like the other fields even though it has no field comment.
     */
    private String dataExplain;
    /** 
    * @return the dataExplain  
    */
    public String getDataExplain() {
        return dataExplain;
    }
 
    
    /** 
    * @param dataExplain the dataExplain to set 
    */
    public void setDataExplain(String dataExplain) {
        this.dataExplain = dataExplain;
    }


    /** 
     * @return the datadicKey  
     */
    public String getDatadicKey() {
        return datadicKey;
    }

    
    /** 
     * @param datadicKey the datadicKey to set 
     */
    public void setDatadicKey(String datadicKey) {
        this.datadicKey = datadicKey;
    }

    
    /** 
     * @return the dataid  
     */
    public String getDataid() {
        return dataid;
    }

    
    /** 
     * @param dataid the dataid to set 
     */
    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    
    /** 
     * @return the categoryKey  
     */
    public String getCategoryKey() {
        return categoryKey;
    }

    
    /** 
     * @param categoryKey the categoryKey to set 
     */
    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    
    /** 
     * @return the datavalue  
     */
    public String getDatavalue() {
        return datavalue;
    }

    
    /** 
     * @param datavalue the datavalue to set 
     */
    public void setDatavalue(String datavalue) {
        this.datavalue = datavalue;
    }

    
    /** 
     * @return the dataAlias  
     */
    public String getDataAlias() {
        return dataAlias;
    }

    
    /** 
     * @param dataAlias the dataAlias to set 
     */
    public void setDataAlias(String dataAlias) {
        this.dataAlias = dataAlias;
    }

    
    /** 
     * @return the createTime  
     */
    public String getCreateTime() {
        return createTime;
    }

    
    /** 
     * @param createTime the createTime to set 
     */
    public void setCreateTime(String createTime) {
        // Stored as free text; no date format is enforced here.
        this.createTime = createTime;
    }

    
    /** 
     * @return the sequenceNum  
     */
    public String getSequenceNum() {
        return sequenceNum;
    }

    
    /** 
     * @param sequenceNum the sequenceNum to set 
     */
    public void setSequenceNum(String sequenceNum) {
        // Held as a String, so ordering by it as text puts "10" before "9"; parse it before
        // comparing numerically.
        this.sequenceNum = sequenceNum;
    }

    
}
