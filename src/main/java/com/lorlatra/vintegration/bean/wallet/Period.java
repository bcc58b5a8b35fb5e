/*
 * Describes a named date range held as strings. Equality and hashing use only the start and end
 * dates, so two Periods with equal dates but different names count as equal.
 */
package com.lorlatra.vintegration.bean.wallet;

import java.io.Serializable;

/**
 * 期间
 */
public class Period implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String enddate; //结束日期
	
	private String periodname; // 期间名
	
	private String startdate; //开始日期

	/**
	 * Compares each field null-safely: two nulls match, and a null never matches a value. The
	 * getClass check keeps subclass instances from being equal to a Period.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		Period other = (Period) obj;
		
		if (enddate == null) {
			if (other.enddate != null) {
				return false;
			}
		} else if (!enddate.equals(other.enddate)) {
			return false;
		}
		
		if (startdate == null) {
			if (other.startdate != null) {
				return false;
			}
		} else if (!startdate.equals(other.startdate)) {
			return false;
		}
		
		return true;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getPeriodname() {
		return periodname;
	}

	public String getStartdate() {
		return startdate;
	}

	/**
	 * Mixes the same two fields that equals checks, so equal objects always get equal hashes. With
	 * both dates null the result is 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + ((enddate == null) ? 0 : enddate.hashCode());
		result = prime * result + ((startdate == null) ? 0 : startdate.hashCode());
		return result;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setPeriodname(String periodname) {
		this.periodname = periodname;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	
}
