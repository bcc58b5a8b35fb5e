/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): share and showUser answer through the
 * PlatformActionListener on the UI thread, as the settings in ShareSDK say.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private static final int ACTION_SHARE = 9;

	public static final int SHARE_WEBPAGE = 4;

	public static class ShareParams {
		int shareType;
		String title;
		String text;
		String imageUrl;
		String url;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final PlatformDb db = new PlatformDb();

	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** the stand-in has no SSO sign-in, so either choice is the same */
	public void SSOSetting(boolean disable) {
	}

	/** forgets the signed-in user */
	public void removeAccount(boolean removeCookie) {
		db.userId = null;
	}

	/** reports ShareSDK.account as the user's profile, or an error without one */
	public void showUser(String account) {
		// The account argument is ignored: ShareSDK's own showUser fetches that user from the
		// platform, while this stub always reports ShareSDK.account.
		final PlatformActionListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> res = ShareSDK.account;
				if (l == null) {
					return;
				}
				if (res == null) {
					l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("没有登录的账号"));
				} else {
					db.userId = res.get("openid") == null ? null : res.get("openid").toString();
					l.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(res));
				}
			}
		});
	}

	/** reports success, or ShareSDK.shareError */
	public void share(ShareParams params) {
		// params is ignored: unlike ShareSDK, nothing is sent anywhere.
		final PlatformActionListener l = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Throwable error = ShareSDK.shareError;
				if (l == null) {
					return;
				}
				if (error == null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} else {
					l.onError(Platform.this, ACTION_SHARE, error);
				}
			}
		});
	}
}
