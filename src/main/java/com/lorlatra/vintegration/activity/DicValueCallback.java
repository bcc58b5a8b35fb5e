/*
 * Reads the shared MainActivity state: listView paging, loadRebates, dbHelper and loadFailed. It
 * also sets AppConfig.rebateListState. The values arrive from a SysDicCallback lookup.
 */
package com.lorlatra.vintegration.activity;

import com.lorlatra.vintegration.bean.SysDicValue;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.SysDicCallback;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Reloads rebates from page 1 when ValidateUtil.isAfterRange accepts the first dictionary value
 * for now and updateTime; otherwise it marks the load as failed.
 */
class DicValueCallback implements SysDicCallback {
    final MainActivity activity;
    final String now;
    final String updateTime;

    DicValueCallback(MainActivity activity, String now, String updateTime) {
        this.activity = activity;
        this.now = now;
        this.updateTime = updateTime;
    }

    @Override
    public void onLoaded(List<SysDicValue> dicValues) {
        // Only the first value is used. An empty list or a null first entry does nothing, which
        // also leaves loadFailed untouched.
        if (!dicValues.isEmpty() && dicValues.get(0) != null) {
            if (!ValidateUtil.isEmpty(dicValues)) {
                String dvalue = dicValues.get(0).getDatavalue();
                if (ValidateUtil.isAfterRange(now, updateTime, dvalue)) {
                    // Paging is reset to 1 before loadRebates, so the list is fetched again from
                    // its first page.
                    activity.listView.pageIndex = 1;
                    activity.loadRebates(activity.listView.pageIndex, activity.listView.pageSize);
                    try {
                        // The F009 row is deleted and rebateListState is set after loadRebates has
                        // been started. If the delete throws, rebateListState keeps its old value
                        // and the error is only printed.
                        Dao<UpdateFlagInfo, String> flagInfoDao = activity.dbHelper.getDao(UpdateFlagInfo.class);
                        //清除更新标志
                        flagInfoDao.deleteById("F009");
                        AppConfig.rebateListState = 1;
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // NetworkChangeReceiver checks loadFailed and calls refreshData once a
                    // connection comes back.
                    activity.loadFailed = true;
                }

            }
        }
    }
}
