/*
 * Saves each fetched rebate as a RebateListInfo row through the given ORMLite Dao and keeps the
 * full rebate as fastjson text. The category comes from each rebate's own skuInfo, not from a key
 * passed to the task.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.db.tables.RebateListInfo;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

class RebateListSaveTask implements Callable<Void>
{
	final RebateListRepository owner;
	final List rebateList;
	final Dao dao;
	
	RebateListSaveTask(RebateListRepository owner, List list, Dao dao)
	{
		this.owner = owner;
		this.rebateList = list;
		this.dao = dao;
	}
	public Void call() throws SQLException
	{
		for (RebateList rebate : (List<RebateList>)rebateList) {  	
    		RebateListInfo  data = new RebateListInfo();  	
  			data.setActivitykey(rebate.getActivitykey());
  			data.setListType(rebate.getListType());
  			// Rebates that lack skuInfo or have an empty category key leave categorykey unset.
  			if(rebate.getSkuInfo() != null && !ValidateUtil.isEmpty(rebate.getSkuInfo().getCategorykey())){
  				// Keeps the first character and appends "000", so a key "3125" is stored as
  				// "3000".
  				String tempcategorykey = rebate.getSkuInfo().getCategorykey().substring(0, 1) + "000";
  				data.setCategorykey(tempcategorykey);
  			}
  			if(rebate.getPeriod() != null){
  				data.setStartdate(rebate.getPeriod().getStartdate());
  				data.setEnddate(rebate.getPeriod().getEnddate());
  			}
  			// A sorting value that does not parse as an int throws NumberFormatException out of
  			// call, leaving the earlier rows saved.
  			data.setSorting(Integer.parseInt(StringUtils.valueOrDefault(rebate.getSorting(),"10000")));
  			data.setJson(JSON.toJSONString(rebate));
  			dao.createOrUpdate(data);
		}
		return null;
	}
}
