/*
 * Holds one postal address with its contact name and phone, the region names and their codes, and
 * a coordinate pair, each settable on its own. Field declarations sit between the accessors rather
 * than at the top, so a field's getter and setter may come before or after the field itself.
 * toAddress joins only the province, city and county names into one region string. toString
 * reports the text fields but none of the codes or coordinates.
 */
package com.lorlatra.vintegration.bean.address;

import com.lorlatra.vintegration.utils.StringUtils;

import java.io.Serializable;

public class AddressInfo  implements Serializable{

    /**
     * addresskey identifies the record but is not used by toAddress, and no equality is defined on
     * it or on any other field, so two instances compare by identity.
     */
    private String addresskey;
    private String username;      //用户名称
    private String mobile;        //联系方式
    private String province;      //省份
    private String city;        //城市
    /**
    * @return the city  
    */
    public String getCity() {
        return city;
    }

    
    /** 
     * @param city the city to set 
     */
    public void setCity(String city) {
        this.city = city;
    }


    private String county;    //区县
    private String address;      //地址
    /**
     * isdfault is kept as text rather than a boolean, so whatever marker the caller stores is
     * returned unchanged.
     */
    private String isdfault;    //是否默认
    private String postcode;     //邮编
    private String citycode;        //城市编码
    /**
    * @return the citycode  
    */
    public String getCitycode() {
        return citycode;
    }

    
    /** 
     * @param citycode the citycode to set 
     */
    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
    private String countycode;    //区县编码
    private String provincecode;
    
    /**
    * @return the countycode  
    */
    public String getCountycode() {
        return countycode;
    }

    
    /** 
     * @param countycode the countycode to set 
     */
    public void setCountycode(String countycode) {
        this.countycode = countycode;
    }

    /**
     * Primitive double, so an address never given a longitude reports 0.0 rather than null; the
     * same holds for latitude, declared further down.
     */
    private double longitude;
 
    /**
    * @return the provincecode  
    */
    public String getProvincecode() {
        return provincecode;
    }


    
    /** 
     * @param provincecode the provincecode to set 
     */
    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }


    
    /**
	 * @return the addresskey
	 */
	public String getAddresskey() {
		return addresskey;
	}


	/**
	 * @param addresskey the addresskey to set
	 */
	public void setAddresskey(String addresskey) {
		this.addresskey = addresskey;
	}


	public double getLongitude() {
        return longitude;
    }
    
    /** 
     * @param longitude the longitude to set 
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    /** 
    * @return the latitude  
    */
    public double getLatitude() {
        return latitude;
    }

    
    /** 
     * @param latitude the latitude to set 
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    /**
     * Declared after its accessors; Java resolves fields across the whole class body, so this
     * order has no effect.
     */
    private double latitude;
    
    public String getUsername()
    {
        return this.username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getMobile()
    {
        return this.mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getProvince()
    {
        return this.province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getCounty()
    {
        return this.county;
    }

    public void setCounty(String county)
    {
        this.county = county;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getIsdfault()
    {
        return this.isdfault;
    }

    public void setIsdfault(String isdfault)
    {
        this.isdfault = isdfault;
    }

    @Override
    public String toString()
    {
        // Lists nine text fields but leaves out the three region codes and both coordinates, so
        // two objects that print alike can still differ in those fields.
        return "AddressInfo [addresskey=" + this.addresskey + ", username=" + this.username + ", mobile=" + this.mobile + ", province=" + this.province + ", city=" + this.city + ", county=" + this.county + ", address=" + this.address + ", isdfault=" + this.isdfault + ", postcode=" + this.postcode + "]";
    }

    public String getPostcode()
    {
        return this.postcode;
    }

    public void setPostcode(String postcode)
    {
        this.postcode = postcode;
    }
    
    public String toAddress(){
        // Concatenates with no separator: province A, city B and county C give ABC. Each part goes
        // through StringUtils.valueOrDefault with an empty default, and neither the street address
        // nor the postcode is included.
        StringBuffer add = new StringBuffer();
        add.append(StringUtils.valueOrDefault(this.province, ""));
        add.append(StringUtils.valueOrDefault(this.city, ""));
        add.append(StringUtils.valueOrDefault(this.county, ""));
        return add.toString();
    }
}
