/*
 * Applies results posted to the rebate page, keyed by msg.what: 1 reloads the parts named by
 * changed timestamp codes, 2 shows banners and the novice area, 4 rebuilds the type menu, 5
 * applies a favourite add or removal, 6 merges a page of rebates, 7 and 8 set list loading states,
 * and 9 calls refreshRebateData. Payloads come in the message Bundle, mostly as JSON parsed with
 * fastjson, and every change lands on the activity's fields.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.homeactivity.PictureCarousel;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.biz.rebatelist.domain.RebateTypeStc;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

/**
 * 返利列表页消息处理类
 */
class RebateMessageHandler extends Handler {
    final RebateListActivity activity;

    RebateMessageHandler(RebateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1://更新时间戳，重新读取本地数据，刷新页面banner和类型菜单
                // 获取得时间戳值；多个以逗号隔开
                String timeStampCode = data.getString("timeStampCode");
                // 时间戳检查成功数据刷新
                if (!ValidateUtil.isEmpty(timeStampCode)) {
                    // Codes are handled one at a time, so
                    // "banner_advert_udeconfig,rebate_list_udeconfig" reloads the banner and
                    // refreshes the list; the activity code and unknown codes are ignored.
                    String[] codes = timeStampCode.split(",");
                    for (int i = 0; i < codes.length; i++) {
                        if ("activity_special_udeconfig".equals(codes[i])) {
                            // 忽略
                        } else if ("banner_advert_udeconfig".equals(codes[i])) {
                            // 更新banner广告数据
                            activity.bannerList = activity.rebateRepository.getBanners(false);
                            activity.refreshBanner();
                        } else if ("rebate_classification_udeconfig".equals(codes[i])) {
                            // 更新返利类别
                            activity.rebateTypes = activity.rebateRepository.getRebateTypes(false);
                            activity.initTypeMenu();
                        } else if ("rebate_list_udeconfig".equals(codes[i])) {
                            // 重置加载完成标记并刷新返利列表
                            activity.rebateListView.setLoadingAllFlag(false);
                            // Because the load-all flag was cleared just before, paging works
                            // again on the refreshed list.
                            activity.rebateRepository.refreshRebateList(activity.requestKey, true);
                        }
                    }
                }

                break;
            case 2://刷新banner，并检测是否显示新手任务界面
                // 广告列表
                String bannerJson = data.getString("bannerJson");
                if (!ValidateUtil.isEmpty(bannerJson)) {
                    activity.bannerList = JSON.parseArray(bannerJson, PictureCarousel.class);
                    activity.refreshBanner();
                }
                // A missing noviceFlag counts as true.
                activity.showNoviceTask = data.getBoolean("noviceFlag", true);
                // 已登录用户完成新手任务的状态，onResume和切换页签时据此不再显示新手任务
                AppConfig.noviceTaskStatus = !ValidateUtil.isEmpty(AppConfig.userKey) && activity.showNoviceTask ? "true" : null;
                // With a logged-in user and the flag true, the novice area is hidden; otherwise it
                // is shown only while the type tab is current and is left as it is on other tabs.
                if (!ValidateUtil.isEmpty(AppConfig.userKey) && activity.showNoviceTask)
                    activity.noviceLayout.setVisibility(View.GONE);
                else if (activity.currentTabId == R.id.rebatelist_rl_rebatetype) // 当前为返利类型页签
                    activity.noviceLayout.setVisibility(View.VISIBLE);

                break;
            case 4:
                if (!ValidateUtil.isEmpty(data.getString("typeJson"))) {
                    activity.rebateTypes = JSON.parseArray(data.getString("typeJson"), RebateTypeStc.class);
                    // 初始化返利分类数据
                    activity.initTypeMenu();
                }

                break;
            case 5:
                // heartRebateNum must be an integer string; a positive value together with a sku
                // key counts as an add, and anything else as a removal.
                double heartRebateNum = Integer.valueOf(StringUtils.nullToEmpty(data.getString("heartRebateNum"))).intValue();
                final String skuKey = data.getString("skuKey");
                // heartRebateInfo is always read below for its expired flag, so the sender must
                // include it.
                final RebateList heartRebateInfo = (RebateList) data.getSerializable("heartRebateInfo");
                // 收藏成功
                if (heartRebateNum > 0 && !ValidateUtil.isEmpty(skuKey)) {
                    // 启动动画
                    activity.heartRebateIcon.startAnimation(activity.starAnimation);
                    activity.heartRebateFloatIcon.startAnimation(activity.starAnimation);
                    // 添加收藏商品埋点
                    activity.logService.logOperation("2", "E006", "", skuKey, "收藏心仪商品", "true");
                } else { // 移除收藏
                    // 在页面移除
                    activity.favoriteRebates.remove(heartRebateInfo);
                    // 添加取消收藏商品埋点
                    activity.logService.logOperation("2", "E006", "", skuKey, "收藏心仪商品", "false");
                }
                // 未过期的话，累加
                if (heartRebateInfo.getExpired() != 1)
                    activity.totalPoints += heartRebateNum;

                // Expired items leave the total unchanged. The total is kept in points and shown
                // divided by 100: totalPoints 1250 shows ￥12.50.
                activity.heartRebateNum.setText("￥" + String.format("%.2f", activity.totalPoints / 100.0));
                activity.heartRebateFloatNum.setText(activity.heartRebateNum.getText());
                // 收藏列表为空时显示空提示
                if (ValidateUtil.isEmpty(activity.favoriteRebates) && activity.currentTabId == R.id.rebatelist_rl_heartrebate)
                    activity.heartRebateEmptyLayout.setVisibility(View.VISIBLE);
                break;
            case 6://重新填充列表数据
                // 当前加载页
                int pageNum = data.getInt("pageNum");
                // A page whose categorykey differs from requestKey, such as one requested before
                // the user changed type, is dropped without calling onLoadComplete.
                String categorykey = data.getString("categorykey");
                String rebateJson = data.getString("rebateJson");
                // 是否有数据
                if (ValidateUtil.isEmpty(rebateJson)) {
                    // 关闭加载
                    activity.rebateListView.onLoadComplete(false);
                    // Returning here leaves the switch just as break would; an empty response
                    // still ends the loading state.
                    return;
                }

                // 仅处理当前类型的数据
                if (activity.requestKey.equals(categorykey)) {
                    // Page 1 replaces the list. Later pages append only items not already present
                    // by equals, so a page requested again after a partial one adds no duplicates.
                    List<RebateList> addRebateList = JSON.parseArray(rebateJson, RebateList.class);
                    // 第一页数据全部刷新；否则将当前列表不包含的元素添加到列表中
                    if (pageNum == 1)
                        activity.rebates.clear();

                    for (RebateList item : addRebateList) {
                        if (!activity.rebates.contains(item))
                            activity.rebates.add(item);
                    }

                    // The adapter is refilled with a full copy of rebates each time, on the type tab only:
                    // the 心选 tab keeps its favourites and shows rebates when switched back.
                    if (activity.currentTabId == R.id.rebatelist_rl_rebatetype) {
                        activity.rebateAdapter.clearItems();
                        activity.rebateAdapter.addItems(activity.rebates);
                    }
                    // 清空缓存
                    addRebateList.clear();
                    activity.rebateListView.onLoadComplete(true);
                }

                break;
            case 7://加载全部
                // This flag is cleared again by a rebate_list_udeconfig refresh in case 1.
                activity.rebateListView.setLoadingAllFlag(true);

                break;
            case 8:
                // Ends loading with a false result, the same as an empty page in case 6.
                activity.rebateListView.onLoadComplete(false);
                break;
            case 9:
                activity.refreshRebateData();
                break;
        }
    }
}
