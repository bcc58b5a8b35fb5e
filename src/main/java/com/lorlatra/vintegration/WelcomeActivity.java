package com.lorlatra.vintegration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.lorlatra.vintegration.activity.receiver.BootService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/***********************************************************
 * 
 * @function 系统启动后的欢迎页面AC类
 * @describe 系统启动时，默认动画类。
 * 
 ***********************************************************/
public class WelcomeActivity extends BaseActivity {
	
	@SuppressLint("HandlerLeak")
	private Handler welcomeHandler = new WelcomeHandler(this);
	
	private RelativeLayout contentLayout;

	/**
	 * MainApplication.onCreate calls this before anything opens the database.
	 */
	static void copyDatabase(Context context) {
		// The copy runs only when the file is missing, so an existing database is never replaced
		// by the asset. The path is the one VintegrationDbHelper opens.
		String destPath = context.getDatabasePath("Vintegration.db").getPath();
		File dbFile = new File(destPath);
		if (!dbFile.exists()) {
			File dbDir = dbFile.getParentFile();
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}

			try (InputStream is = context.getAssets()
						.open("Vintegration.db");
					FileOutputStream fos = new FileOutputStream(destPath)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 at the end, which ends the loop; data is copied in chunks of up
				// to 1024 bytes.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
			} catch (Exception e) {
				Log.e(WelcomeActivity.class.getName(), "导入定位城市列表异常", e);
				e.printStackTrace();
				// A partial copy is removed, so the next start copies the asset again.
				dbFile.delete();
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
	    // Fades from 20% to full over 2000 ms, the same delay as the message sent in initView.
	    final AlphaAnimation welcomeAnim = new AlphaAnimation(0.2f, 1.0f);
	    welcomeAnim.setDuration(2000);
	    contentLayout.setAnimation(welcomeAnim);
		
		startService(new Intent(this, BootService.class));
		MobclickAgent.updateOnlineConfig(this);
		
	}

	@Override
	protected void initView() {
		pageId = "P04"; pageName = "引导页";
		setContentView(R.layout.welcome_activity);
		contentLayout = (RelativeLayout)findViewById(R.id.welcome_rl_content);
	    // WelcomeHandler moves on to the next page 2000 ms after this.
	    welcomeHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on the page, it moves on 2000 ms later again.
		welcomeHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the page before the 2000 ms are up opens no next page.
		welcomeHandler.removeMessages(0);
	}
	
}
