/*
 * Toggles a rebate's favourite state from the star on a list row. It reads the row through the
 * adapter's rebateItems, adds or removes it through the repository, keeps the shared favoriteKeys
 * in step, and then updates the star or, in favourites mode, drops the row.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.view.View;
import android.widget.ImageView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * 收藏操作列表项事件监听器类
 */
class StarClickListener implements View.OnClickListener {
    final RebateListAdapter adapter;
    final int position;

    StarClickListener(RebateListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageView star = (ImageView) v;
        // position is the list position from bind time and includes the header, so the row is
        // position - 1.
        RebateList rebate = adapter.rebateItems.get(position - 1);
        // 没有商品信息的返利无法收藏
        if (rebate.getSkuInfo() == null)
            return;
        // 未收藏且不在收藏列表：进行收藏
        if (!(boolean) v.getTag() && !"1".equals(adapter.listMode)) {
            // 新增
            if (!adapter.favoriteKeys.contains(rebate.getSkuInfo().getSkukey())) {
                // The tag is the Boolean that getView stored. A key already in favoriteKeys is not
                // added twice, but the star still turns checked.
                adapter.repository.addFavorite(rebate);
                // 更新
                adapter.favoriteKeys.add(rebate.getSkuInfo().getSkukey());
            }

            star.setTag(true);
            star.setImageResource(R.drawable.rebatelist_ico_star_checked);
        } else { // 已收藏或处于收藏列表：取消收藏
            // 移除
            if (adapter.favoriteKeys.contains(rebate.getSkuInfo().getSkukey())) {
                adapter.repository.removeFavorite(rebate);
                // 更新
                adapter.favoriteKeys.remove(rebate.getSkuInfo().getSkukey());
            }

            // 收藏列表
            if ("1".equals(adapter.listMode)) {
                // In favourites mode every tap removes, whatever the tag; notifying rebinds the
                // rows below with new listeners that carry their shifted positions.
                adapter.rebateItems.remove(position - 1);
                adapter.notifyDataSetChanged();
                ToastUtil.showToast(adapter.context, R.string.rebatedetail_tips_heartdel);
            } else { // 返利
                star.setTag(false);
                star.setImageResource(R.drawable.rebatelist_ico_star);
            }
        }
    }
}
