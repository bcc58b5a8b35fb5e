/*
 * Wraps a list of PictureParse records. The list starts non-null and empty, so callers can add to
 * it straight after construction.
 */
package com.lorlatra.vintegration.bean.homeactivity;

import java.util.ArrayList;
import java.util.List;

public class Replay {
	private List<PictureParse> objList;
	
	public Replay() {
		super();
		this.objList = new ArrayList<PictureParse>();
	}
	
	public List<PictureParse> getObjList() {
		// Returns the live list rather than a copy, so changes a caller makes show up inside this
		// object.
		return this.objList;
	}
	
	public void setObjList(List<PictureParse> objList) {
		// Replaces the list reference as given, and a null here makes later getObjList calls
		// return null.
		this.objList = objList;
	}
	
	@Override
	public String toString() {
		return "Replay [objList=" + objList + "]";
	}
}
