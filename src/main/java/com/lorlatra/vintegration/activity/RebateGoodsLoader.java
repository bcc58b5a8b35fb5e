/*
 * Supplies the rebate list's next page when the list asks for more. It first looks in the
 * RebateGoodsInfo table for a row whose pagenum equals the list's current pageIndex. A cached row
 * is appended through MainActivity.appendRebates and an "E007" user action is logged with the page
 * number. Only when no row exists is the page requested from the server through loadRebates.
 */
package com.lorlatra.vintegration.activity;

import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.RebateGoodsInfo;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.view.OnLoadMoreListener;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class RebateGoodsLoader implements OnLoadMoreListener {
    final MainActivity activity;

    RebateGoodsLoader(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadMore() {
        VintegrationDbHelper databaseHelper = VintegrationDbHelper.getInstance(activity);
        try {
            @SuppressWarnings("unchecked")
            Dao<RebateGoodsInfo, String> goodsInfoDao = databaseHelper.getDao(RebateGoodsInfo.class);
            QueryBuilder pageQueryBuilder = goodsInfoDao.queryBuilder();
            Where where = pageQueryBuilder.where();
            where.eq("pagenum", String.valueOf(activity.listView.pageIndex));

            List list = pageQueryBuilder.query();
            if (ValidateUtil.isEmpty(list)) {
                activity.loadRebates(activity.listView.pageIndex, activity.listView.pageSize);
            } else {
                List<String> rebate = new ArrayList<String>();
                // Only the first matching row is used, and its JSON is wrapped in a one-element
                // list for appendRebates.
                rebate.add(((RebateGoodsInfo) list.get(0)).getJson());
                activity.appendRebates(rebate, activity.rebateList);
                activity.logService.logUserAction("E007", String.valueOf(activity.listView.pageIndex));
            }
        } catch (SQLException e) {
            // A query failure prints the trace and loads nothing, neither from the cache nor from
            // the network.
            e.printStackTrace();
        }
    }
}
