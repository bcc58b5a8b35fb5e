/*
 * Converts fetched rebates into RebateClassifyInfo rows and saves them one by one through the
 * given ORMLite Dao. Every row gets the categoryKey passed to the task rather than one read from
 * the rebate. Each row also keeps the full rebate as fastjson text.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.db.tables.RebateClassifyInfo;
import com.lorlatra.vintegration.utils.StringUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class RebateClassifySaveTask implements Callable<Void> {
	final RebateListRepository owner;
	final List rebateList;
	final String categoryKey;
	final Dao dao;

	RebateClassifySaveTask(RebateListRepository owner, List list,
			String categoryKey, Dao dao) {
		this.owner = owner;
		this.rebateList = list;
		this.categoryKey = categoryKey;
		this.dao = dao;
	}

	public Void call() throws SQLException {
		for (RebateList rebate : (List<RebateList>) rebateList) {
			RebateClassifyInfo data = new RebateClassifyInfo();
			data.setActivitykey(rebate.getActivitykey());
			data.setListType(rebate.getListType());
			data.setCategorykey(categoryKey);
			if (rebate.getPeriod() != null) {
				data.setStartdate(rebate.getPeriod().getStartdate());
				data.setEnddate(rebate.getPeriod().getEnddate());
			}
			// A sorting value that does not parse as an int throws NumberFormatException out of
			// call, which stops the loop with the earlier rows already saved.
			data.setSorting(Integer.parseInt(StringUtils.valueOrDefault(
					rebate.getSorting(), "10000")));
			data.setJson(JSON.toJSONString(rebate));
			dao.createOrUpdate(data);
		}
		return null;
	}
}
