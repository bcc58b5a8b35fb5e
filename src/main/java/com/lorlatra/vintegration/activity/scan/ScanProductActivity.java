/*
 * Shows the product and rebate result of the last accepted code, taken from AppConfig.scanGoods,
 * which ScanCodeTask fills before starting this screen. initData mirrors that object to
 * preferences and restores it from there when the static field is empty. It then renders name,
 * logo, price and V points, and picks a message layout by business code. The bottom buttons lead
 * to the points screen, back to scanning or typed entry by stored code type, or to
 * ShareMenuActivity.
 */
package com.lorlatra.vintegration.activity.scan;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.rebate.VCodeActivity;
import com.lorlatra.vintegration.bean.scan.BrandGoodsm;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.thirdplugin.zxing.activity.CaptureActivity;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 商品详情列表
 */
public class ScanProductActivity extends BaseActivity {

	private TextView proNameText; // 产品名
	private TextView priceText; // 产品价格
	private TextView pointText; // 产品对应V积分
	private TextView msg1Text; // 非返利提示(用于隐藏商品信息墙展示的提示)
	private TextView msg2Text; // 非返利提示, 显示在和商品信息墙同一块区域
	private ImageView logoImage; // Logo图片
	private ImageView backButton; // 返回按钮
	private RelativeLayout proLayout;
	private LinearLayout noRedPacketLayout;
	private RelativeLayout redPacketLayout; // 红包提示区域
	private TextView tips1Text, tips2Text; // 红包提示
	private Button checkCreditButton; // 查看积分按钮
	private Button scanContinueButton; // 继续扫描按钮
	private Button shareButton; // 分享

	// 显示红包提示信息
	private void showGoodsMessage(BrandGoodsm goods) {
		noRedPacketLayout.setVisibility(View.GONE);
		redPacketLayout.setVisibility(View.VISIBLE);

		// "||" is first turned into "&#", so either separator splits the message: "A||B" gives
		// tips A and B. An empty message leaves tips1 unchanged and hides tips2, and a message
		// with no separator also hides tips2.
		String msg = goods.getResMsg();
		msg = msg.replace("||", "&#");
		String[] msgarray = msg.split("&#");

		// 提示1
		if (msgarray.length >= 1 && msgarray[0].length() > 0) {
			// Text containing "&lt;" holds escaped markup, so it is decoded twice: the first pass
			// turns entities into tags and the second renders them as styled text. Other text is
			// rendered once and reduced to plain text.
			if (msgarray[0].contains("&lt;")) {
				tips1Text.setText(Html.fromHtml(Html.fromHtml(msgarray[0])
						.toString()));
			} else {
				tips1Text.setText(Html.fromHtml(msgarray[0]).toString());
			}
		}

		// 提示2
		if (msgarray.length >= 2 && msgarray[1].length() > 0) {
			if (msgarray[1].contains("&lt;")) {
				tips2Text.setText(Html.fromHtml(Html.fromHtml(msgarray[1])
						.toString()));
			} else {
				tips2Text.setText(Html.fromHtml(msgarray[1]).toString());
			}
		} else {
			tips2Text.setVisibility(View.INVISIBLE);
		}
	}

	// 初始化数据
	@Override
	protected void initData() {
		// 保存商品信息到本地, 内存中丢失时从本地恢复
		if (AppConfig.scanGoods != null) {
			// 序列化到本地
			PrefsUtil.putValue(this, "ScanProContent",
					JSON.toJSONString(AppConfig.scanGoods));
		} else {
			// When AppConfig.scanGoods is null, the last copy saved under ScanProContent is parsed
			// back into it. With no saved copy, the views keep their layout defaults.
			String content = PrefsUtil
					.getString(this, "ScanProContent", "");
			if (!ValidateUtil.isEmpty(content)) {
				AppConfig.scanGoods = JSON.parseObject(content, BrandGoodsm.class);
			}
		}

		if (AppConfig.scanGoods != null) {
			final BrandGoodsm goods = AppConfig.scanGoods;
			volley.displayImageWithSize(logoImage, goods.getLogoPath(), "M005");

			// 以下逻辑处理没有安装微信不同的展示页面
			// 业务码为40且当前没有安装微信
			if (goods.getBusinessCode() == 40
					&& !DeviceUtil.isPackageInstalled(this, "com.tencent.mm")) {
				// Business code 40 without the checked package is shown as a plain rebate. The
				// code becomes 4 and the message is rebuilt from the point value, so point "30"
				// yields a message with 30. The change is made on the shared AppConfig object, so
				// later reads of it also see code 4.
				goods.setBusinessCode(4); // 按返利的逻辑展示
				String msg = String.format(
						"恭喜您获得%sV积分，已存入个人账户",
						StringUtils.valueOrDefault(goods.getPoint(), "0"));
				goods.setResMsg(msg);
			}

			proNameText.setText(goods.getBrandname());

			// point counts V points at 100 per yuan: "250" shows 2.50元 and (250V积分), and a null
			// point shows 0.00元.
			int point = Integer.parseInt(StringUtils.valueOrDefault(
					goods.getPoint(), "0"));
			StringBuffer sb = new StringBuffer();
			sb.append(String.format("%.2f", point / 100.0)).append("元");
			priceText.setText(sb.toString());

			sb = new StringBuffer();
			sb.append(" (").append(point).append("V积分)");
			pointText.setText(sb.toString());

			// 根据类型改变继续按钮显示
			if ("0".equals(goods.getOptionType())) {
				scanContinueButton.setText("继续扫描");
			} else {
				scanContinueButton.setText("继续输入");
			}

			// Code 40 shows the red-packet tips in place of the plain message area. Codes 1, 7 and
			// 8 hide the product block and keep the message in msg1. Code 4 moves the message into
			// msg2 beside the product. Any other code shows the message in msg1.
			switch (goods.getBusinessCode()) {
				case 40 :
					showGoodsMessage(goods);
					break;
				case 1 :
				case 7 :
				case 8 :
					proLayout.setVisibility(View.GONE);
					msg1Text.setText(goods.getResMsg());
					break;
				case 4 :
					msg1Text.setVisibility(View.GONE);
					msg2Text.setVisibility(View.VISIBLE);
					msg2Text.setText(goods.getResMsg());
					break;
				default :
					msg1Text.setVisibility(View.VISIBLE);
					msg2Text.setVisibility(View.GONE);
					msg1Text.setText(goods.getResMsg());
					break;
			}
		}
	}

