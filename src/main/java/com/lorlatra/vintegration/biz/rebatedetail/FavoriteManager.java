/*
 * Passes favorite add and remove requests to a RebateListRepository, which is built once from the
 * given context in the constructor.
 */
package com.lorlatra.vintegration.biz.rebatedetail;

import android.content.Context;
import android.os.Handler;

import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.rebatelist.RebateListRepository;

/**
 * 收藏心仪功能管理，负责收藏记录的添加与删除
 */
public class FavoriteManager {
	/** 此类对应的Context */
	private Context context;
	/** 收藏记录操作类 */
	private RebateListRepository repository;
	/** Handler，暂未使用 */
	private Handler handler;

	public FavoriteManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		repository = new RebateListRepository(context, null);
	}

	/**
	 * 添加或删除收藏记录
	 * 
	 * @param insert true 插入 false 删除;
	 * @param rebate 操作实体类
	 */
	public void updateFavorite(boolean insert, RebateList rebate) {
		// A null rebate is ignored in both modes, so neither the add nor the remove is attempted.
		if (rebate != null) {
			if (insert) {
				repository.addFavorite(rebate);
			} else {
				repository.removeFavorite(rebate);
			}
		}
	}

}
