/*
 * Rewrites the favorite products table for a refreshed rebate period inside one ORMLite batch,
 * started by FavoriteRefreshTask.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class FavoriteBatchWriter implements Callable {
	final FavoriteRefreshTask task;
	final String periodEnd;
	final List rebates;
	final Dao<FavoriteProducts, String> dao;
	
	FavoriteBatchWriter(FavoriteRefreshTask parent, Dao<FavoriteProducts, String> dao, String periodEnd, List rebates) {
		this.task = parent;
		this.dao = dao;
		this.periodEnd = periodEnd;
		this.rebates = rebates;
	}

	@Override
	public Void call() throws SQLException {
		// Rows whose enddate differs from periodEnd are deleted first; the caller computes
		// periodEnd as the day before the new period's start.
		dao.executeRaw("DELETE FROM VJF_FAVORITE_PRODUCTS WHERE enddate != ?", periodEnd);
		//将正常返利记录标记为过期
		dao.executeRawNoArgs("UPDATE VJF_FAVORITE_PRODUCTS SET expired = 1 WHERE listtype ='1'");
		// Every listtype 1 row has just been marked expired, and each returned rebate is upserted
		// by sku key with expired 0, so a listtype 1 favorite stays expired only if the reply
		// omits it.
		for(RebateList rebate : (List<RebateList>)rebates) {
			FavoriteProducts fp = new FavoriteProducts();
			fp.setSkukey(rebate.getSkuInfo().getSkukey());
			fp.setSkuname(rebate.getSkuInfo().getSkuname());
			if(rebate.getPeriod() != null) {
				fp.setStartdate(rebate.getPeriod().getStartdate());
				fp.setEnddate(rebate.getPeriod().getEnddate());
			}
			fp.setRebatepoints(rebate.getRebatepoints());
			fp.setUserkey(AppConfig.userKey);
			fp.setJson(JSON.toJSONString(rebate));
			fp.setExpired(0);//未过期
			fp.setListtype(rebate.getListType());
			
			dao.createOrUpdate(fp);
		}
		

		return null;
	}
	
}
