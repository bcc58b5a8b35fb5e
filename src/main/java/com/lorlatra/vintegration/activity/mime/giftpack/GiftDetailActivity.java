/*
 * Shows a gift's detail page in a WebView. onCreate sets the title, wires the back button and
 * loads the URL from the intent's "url" extra. GiftDetailWebClient keeps every link inside the
 * same view.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.ObjectActivity;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 红包详情页面
 */
public class GiftDetailActivity extends ObjectActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private WebView webView;
	private TextView titleView;

	@Override
	public void onClick(View v) {
		// A click that ViewUtil reports as a repeat for the same view id is dropped before
		// dispatch.
		if (ViewUtil.isRepeatedClick(v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		backButton = (ImageButton) findViewById(R.id.title_ib_back);
		titleView = (TextView) findViewById(R.id.title_tv_title);
		titleView.setText("红包详情");
		backButton.setOnClickListener(this);

		Intent intent = getIntent();
		// The page address comes only from this extra. The web client is attached before loadUrl,
		// so links on the first page are already routed.
		String url = intent.getStringExtra("url");

		webView = (WebView) findViewById(R.id.wb_gift_list);
		webView.setWebViewClient(new GiftDetailWebClient(this));
		webView.loadUrl(url);
	}
}
