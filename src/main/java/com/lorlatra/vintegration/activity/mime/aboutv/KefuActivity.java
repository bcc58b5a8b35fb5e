/*
 * Contact page. The back icon closes it, and tapping the hotline text opens a confirm dialog whose
 * call button is handled by KefuCallListener. The activity is the click listener for both views
 * and tells them apart by view id.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.view.ConfirmDialog;

/**
 * 联系我们
 */
public class KefuActivity extends BaseActivity{
	private ImageView backButton;
	private TextView telButton;
	@Override
	protected void initView() {
		pageId="P020601";
		pageName="联系我们";
		setContentView(R.layout.about_kefu);
		backButton = (ImageView)this.findViewById(R.id.back);
		telButton = (TextView)this.findViewById(R.id.kefu_tv_tel);
		
		backButton.setOnClickListener(this);
		telButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.back:
				this.finish();
				break;
			case R.id.kefu_tv_tel:
				ConfirmDialog.showDialogWithTitle(this, "客服热线", "客服热线：4000-123-456", "呼叫", "取消", new KefuCallListener(this),null,false);
				break;
		}
	}
}
