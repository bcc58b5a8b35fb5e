/*
 * Background task that posts a request for the favorite goods and hands the response text to the
 * activity on the main thread. doInBackground builds a command for page 1 with a count of
 * Integer.MAX_VALUE, so a single page holds every item, and uses the first argument list as the
 * SKU keys. onPostExecute passes a non-empty response to handleResponse and otherwise cancels.
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.List;

class FetchFavoriteGoodsTask extends AsyncTask<List<String>, Integer, String> {
	final FavoriteProdActivity activity;

	FetchFavoriteGoodsTask(FavoriteProdActivity favoriteProdActivity) {
		super();
		activity = favoriteProdActivity;
	}

	protected String fetchGoodsList(List<String> datas[]) {
		String urlPath = "http://api.rewards.example/interface/rebateReceiptsActivity/index.do";
		HttpRequester httpRequester = new HttpRequester();
		CommandInfo cmd = new CommandInfo();
		cmd.setCurrentPage("1");
		cmd.setCount(String.valueOf(Integer.MAX_VALUE));
		cmd.setPlatformtype("1");
		cmd.setRequestType("0");
		// Only the first list of the varargs array is read, so callers must pass at least one.
		cmd.setSkuKeyArray(datas[0]);
		String json = JSON.toJSONString(JsonSealingUtil.initCommonRequJson(
				"followgoodslist", cmd));
		String response = httpRequester.postWithLoading(urlPath, json, false);
		System.out.println("goodslist-----------------------"
				+ response);
		return response;
	}

	protected void handleGoodsList(String response) {
		super.onPostExecute(response);

		// An empty response leaves the activity's list as it was.
		if (ValidateUtil.isEmpty(response)) {
			cancel(true);
		} else {
			activity.handleResponse(response);
		}
	}

	@Override
	protected String doInBackground(List<String>[] param) {
		return fetchGoodsList(param);
	}

	@Override
	protected void onPostExecute(String response) {
		handleGoodsList(response);
	}
}
