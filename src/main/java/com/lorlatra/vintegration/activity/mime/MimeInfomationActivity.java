/*
 * Message list screen that loads messages when online and swaps in a DisconnectingFragment when
 * offline. initView creates the fragment and its manager. initData then sets a start date three
 * days back, loads the first page, and starts MarkReadTask when an unread count other than "0" is
 * recorded. onResult from ResultCallback reloads the list after a successful result. Each load
 * resets the list and the page number, so a reload always starts over from page 1.
 */
package com.lorlatra.vintegration.activity.mime;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.DisconnectingFragment;
import com.lorlatra.vintegration.activity.callback.ResultCallback;
import com.lorlatra.vintegration.bean.msg.MsgInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的消息
 */
public class MimeInfomationActivity extends BaseActivity implements ResultCallback{
	PullToRefreshListView listView;
	FrameLayout frameLayout;
	List<MsgInfo> msgList;
	MessageAdapter msgAdapter;
	DisconnectingFragment fragment;
	FragmentManager fragmentManager;
	private ImageView backView;
	int pageNo = 1;
	String startDate = "";
	int itemWidth = 0;
	@Override
	public void onResult(boolean success) {
		if(success){
			loadMessages();
		}
	}
	@Override
	protected void initData() {
		startDate = StringUtils.formatDate(StringUtils.addDays(new Date(), -3),"yyyy-MM-dd HH:mm:ss");
		loadMessages();
		// 消除新消息通知
		String msgStr = StringUtils.valueOrDefault(AppConfig.infoUnreadCount, "0");
		if(!"0".equals(msgStr)){
			new MarkReadTask(this).execute(new Void[]{});
		}
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Screen width minus 30dp. For example, 1080px at density 3 gives 1080 - 90 = 990.
		itemWidth = metrics.widthPixels-(int) (metrics.density * 30);
	}
	private void loadMessages() {
		// 判断网络是否通畅
		if(NetworkUtils.isNetworkAvailable(MimeInfomationActivity.this)){
			showLoadDialog("");
			// 移除无网络提示页
			if (fragment != null) {
				// fragment is created in initView and never cleared, so this removal runs on every
				// online load whether or not the fragment was added. The frame's children are then
				// shown again.
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.remove(fragment);
				transaction.commit();
				for (int i = 0; i < frameLayout.getChildCount(); i++) {
					frameLayout.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
			
			//数据初始化
			msgList = new ArrayList<MsgInfo>();
			// Drops everything already shown: a fresh list and page 1, with the adapter below
			// built over this same list instance.
			pageNo = 1;
			//请求加载消息
			new MessageListTask(this).execute(new String[]{});
			msgAdapter = new MessageAdapter(this,this,msgList);
			listView.getRefreshableView().setAdapter(msgAdapter);
			
			// Only pull-from-end is enabled, so the list loads more by pulling up, and
			// RefreshListener handles that pull.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//设置上拉加载
			listView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
			listView.setOnRefreshListener(new RefreshListener(this));
		}else if(fragment != null && !fragment.isAdded()){
			//无网络时隐藏列表并展示无网络提示页
			for (int i = 0; i < frameLayout.getChildCount(); i++) {
				frameLayout.getChildAt(i).setVisibility(View.GONE);
			}
			// The isAdded check keeps repeated offline loads from adding the fragment twice. The
			// fragment goes into R.id.frame under the tag "dFragment" with empty arguments.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			transaction.add(R.id.frame, fragment, "dFragment");
			transaction.commit();
		}
	}
	@Override
	protected void initView() {
		pageId = "P0205";
		pageName = "我的消息";
		setContentView(R.layout.mime_infomation);
		backView = (ImageView)this.findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.msg_lv_info);
		//设置单击事件
		backView.setOnClickListener(this);
		//初始化触网布局
		frameLayout = (FrameLayout) findViewById(R.id.frame);
		fragment = new DisconnectingFragment();
		fragmentManager = getSupportFragmentManager();
	}
	@Override
	public void onClick(View v) {
		if(!ViewUtil.isRepeatedClick(v.getId())){
			switch (v.getId()) {
			//返回事件
			case R.id.back:
				this.finish();
				break;
			}
		}
	}
	
	
}
