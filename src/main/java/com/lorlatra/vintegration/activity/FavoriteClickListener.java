/*
 * Toggles whether the rebate row at one list position is stored as a favorite. On click it reads
 * that row from the main activity's rebate list and looks up its SKU key in the local
 * FavoriteProducts table through ORMLite. It then either inserts a new row, with the whole rebate
 * serialized as JSON, or deletes the existing one, so each click flips the state. The activity's
 * favoriteSkuKeys collection is kept in step with the table, the holder's heart icon turns red or
 * gray, and the outcome is logged through the activity's log service.
 */
package com.lorlatra.vintegration.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

class FavoriteClickListener implements View.OnClickListener {
    final RebateListAdapter adapter;
    /**
     * Fixed when getView creates the listener; the click reads whatever item sits at this index in
     * the list at click time.
     */
    final int position;
    final ViewHolder holder;

    FavoriteClickListener(RebateListAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        List<RebateList> rebates = adapter.activity.rebateAdapter.getRebateList();
        // With a null or empty list there is nothing to toggle, and returning here avoids an index
        // error from get(position).
        if(ValidateUtil.isEmpty(rebates)){
            return;
        }
        System.out.println("location------------------------------" + position);
        RebateList rebate = rebates.get(position);
        String favoriteJson = JSON.toJSONString(rebate);
        final String skukey = rebate.getSkuInfo().getSkukey();
        VintegrationDbHelper.getInstance(adapter.activity);
        List<FavoriteProducts> results = null;
        try {
            Dao<FavoriteProducts, String> productsDao = adapter.activity.dbHelper.getDao(FavoriteProducts.class);
            QueryBuilder<FavoriteProducts, String> queryBuilder = productsDao.queryBuilder();
            Where<FavoriteProducts, String> where = queryBuilder.where();
            where.eq("skukey", skukey);
            results = queryBuilder.query();
            // No stored row means the item is not yet a favorite, so this branch adds it; a match
            // sends control to the else branch, which removes it by the same skukey.
            if (ValidateUtil.isEmpty(results)) {
                FavoriteProducts products = new FavoriteProducts();
                products.setSkukey(skukey);
                products.setStartdate(rebate.getPeriod().getStartdate());
                products.setEnddate(rebate.getPeriod().getEnddate());
                products.setRebatepoints(rebate.getRebatepoints());
                products.setSkuname(rebate.getSkuInfo().getSkuname());
                products.setUserkey(AppConfig.userKey);
                // The full rebate JSON is kept so the favorites screen can rebuild a RebateList
                // from it; FavoriteItemClickListener parses this field.
                products.setJson(favoriteJson);
                //默认有效
                products.setExpired(0);
                products.setListtype(rebate.getListType());
                productsDao.create(products);
                // getView checks favoriteSkuKeys to draw the red heart, so it has to change
                // together with the table or rebound rows would show the wrong icon.
                adapter.activity.favoriteSkuKeys.add(skukey);
                //收藏成功，设置为红心
                holder.heartImage.setImageResource(R.drawable.ico_heart_red);
                adapter.activity.logService.logOperation("2", "E007", "", skukey, "收藏心仪商品", "true");
            } else {
                productsDao.deleteById(skukey);
                adapter.activity.favoriteSkuKeys.remove(skukey);
                //取消收藏，设为灰心
                holder.heartImage.setImageResource(R.drawable.ico_heart_gray);
                adapter.activity.logService.logOperation("2", "E007", "", skukey, "收藏心仪商品", "false");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
