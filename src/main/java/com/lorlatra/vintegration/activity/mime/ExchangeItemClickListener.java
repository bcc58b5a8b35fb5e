/*
 * Handles a pick in the amount popup. It writes the chosen amount and its id back into the
 * IntegrationExchange screen, shows the cash and point cost, and closes the popup.
 */
package com.lorlatra.vintegration.activity.mime;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

	/**
	 * popupWindow点击事件事件
	 */
	class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
		final IntegrationExchange exchange;
		final AmountAdapter adapter;
		final TextView textView;
		
		ExchangeItemClickListener(IntegrationExchange exchange, AmountAdapter adapter, TextView textView){
			this.exchange = exchange;
			this.adapter = adapter;
			this.textView = textView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The data value must hold at least "cash,points", because without a comma itemStr[1]
			// throws. Example: "50,5000" shows "50元" and a cost of 5000.
			String []itemStr = adapter.getAmount(position).getDatavalue().split(",");
			exchange.lineImage.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			exchange.costInteText.setVisibility(View.VISIBLE);
			exchange.amount = itemStr[0];
			// 获取选择金额的id
			exchange.selectedId = adapter.getAmount(position).getDataid();
			textView.setText(itemStr[0]+"元");
			exchange.costInteText.setTextColor(Color.parseColor("#313131"));
			exchange.costInteText.setText(itemStr[1]);
			exchange.popupWindow.dismiss();
		}
		
		
	}
