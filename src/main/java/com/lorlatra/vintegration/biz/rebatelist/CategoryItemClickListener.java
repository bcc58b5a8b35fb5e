/*
 * Handles a pick in the rebate type menu. It closes the menu, marks the pick, shows its name in
 * both the inline and the floating type bar, then loads that category's rebates into the list
 * adapter and logs the choice.
 */
package com.lorlatra.vintegration.biz.rebatelist;

import android.view.View;
import android.widget.AdapterView;

import com.lorlatra.vintegration.utils.PrefsUtil;

/**
 * 返利类型菜单点击时的动作
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final RebateListActivity activity;

    CategoryItemClickListener(RebateListActivity context) {
        this.activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.typeContentLayout.setVisibility(View.GONE);
        // 刷新类型菜单选中状态
        activity.typeAdapter.setSelectedPosition(position);
        activity.typeAdapter.notifyDataSetChanged();
        // 顶部类型选择行文字显示更改
        activity.rebateTypeText.setText(activity.rebateTypes.get(position).getClassifyname());
        // The floating bar copies its text from the inline bar, so the two always read the same.
        activity.rebateTypeFloatText.setText(activity.rebateTypeText.getText());
        // 设置当前选择的类型key
        activity.requestKey = activity.rebateTypes.get(position).getCategorykey();
        // 读取对应的数据并进行列表展示
        if ("0000".equals(activity.requestKey)) {
            // "0000"以空key读取
            activity.requestKey = "";
            // The "0000" entry is stored as an empty requestKey, so later paging and the handler's
            // category check use that same empty key.
            activity.rebates = activity.rebateRepository.fetchRebateList("");
        } else {
            activity.rebates = activity.rebateRepository.fetchRebateList(activity.requestKey);
        }
        // 类型选中后，列表数据加载重置，以便重新加载数据
        activity.rebateListView.setLoadingAllMsgFlag(true);
        // The load-all flag is restored per category from preferences and is false when unset, so
        // a category already fully loaded offers no more loading. After the refill, if the
        // floating bar is showing, the list jumps to position 1, the first rebate row below the
        // header.
        activity.rebateListView.setLoadingAllFlag(PrefsUtil.getBoolean(activity.getApplicationContext(),
                "RebateList_Request_Flage" + activity.requestKey, false));

        // 清空数据
        activity.rebateAdapter.clearItems();
        // 以当前选择条目为参数读取返利列表数据
        activity.rebateAdapter.addItems(activity.rebates);
        // 弹起
        if (activity.floatTabLayout.getVisibility() == View.VISIBLE)
            activity.rebateListView.setSelection(1);
        // 埋点，用户选择不同的返利类型时
        activity.logService.logEventWithThirdKey("E010", activity.requestKey, activity.rebateTypeText.getText().toString(), "");
    }
}