	// 初始化View组件
	@Override
	protected void initView() {
		// 页面信息
		pageId = "P02020201";
		pageName = "产品详情";
		setContentView(R.layout.scan_product_detail_act);

		// 获取控件
		backButton = (ImageView) this.findViewById(R.id.back);
		proLayout = (RelativeLayout) this.findViewById(R.id.scan_rl_pro);
		logoImage = (ImageView) this.findViewById(R.id.scan_iv_prologo);
		proNameText = (TextView) this.findViewById(R.id.scan_tv_proname);
		priceText = (TextView) this.findViewById(R.id.scan_tv_price);
		pointText = (TextView) this.findViewById(R.id.scan_tv_vpoint);
		noRedPacketLayout = (LinearLayout) this.findViewById(R.id.scan_ll_noredpacket);
		msg1Text = (TextView) this.findViewById(R.id.scan_tv_msg1);
		msg2Text = (TextView) this.findViewById(R.id.scan_tv_msg2);

		checkCreditButton = (Button) this
				.findViewById(R.id.scan_product_detail_check_credit);
		scanContinueButton = (Button) this
				.findViewById(R.id.scan_product_detail_scan_continue);

		redPacketLayout = (RelativeLayout) this.findViewById(R.id.scan_rl_redpacket);
		tips1Text = (TextView) this.findViewById(R.id.scan_tv_tips1);
		tips2Text = (TextView) this.findViewById(R.id.scan_tv_tips2);

		shareButton = (Button) this.findViewById(R.id.scan_bt_share);

		// 加载监听事件
		backButton.setOnClickListener(this);
		checkCreditButton.setOnClickListener(this);
		scanContinueButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	// 重载点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back : { // 返回
				// 关闭当前页面返回上个页面
				finish();
				break;
			}
			// 底部按钮栏
			case R.id.scan_product_detail_check_credit : { // 看积分
				logService
						.logEventWithExtend("E002", "P020402", "");
				startActivity(VCodeActivity.class);
				finish();
				break;
			}
			case R.id.scan_product_detail_scan_continue : { // 继续扫描
				// 判断获取的码类型
				if (AppConfig.scanGoods == null
						|| "0".equals(AppConfig.scanGoods.getOptionType())) {
					// Also taken when scanGoods is null, so the button then falls back to the
					// camera scanner.
					logService.logEventWithExtend("E003",
							"P010502", "");
					startActivity(CaptureActivity.class);
				} else {
					logService
							.logEventWithExtend("E003", "P010503", "");
					// Consumed by ScanWriteSelfAct.onResume, which empties its input box once.
					AppConfig.clearInputCode = true; // 结束后重置编辑内容
					startActivity(ScanWriteSelfAct.class);
				}

				finish();
				break;
			}
			case R.id.scan_bt_share : { // 分享
				// Reuses this screen's own intent so the ShareMenu_ title, content, image and URL
				// extras from ScanCodeTask travel on; setClass then retargets it to the share
				// menu.
				Intent intent = getIntent(); // 带有扫码时的商品分享信息
				// Type "1" makes ShareMenuActivity send the present request before sharing, and
				// the list limits the menu to the Moments entry.
				intent.putExtra("ShareMenu_type", "1"); // 红包分享, 分享时转送红包
				intent.putExtra("ShareMenu_sharelist",
						WechatMoments.NAME);
				intent.setClass(getApplicationContext(),
						ShareMenuActivity.class);
				startActivity(intent, false);
				break;
			}
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
