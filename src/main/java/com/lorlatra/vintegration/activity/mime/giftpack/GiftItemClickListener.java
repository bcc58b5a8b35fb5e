/*
 * Handles taps on gift rows by reading the adapter's list from the tapped view's tag. Only an
 * unexpired gift with operate status 1 proceeds. For it, a detail URL is built from the gift's
 * keys, the current user key, the expiry date and the donate flag. Award types 1 and 3 pick two
 * different detail pages, and other types do nothing. The URL, title, image path and name are
 * handed to WebViewActivity through static AppConfig fields before it is started for a result.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.GiftList;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;

	class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final GiftpackActivity activity;

    GiftItemClickListener(GiftpackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This is the list set as a tag in GiftAdapter.getView, the same object the adapter holds.
		ArrayList<GiftList> data = (ArrayList<GiftList>) view
				.getTag(R.id.tag_listdata);
		GiftList gift = data.get(position);
		if (gift != null) {
			// Stays empty unless the award type is 1 or 3, and the empty check below then skips
			// navigation.
			String url = "";
			int operateStatus = StringUtils.toInt(gift.getOperatestatus());
			int ifExpire = StringUtils.toInt(gift.getIfexpire());
			// 1.已领取 未兑换状态的才能点击
			if (ifExpire == 0 && operateStatus == 1) {
				// 2.查询商品详情
				String[] param = { StringUtils.nullToEmpty(gift
						.getPresentkey()), StringUtils.nullToEmpty(gift
						.getAwardskey()), StringUtils.nullToEmpty(gift
						.getReceiveuser()), StringUtils.nullToEmpty(gift
						.getRulekey()), StringUtils.nullToEmpty(AppConfig.userKey),
						StringUtils.nullToEmpty(gift.getExpdate()),
						StringUtils.nullToEmpty(gift.getCandonate()) };
				// The param array fills the seven %s slots in order. Nulls become empty strings,
				// so the query never carries the text "null". The image path and name are stored
				// even when no URL gets built.
				AppConfig.awardsImagePath = gift.getAwardsimagepath();
				AppConfig.awardsName = gift.getAwardsname();
				int awardstype = StringUtils.toInt(gift.getAwardstype());
				// 3.跳转至红包详情页面
				if (awardstype == 1) {
					// The two formats differ only in the page parameter.
					url = String.format("https://m.points.example/v?m=mybag&p=goodsPrize&pku=%s&ak=%s&uk=%s&rule=%s&userkey=%s&d=%s&cn=%s", param);
				} else if (awardstype == 3) {
					url = String.format("https://m.points.example/v?m=mybag&p=virtualCoupon&pku=%s&ak=%s&uk=%s&rule=%s&userkey=%s&d=%s&cn=%s", param);
				}
				if (!ValidateUtil.isEmpty(url)) {
					// Offline, only a toast is shown and no screen opens.
					if (NetworkUtils.isNetworkAvailable(activity)) {
						AppConfig.webUrl = url;
						AppConfig.webTitle = "红包详情";
						Intent intent = new Intent(activity,
								WebViewActivity.class);
						// GiftpackActivity.onActivityResult ignores this request code and reloads
						// page one on any return.
						activity.startActivityForResult(intent, 1);
					} else {
						ToastUtil.showToast(activity,
								R.string.tips_common_invalidNet);
					}
				}
			}
		}
	}
}
