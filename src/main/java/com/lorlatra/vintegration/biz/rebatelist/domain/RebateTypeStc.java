/*
 * Serializable holder for one rebate category: its key, the display name RebateTypeAdapter shows
 * as row text, and the icon path it loads.
 */
package com.lorlatra.vintegration.biz.rebatelist.domain;

import java.io.Serializable;

public class RebateTypeStc implements Serializable
{
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5437869599755936653L;

	private String categorykey;
	private String classifyname;
	private String filepath;

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	public String getCategorykey()
	{
		return categorykey;
	}

	public String getClassifyname()
	{
		return classifyname;
	}

	public String getFilepath()
	{
		return filepath;
	}

	public void setCategorykey(String categorykey)
	{
		this.categorykey = categorykey;
	}

	public void setClassifyname(String classifyname)
	{
		this.classifyname = classifyname;
	}

	public void setFilepath(String filepath)
	{
		this.filepath = filepath;
	}

}
