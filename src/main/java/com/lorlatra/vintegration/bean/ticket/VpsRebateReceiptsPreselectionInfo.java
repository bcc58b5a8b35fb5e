/*
 * Pairs a user key with a rebate receipt key as a Serializable value object. Both keys start null,
 * and the static getter only returns the fixed serialization version.
 */
package com.lorlatra.vintegration.bean.ticket;

import java.io.Serializable;

/**
 * 预选返利票据
 */
public class VpsRebateReceiptsPreselectionInfo implements Serializable {
	
	private static final long serialVersionUID = 3365130888931475256L;
	
	private String userkey; // 用户KEY
	
	private String receiptskey; //返利票据KEY

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getReceiptskey() {
		return receiptskey;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setReceiptskey(String receiptskey) {
		this.receiptskey = receiptskey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	
	
}
