/*
 * Decides whether the favorites must be refetched from the server once the "app_home_limit"
 * dictionary value arrives. It compares the F002 flag passed from the activity, holding the period
 * and last sync time, with the activity's currentTime, and uses the first dictionary entry's value
 * as the remote flag. When a refetch is needed, it collects the skukeys of the activity's
 * favoriteList and runs FetchFavoriteGoodsTask with them.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import com.lorlatra.vintegration.bean.SysDicValue;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.SysDicCallback;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FavoriteSyncCallback implements SysDicCallback {
    final FavoriteProdActivity activity;
    final UpdateFlagInfo info;
    final SimpleDateFormat format;
    FavoriteSyncCallback(FavoriteProdActivity activity,
                         final UpdateFlagInfo info,
                         SimpleDateFormat format) {
        this.activity = activity;
        this.info = info;
        this.format = format;
    }

    @Override
    public void onLoaded(List<SysDicValue> data) {
        if(!ValidateUtil.isEmpty(data)){
            String remoteFlag = data.get(0).getDatavalue();
            try {
                String localFlag = null ;
                String syncTime = null ;
                String currentPeriodEnd = null ;
                String currentDay = null;
                Date today = null ;
                Date lastSync = null;
                // Period end, today's date and both times are parsed only when the flag exists.
                // With info null, localFlag stays empty and the first test below short-circuits,
                // so the null fields are never used.
                if(info != null){ //数据存在情况
                    localFlag = info.getValue();
                    syncTime = info.getFlag();
                    currentPeriodEnd = localFlag.split("-")[1]; //截止日期
                    currentDay = activity.currentTime.split(" ")[0];
                    lastSync = format.parse(syncTime);
                    today = format.parse(activity.currentTime);
                }
                // 本地无数据、周期已结束、超过一天未同步或服务器要求时重新获取
                if(ValidateUtil.isEmpty(localFlag) || currentDay.compareTo(currentPeriodEnd) > 0
                        || today.getTime() - lastSync.getTime() > 24 * 60 * 60 * 1000
                        || ValidateUtil.isAfterRange(activity.currentTime, syncTime, remoteFlag)){
                    // A refetch happens on any of four conditions: there is no local flag; today's
                    // date string sorts after the stored period end, which matches date order
                    // since both use the zero-padded "yyyy年MM月dd日" pattern; more than 86,400,000
                    // ms (24 h) have passed since the last sync; or isAfterRange reports so for
                    // the remote flag. favoriteList no longer holds the expired entries
                    // loadFavorites removed.
                    List<String> skuKeys = new ArrayList<String>();
                    for(FavoriteProducts products:activity.favoriteList){
                        skuKeys.add(products.getSkukey());
                    }
                    FetchFavoriteGoodsTask task = new FetchFavoriteGoodsTask(activity);
                    task.execute(skuKeys);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
