/*
 * Shows the about screen with the current app version and routes each of its entries. Back closes
 * the screen, contact and feedback open their own activities, and version check runs the
 * VersionUpdater. Help and disclaimer open WebViewActivity. initData reads versionView found in
 * initView, so the views must be bound first. The VersionUpdater built once in initData is reused
 * by every version check click.
 */
package com.lorlatra.vintegration.activity.mime;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.aboutv.KefuActivity;
import com.lorlatra.vintegration.activity.mime.aboutv.UseResponseActivity;
import com.lorlatra.vintegration.activity.mime.aboutv.VersionUpdater;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 关于V积分
 */
public class AboutVJFActivity extends BaseActivity { 
	private ImageView backView;
	private TextView contactView;
	private TextView feedbackView;
	private TextView checkVersionView;
	private TextView versionView;
	private TextView helpView;
	private TextView lawView;
	private VersionUpdater versionChecker;
	@Override
	protected void initData() {
		this.pageId = "P0206";
		this.pageName = "关于V积分";
		
		// Created once here, and its getCurrentVersion result, prefixed with "V", fills
		// versionView.
		versionChecker = new VersionUpdater(this,true,this.pageId, this.pageName, "hand");
		
		String versionStr = "V"+versionChecker.getCurrentVersion();
		versionView.setText(versionStr);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.more_home);
		backView = (ImageView)this.findViewById(R.id.back);
		contactView = (TextView)this.findViewById(R.id.about_tv_contact);
		feedbackView = (TextView)this.findViewById(R.id.about_tv_feedback);
		checkVersionView = (TextView)this.findViewById(R.id.about_tv_checkversion);
		versionView = (TextView)this.findViewById(R.id.about_tv_version);
		helpView = (TextView)this.findViewById(R.id.about_tv_help);
		lawView = (TextView)this.findViewById(R.id.about_tv_law);
		//设置单击事件
		backView.setOnClickListener(this);
		contactView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		checkVersionView.setOnClickListener(this);
		helpView.setOnClickListener(this);
		lawView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks that ViewUtil.isRepeatedClick judges repeated for the same view id are dropped
		// entirely.
		if(!ViewUtil.isRepeatedClick(v.getId())){
			// Stays null for back and version check, so the check after the switch starts nothing
			// for those two.
			Intent intent = null;
			switch (v.getId()) {
			//返回事件
			case R.id.back:
				this.finish();
				break;
			//跳转致电客户
			case R.id.about_tv_contact:
				intent = new Intent(AboutVJFActivity.this, KefuActivity.class);
				break;
			case R.id.about_tv_feedback:
				intent = new Intent(AboutVJFActivity.this, UseResponseActivity.class);
				break;
			case R.id.about_tv_checkversion:
				versionChecker.checkUpdate();
				break;
			case R.id.about_tv_help:
				// The intent carries no extras. The page id, name, title and URL go into static
				// AppConfig fields set just before the start, so the last click decides what those
				// fields hold.
				AppConfig.webPageId = "P020603";
				AppConfig.webPageName = "使用指南";
				AppConfig.webTitle = "使用指南";
				AppConfig.webUrl = "http://m.app.example/static/p/guide.html";
				intent = new Intent(AboutVJFActivity.this, WebViewActivity.class);
				break;
			case R.id.about_tv_law:
				AppConfig.webPageId = "P020604";
				AppConfig.webPageName = "免责声明";
				AppConfig.webTitle = "免责声明";
				AppConfig.webUrl = "http://m.app.example/static/p/disclaimer.html";
				intent = new Intent(AboutVJFActivity.this, WebViewActivity.class);
				break;
			}
			if(intent != null){
				startActivity(intent);
			}
		}
	}
}
