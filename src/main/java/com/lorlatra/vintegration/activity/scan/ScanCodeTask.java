/*
 * Submits a typed or scanned credit code to the integral-code service and routes the user by the
 * reply. doInBackground posts the code as a charcode command, together with the user key and the
 * current address. onPostExecute runs on the UI thread and first re-enables the input button. On
 * result code 0 it stores a BrandGoodsm in AppConfig.scanGoods, opens ScanProductActivity with
 * share extras and closes the calling screen. Any other outcome shows a server-error toast, and
 * every outcome writes one operation log entry.
 */
package com.lorlatra.vintegration.activity.scan;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.info.AddressHomeActivity;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.scan.BrandGoodsm;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * 手动输入码/扫码任务
 */
public class ScanCodeTask extends AsyncTask<String, String, String> {

	// 页面会话对象
	final BaseActivity activity;
	// 提交的码及码类型(0:扫码, 1:手动输入码)
	final String inputCode, optionType;

	// 提交查询条件
	ScanCodeTask(ScanWriteSelfAct activity) {
		// This constructor reads inputCode from the input screen, so that field must be filled
		// before the task is built; type "1" marks a typed code.
		this(activity, activity.inputCode, "1");
	}

	// 提交扫描到的码
	public ScanCodeTask(BaseActivity activity, String code, String type) {
		this.activity = activity;
		inputCode = code;
		optionType = type;
	}

	// 同步任务执行
	@Override
	protected String doInBackground(String... params) {
		// The execute parameters are ignored; all input comes from the fields and from
		// AppConfig.userKey.
		HttpRequester request = new HttpRequester();
		CommandInfo reqObject = new CommandInfo();
		reqObject.setUserkey(AppConfig.userKey); // 获取用户key
		reqObject.setCreditcode(inputCode); // 手动输入或扫描
		reqObject.setAddressInfo(AddressHomeActivity.createCurrentAddress());

		// 封装请求数据
		return request.post("http://i.service.example/app/integralcode/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson(
						"charcode", reqObject)));
	}

	// 异步处理结果
	@Override
	protected void onPostExecute(String result) { 
		super.onPostExecute(result);
		if (activity instanceof ScanWriteSelfAct)
			((ScanWriteSelfAct) activity).sureButton.setClickable(true);

		// 根据返回值解析
		String skukey = "";
		// code doubles as the toast resource id: -1 means no toast, and any other value is passed
		// to ToastUtil.
		int code = -1;
		int businessCode = 0;
		String resMsg = "";

		// The reply is expected as {result:{code,businessCode,msg},
		// reply:{skuinfo:{skukey,skuname,logopath,point,sharetitle,shareurl}}}. A missing object
		// at either of the first two levels ends in the server-error toast.
		JSONObject resultJson = JSON.parseObject(result);
		if (resultJson == null) {
			code = R.string.tips_common_servererror;

		} else {
			JSONObject paramJson = resultJson.getJSONObject("result");
			if (paramJson == null) {
				code = R.string.tips_common_servererror;

			} else {
				// 获取返回参数信息
				code = paramJson.getInteger("code");
				businessCode = paramJson.getIntValue("businessCode");

				if (code == 0) {
					// 加载商品返利窗口
					BrandGoodsm goods = new BrandGoodsm();
					Intent intent = new Intent(activity, ScanProductActivity.class);
					goods.setOptionType(optionType); // 标识码类型
					goods.setBusinessCode(businessCode);

					resMsg = StringUtils.nullToEmpty(paramJson.getString("msg"));
					goods.setResMsg(resMsg);

					JSONObject reply = resultJson.getJSONObject("reply");
					if (reply != null) {
						// skuinfo
						JSONObject skuinfo = reply.getJSONObject("skuinfo");
						// skuinfo is optional: without it BrandGoodsm keeps its default fields, no
						// share extras are added and skukey stays empty in the log.
						if (skuinfo != null) {
							skukey = skuinfo.getString("skukey");

							String brandname = StringUtils.nullToEmpty(skuinfo
									.getString("skuname"));
							goods.setBrandname(brandname);

							String logopath = StringUtils.nullToEmpty(skuinfo
									.getString("logopath"));
							goods.setLogoPath(logopath);

							String point = StringUtils.nullToEmpty(skuinfo
									.getString("point"));
							goods.setPoint(point);

							// 商品分享信息, 由商品页分享时带入
							intent.putExtra("ShareMenu_title", skuinfo.getString("sharetitle"));
							// Together with the title above, these extras travel on the intent
							// into ScanProductActivity, which forwards its own intent to
							// ShareMenuActivity when the user shares.
							intent.putExtra("ShareMenu_content", brandname);
							intent.putExtra("ShareMenu_imgpath", logopath);
							intent.putExtra("ShareMenu_url", skuinfo.getString("shareurl"));
						}
					}

					// 配置信息写入AppConfig
					AppConfig.scanGoods = goods;

					activity.startActivity(intent);
					activity.finish();
					// Reset after navigating, so the toast block below is skipped on success.
					code = -1;
				} else {
					code = R.string.tips_common_servererror;
				}
			}
		}

		// 输入码扫描日志记录
		activity.logService.logOperation("2", "E002",
				"P01050201", skukey,
				"返利商品列表", inputCode);

		// 显示提示消息
		if (code != -1) {
			// 弹出Toast
			ToastUtil.showToast(activity, code);
		}
	}

}
