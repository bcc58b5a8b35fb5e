/*
 * Drives the in-app upgrade. checkUpdate may start UpgradeCheckThread, whose result reaches
 * UpdateHandler, which shows the update dialog; accepting opens a progress dialog and starts
 * ApkDownloadTask, and completion leads to installApk. The threads and listeners share this
 * object's package-private fields, such as downloadUrl, apkPath, progress, cancelled, message and
 * forceUpdate, and they reach the UI only through handler messages. The object must be built on a
 * thread with a looper, since the handler binds to it; because the handler touches dialogs, that
 * should be the UI thread.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.log.LogService;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.view.DialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class VersionUpdater{
	/**
	 * Read once at construction; it is sent to the server as the client version and stored just
	 * before install.
	 */
	String currentVersion;
	/**
	 * When false, messages 0 and 4 produce no toast.
	 */
	boolean notifyUser;
	Activity activity;
	
	Dialog progressDialog;
	ProgressBar progressBar;
	/**
	 * Percentage that the download thread writes just before each message 1.
	 */
	int progress;
	/**
	 * Reset when the progress dialog opens; once set, the download loop stops after its current
	 * chunk.
	 */
	boolean cancelled=false;
	String downloadUrl;
	String upgradeInfo;
	String apkPath;
	String newVersion;
	boolean forceUpdate;
	
	/**
	 * Text for the next toast, written before message 0 or 4 is sent.
	 */
	String message="";
	/**
	 * The handler is created with the object, so it binds to the looper of the constructing
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new UpdateHandler(this);
	
	LogService statsRecorder;
	
	/* 统计分组属性 */
	String source;
	/**
	 * Together with source, these are passed unchanged into each E004 event that the dialog
	 * listeners log.
	 */
	String sourceName;
	String mode;
        
	/**
	 * Both listeners are created in field initializers, so they exist before showUpdateDialog
	 * attaches them.
	 */
	private DialogInterface.OnClickListener updateListener = new DownloadConfirmListener(this);
	private DialogInterface.OnClickListener laterListener = new DownloadDeclineListener(this);
	
	/**
	 * 
	 * @param activity 当前Activity对象
	 * @param notifyUser 版本更新失败是否通知用户
	 * @param _source  触发更新的来源
	 * @param _sourceName  触发来源名称
	 * @param _mode  更新模式
	 */
	public VersionUpdater(Activity activity, boolean notifyUser, String _source,
			String _sourceName, String _mode) {
		// activity must be assigned first, because getCurrentVersion on the next line reads it.
		this.activity = activity;
		this.notifyUser = notifyUser;
		this.currentVersion = getCurrentVersion();
		// 获取日志服务实例
		this.statsRecorder  = LogService.getInstance(activity);

		// 时间统计所属入口分组
		this.source = _source;
		this.sourceName = _sourceName;
		this.mode = _mode;
	}

	/**
	 * Runs an external process and returns its error output, one separator byte, then its standard
	 * output, decoded as a single string. The error stream is drained completely before the
	 * standard output is read. An exception before decoding yields an empty string.
	 */
	private String runCommand(String[] command) {
		String result = "";

		ProcessBuilder mBuilder = new ProcessBuilder(command);

		InputStream in = null;

		InputStream err = null;

		Process process = null;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = mBuilder.start();
			err = process.getErrorStream();

			int c;

			while ((c = err.read()) != -1) {
				baos.write(c);
			}

			baos.write('n');

			in = process.getInputStream();

			while ((c = in.read()) != -1) {
				baos.write(c);
			}

			byte[] data = baos.toByteArray();

			result = new String(data);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (err != null) {
					err.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;

	}
	
	/**
	 * In "auto" mode checks at most once per runId: the first call stores AppConfig.appRunId and
	 * checks, later calls with the same runId skip. Other modes always check.
	 */
	private boolean needsCheck(){
		boolean check = true;
		String runId = PrefsUtil.getString(activity, "RUNID", "");
		if("auto".equals(mode)){
			// The stored id is updated before the check runs, so in auto mode even a failed check
			// counts as this run's check.
			if(ValidateUtil.isEmpty(runId) || !runId.equals(AppConfig.appRunId)){
				PrefsUtil.putValue(activity, "RUNID", AppConfig.appRunId, "");
			}else{
				check = false;
			}
		}
		return check;
	}
	
	/**
	 * Called by the handler on message 3, after UpgradeCheckThread has filled upgradeInfo,
	 * newVersion and forceUpdate.
	 */
	final void showUpdateDialog(){
		String info = "";
		StringBuffer buff = new StringBuffer();
		if (!ValidateUtil.isEmpty(upgradeInfo)) {
			// For example, '@#Fix A@#Fix B' splits to three items with an empty first one, so j
			// starts at 1 and the text becomes 'Fix A', a newline, then 'Fix B'. Text without '@#'
			// gives one item and takes the else branch with '. ' prefixed. split also drops
			// trailing empty items, so 'A@#' gives one item too.
			String[] arrs = upgradeInfo.split("@#");
			// 把更新信息中的“@#”换成换行，首项为空时跳过首项
			if (arrs != null && arrs.length >= 2) {
				int j = 1;
				if (arrs[0].length() > 0)
					j = 0;
				for (int i = j; i < arrs.length; i++) {
					buff.append(arrs[i]);
					if (i != arrs.length - 1) {
						buff.append("\n");
					}
				}
				info = buff.toString();
			} else {
				info = buff.append(". ").append(upgradeInfo).toString();
			}
		} else {
			info = buff.append("发现新版本  ").append(newVersion).toString();
		}
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle("检查更新");
		builder.setContent(info);
		builder.setCancelable(false);
		builder.setGravity(Gravity.LEFT);
		builder.setPositiveButton("马上更新", updateListener);
		// A forced update offers only the accept button.
		if (!forceUpdate) {
			builder.setNegativeButton("稍后再说", laterListener);
		}
		Dialog dialog = builder.build();
		dialog.show();
	}
	
	final void showProgressDialog(){
		// Reset so that an earlier cancel does not stop this new download after its first chunk.
		cancelled=false;
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("软件版本更新");
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.version_download_progress, null);
		// progressBar must be set before downloadApk runs, because the handler writes to it on
		// every message 1.
		progressBar = (ProgressBar) v
				.findViewById(R.id.version_pr_progress);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		
		// 下载文件
		downloadApk();
	}	
	
	/**
	 * Runs on the handler's thread after message 2, with apkPath already set by ApkDownloadTask.
	 */
	final void installApk(){
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// make the apk file readable for the installer
		runCommand(new String[]{"chmod", "604", apkPath});

		// install apk
		File apkfile = new File(apkPath);
		// A missing file ends here silently, without any message.
		if (!apkfile.exists()) {
			return;
		}
		// A file that is not this app's package, signed with the same certificates, is deleted and
		// reported as failure 0, and no installer is launched.
		if (!matchesInstalledPackage(apkfile)) {
			apkfile.delete();
			message="下载安装程序异常";
			handler.sendEmptyMessage(0);
			return;
		}
		// 保存版本信息
		saveVersionInfo();
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, has the same
	 * package name as the running app, and its signature array equals the installed one element by
	 * element, in order.
	 */
	private boolean matchesInstalledPackage(File apkfile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the running package counts as a mismatch.
			Log.e("VersionService", "", e);
			return false;
		}
	}

	/**
	 * Stores currentVersion, the version running before install, and removes three stored flags;
	 * it is called only right before the installer is launched.
	 */
	private void saveVersionInfo() {
		PrefsUtil.putValue(activity, "Version_Curr", currentVersion);
		PrefsUtil.remove(activity, "ShowGuideBln");
		PrefsUtil.remove(activity, "REBATELIST_FLOATING");
		PrefsUtil.remove(activity, "MINE_FLOATING");
	}

	/**
	 * Returns an empty string if the package lookup fails, and that empty string is then sent to
	 * the server as the client version.
	 */
	public String getCurrentVersion(){
		String versionname = "";
		try {
			versionname = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionService", "获取程序版本号失败", e);
		}
		return versionname;
	}
	
	/**
	 * Nothing happens when needsCheck returns false.
	 */
	public void checkUpdate(){
		if(needsCheck()){
			forceUpdate=false;
			new UpgradeCheckThread(this).start();
		}
    }
	
	/**
	 * An empty link fails with message 0 instead of starting the thread, and the handler then
	 * dismisses the progress dialog that showProgressDialog opened.
	 */
	public void downloadApk(){
		if(ValidateUtil.isEmpty(downloadUrl)){
			message="安装程序不存在";
			handler.sendEmptyMessage(0);
		}else{
			new Thread(new ApkDownloadTask(this)).start();
		}
	}
	
}
