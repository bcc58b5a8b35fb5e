/*
 * Background check that the login token stored on this device still matches the server's newest
 * token. doInBackground posts a getNewestToken request with AppConfig.userKey. onPostExecute then
 * hands the JSON reply to handleTokenResult on the main thread. A mismatch means the account has
 * logged in elsewhere, so the user is told, the local login data is cleared and LoginActivity
 * opens.
 */
package com.lorlatra.vintegration.activity.mime;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

public class TokenCheckTask extends AsyncTask<String, Void, String>{
		private Context context;
		public TokenCheckTask(Context context){
			this.context = context;
		}
		
		protected String requestToken(String...strings) {
			String msg;
			// Without a userKey no request is sent and an empty string is returned.
			if(!ValidateUtil.isEmpty(AppConfig.userKey)){
				//初始化请求对象
				HttpRequester request = new HttpRequester();
				//初始化参数对象信息的bean
				CommandInfo commandInfo = new CommandInfo();
				commandInfo.setUserkey(AppConfig.userKey);
				//通过request对象获取返回信息
				msg = request.postWithLoading("http://i.app.example/interface/appUser/index.do", 
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("getNewestToken", commandInfo)),false);
			}else{
				msg = "";
			}
			
			return msg;
		}

		@Override
		protected String doInBackground(String... params) {
			return requestToken(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleTokenResult(result);
		}
		protected void handleTokenResult(String jsonResult) {
			super.onPostExecute(jsonResult);
			JSONObject json = JSON.parseObject(jsonResult);
			// Reached only when the reply parses to an object. The result code and businessCode
			// must both be 0 before the token is looked at.
			if (json != null) {
				JSONObject result = json.getJSONObject("result");
				int code = result.getIntValue("code");
				int busiCode = result.getIntValue("businessCode");
				if (code == 0 && busiCode == 0) {
					//若包含reply标识，则获取登陆信息，更新状态
					if (json.containsKey("reply")) {
						JSONObject reply = json.getJSONObject("reply");
						//服务器返回的logintoken
						String serverToken = reply.getString("logintoken");
						//获取本地存储的token
						String localToken = PrefsUtil.getString(context, 
								"LoginToken", "");
						//若本地token不为空并且与服务器返回的token不同，则执行顶退操作
						if(!ValidateUtil.isEmpty(localToken)){
							// An empty local token leaves nothing to compare, so nothing happens.
							// Only a differing non-empty token logs the user out.
							if(!localToken.equals(serverToken)){
								//异地登录提示
								ToastUtil.showToast(context, R.string.tips_login_diflogin);
								LoginActivity.clearLoginInfo(context);
								// The static licenseCode and userInfo are blanked here in addition
								// to the clearLoginInfo call.
								AppConfig.licenseCode = "";
								AppConfig.userInfo = "";
								//跳转至登录界面
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							}
						}
					}
				}
			}
		}
	}
