/*
 * Loads one page of rebate goods for TicketGoodsActivity in the background and merges it into the
 * list on the UI thread. fetchRebates runs from doInBackground and posts the user key, the
 * activity's pageIndex, the page size and request type "1". onPostExecute parses the reply with
 * activity.parseRebateList, appends any items and advances pageIndex. It then chooses between the
 * empty-state fragment, the no-more-data toast and the server-error toast. setActionName and
 * setUrl must be called before execute, because both go straight into the request.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.DisconnectingFragment;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

class RebateListLoadTask extends AsyncTask<Integer, Integer, String>{

    final TicketGoodsActivity activity;

    String actionName;
    String url;

    RebateListLoadTask(TicketGoodsActivity act){
        activity = act;
    }

    /**
     * params is never read. The page comes only from activity.pageIndex, which this task advances
     * after a non-empty page.
     */
    protected String fetchRebates(Integer... params) {
        HttpRequester httpRequester = new HttpRequester();
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setUserkey(AppConfig.userKey);
        commandInfo.setCurrentPage(String.valueOf(activity.pageIndex));
        commandInfo.setCount(String.valueOf(AppConfig.pageSize));
        commandInfo.setRequestType("1");
        String jsonString = com.alibaba.fastjson.JSON
                .toJSONString(JsonSealingUtil
                        .initCommonRequJson(actionName, commandInfo));

        return httpRequester.post(url, jsonString);
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        List<RebateList> rebateLists = null;
        // 每次请求重新判断是否成功，不沿用上一页的结果
        activity.requestSucceeded = false;

        // A null reply skips this whole block and leaves requestSucceeded false, so only the
        // server-error toast appears.
        if (s != null) {
            rebateLists = activity.parseRebateList(s);
            if (!ValidateUtil.isEmpty(rebateLists)) {
                // pageIndex moves only when items arrive, so an empty page is requested again on
                // the next pull.
                activity.pageIndex ++;
                activity.rebateList.addAll(rebateLists);
            }

            activity.listAdapter.notifyDataSetChanged();
            activity.listView.onRefreshComplete();

            //没有返利商品时显示提示页面
            if (ValidateUtil.isEmpty(activity.rebateList) && activity.requestSucceeded) {

                // Turning off pull and hiding the first child of fragmentContainer leaves the
                // DisconnectingFragment in view; its text comes from the description argument.
                activity.listView.setPullToRefreshEnabled(false);
                activity.fragmentContainer.getChildAt(0).setVisibility(View.GONE);

                activity.fragment = new DisconnectingFragment();
                activity.fragmentManager = activity.getSupportFragmentManager();

                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("description", "暂无返利商品");
                activity.fragment.setArguments(bundle);

                transaction.add(R.id.frame, activity.fragment);
                transaction.commit();
            }

            //没有更多数据时，给出提示（请求失败时不算）
            if (activity.requestSucceeded && (rebateLists == null || rebateLists.size() < AppConfig.pageSize)) {
                // For example, with pageSize 10, a 4-item page that raises pageIndex from 1 to 2
                // shows nothing. A short page that raises it past 2, or an empty page, shows the
                // toast and turns off pull-to-refresh.
                if (activity.pageIndex > 2 || rebateLists == null || rebateLists.size() == 0) {
                    ToastUtil.showToast(activity, R.string.tips_common_nomore);
                    activity.listView.setPullToRefreshEnabled(false);
                }
            }
        }

        //服务器错误
        if (!activity.requestSucceeded) {
            // This is also reached when a reply arrived but parsing left requestSucceeded false,
            // even though the list was notified above.
            ToastUtil.showToast(activity, R.string.tips_common_servererror);
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        return this.fetchRebates(params);
    }
}
