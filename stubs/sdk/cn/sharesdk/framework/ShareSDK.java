/*
 * Stand-in for ShareSDK (cn.sharesdk), which no registry serves. Nothing is shared or signed in
 * for real: the platforms answer through their listener on the UI thread, from the two settings
 * below, which a test or the launcher sets.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	/** the signed-in account showUser reports (openid, unionid, nickname, headimgurl, sex, province, city); null: showUser reports an error */
	public static HashMap<String, Object> account;

	/** what share reports: null for success, else this error */
	public static Throwable shareError;

	private static Context context;

	public static void initSDK(Context context) {
		// Only the context is kept; ShareSDK's own initSDK also sets up the app's platforms.
		ShareSDK.context = context;
	}

	/** the platform of that name, null for one the stand-in does not know */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}
}
