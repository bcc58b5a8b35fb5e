/*
 * Receives the dictionary values requested by RebateListRepository.syncConfigs, stores each one in
 * preferences and reports which keys changed. The comma-joined key list goes to the handler as
 * message 1 under timeStampCode.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.os.Bundle;
import android.os.Message;

import com.lorlatra.vintegration.bean.SysDicValue;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.SysDicListCallback;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

/**
 * 系统配置的更新获取事件监听器
 *	根据最近的数据和本地数据进行比较后，获取需要更新的数据项并执行更新
 */
class DicValueSyncListener implements SysDicListCallback {
	final RebateListRepository repository;
	
	DicValueSyncListener(RebateListRepository parent) {
		this.repository = parent;
	}

	@Override
	public void onLoaded(List<SysDicValue> data) {
		StringBuffer bu = new StringBuffer();
		
		for(SysDicValue v : data) {
			// A key is reported only when a local value already existed and differs, so first-time
			// values are stored silently; for example, stored v1 and received v2 reports the key.
			String udeconfig = PrefsUtil.getString(repository.context, v.getDataid());
			if(!ValidateUtil.isEmpty(udeconfig) && !udeconfig.equals(v.getDatavalue()))
				bu.append(v.getDataid()).append(",");
			
			PrefsUtil.putValue(repository.context, v.getDataid(), v.getDatavalue());
		}
		
		/**
		 * 发送更新通知界面
		 */
		if(repository.handler != null && bu.length() > 0) {
			Message msg = new Message();
			msg.what = 1;
			Bundle bd = new Bundle();
			bd.putString("timeStampCode", bu.substring(0, bu.length()-1));
			msg.setData(bd);
			repository.handler.sendMessage(msg);
		}
	}
	
}
