/*
 * Records user-behaviour events as CmmLogM rows in the local database and drives their periodic
 * batch upload. Every event starts from createLog, which stamps shared session and device fields
 * from AppConfig, and is persisted by saveLog. Page changes update currentCid, currentPage and
 * currentFid; later operations copy these, so a page should be logged before actions on it. The
 * constructor posts periodicTask on handler; each run starts a LogUploadTask. That task reads rows
 * through getLogsToUpload, deletes them via deleteLogs on success, and posts the task again.
 */
package com.lorlatra.vintegration.log;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.CmmLogM;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.LogUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * LogService用于轻量级的用户行为跟踪和分析，日志先存入本地数据库，再定时批量上传。
 */
public class LogService {
    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the service. Construct
     * it through getInstance on a thread with a Looper, such as the main thread, or construction
     * throws.
     */
    Handler handler = new Handler();
	private boolean stopped = false;
	private LogService()
	{
		
	}
	Context context;
	/**
	 * Schedules the first upload logInterval minutes after creation, for example 5 becomes
	 * 5*1000*60 = 300000 ms. AppConfig.logInterval is read at this moment.
	 */
	private LogService(Context context){
		this.context = context;
		handler.postDelayed(periodicTask, AppConfig.logInterval*1000*60);
		Log.e("LogService", "实例化日志服务:logTime"+AppConfig.logInterval+" logNum:"+AppConfig.logNum);
	}
	/** 记住当前的cid */
	private String currentCid;
	/** 记住当前的页面标题 */
	private String currentPage;
	/** 记住上个的cid */
	private String currentFid;
	private static LogService instance = null;
	/**
	 * The first caller's context is kept for the life of the singleton; later contexts are used
	 * only for the lookup below. On every call while AppConfig.logUploadUrl is empty, it reads row
	 * F007 and copies its flag into the URL. The file-existence check skips the read when
	 * Vintegration.db does not exist yet. A missing row or a SQLException leaves the URL empty, so
	 * uploads are skipped until a later call finds it.
	 */
	public static LogService getInstance(Context context){
		if(instance == null){
			instance = new LogService(context);
		}
		if(ValidateUtil.isEmpty(AppConfig.logUploadUrl)){
			if(context.getDatabasePath("Vintegration.db").exists()){
				VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(context);
				try {
					Dao<UpdateFlagInfo, String> dao = dbHelper.getDao(UpdateFlagInfo.class);
					UpdateFlagInfo  flagInfo = dao.queryForId("F007");
					if(flagInfo != null){
						AppConfig.logUploadUrl = flagInfo.getFlag();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * A fresh random UUID key makes each log a new row. Coordinate is always empty. Longitude and
	 * latitude are filled only when AppConfig.location is non-null, otherwise they keep CmmLogM's
	 * defaults. ispush starts at "0", and callers override the event-specific fields.
	 */
	public CmmLogM createLog(){
		String now = StringUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		CmmLogM cmmLogM = new CmmLogM();
		cmmLogM.setLogkey(StringUtils.randomUuid());
		cmmLogM.setVisittime(now);
		cmmLogM.setViip(AppConfig.ipAddress);
		cmmLogM.setSessionid(AppConfig.sessionId);
		cmmLogM.setApprunid(AppConfig.appRunId);
		cmmLogM.setUserkey(AppConfig.userKey);
		cmmLogM.setAppversion(AppConfig.appVersion);
		cmmLogM.setApn(AppConfig.apn);
		
		// 坐标相关
		cmmLogM.setCoordinate("");
		if (AppConfig.location != null) {
			cmmLogM.setLongitude(""+ AppConfig.location.getLongitude());
			cmmLogM.setLatitude(""+ AppConfig.location.getLatitude());
		}
		cmmLogM.setIspush("0");
		return cmmLogM;
	}
	
	/**
	 * A null log is ignored. A database failure is logged and swallowed, so the event is lost but
	 * the caller never sees an exception. The debug JSON is written whether or not the insert
	 * succeeded.
	 */
	public void saveLog(CmmLogM cmmLogM){
		if (cmmLogM != null) {
			VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(context);
			try {
				dbHelper.getDao(CmmLogM.class).create(cmmLogM);
			} catch (SQLException e) {
				Log.e("LogService", "添加日志失败", e);
			}
			LogUtil.logDebug(LogService.class, JSON.toJSONString(cmmLogM));
		}
	}
	
	
	/**
	 * 处理推送的消息日志
	 * @param extend 推送消息的扩展信息
	 */
	public void logPush(String extend) {
		// Sets no optype and leaves the current page state untouched, so push logs do not alter
		// the fid chain.
		CmmLogM cmmLogM = createLog();
		cmmLogM.setPagename("Push消息");
		cmmLogM.setCid("P020501");
		cmmLogM.setIspush("1");
		cmmLogM.setExtend( extend);
		saveLog(cmmLogM);
	}

	
	/**
	 * 记录一个页面变化
	 * 
	 * @param pageName 页面中文名称
	 * @param cid cid
	 */
	public void logEvent(String pageName, String cid) {
		logPageChange(pageName, cid, null, null, null);
	}
	
	/**
	 * 记录一个动作事件
	 * @param copid
	 * @param nid 对应的二级业务
	 * @param extend
	 */
	public void logEventWithExtend(String copid, String nid, String extend){
		// optype "2" marks an action; page fields come from the current page state.
		logOperation("2", copid, nid, null, null, extend);
	}
	
	/**
	 * 
	 * @param copid
	 * @param thirdkey 第三方动作的关键字，如电影详情中第三方的ID
	 * @param thirdkeyname 第三方动作的名称，如电影详情中的电影名
	 * @param extend
	 */
	public void logEventWithThirdKey(String copid, String thirdkey, String thirdkeyname, String extend){
		// Same as logEventWithExtend but with nid fixed to an empty string and the third-party key
		// and name filled in.
		logOperation("2", copid, "", thirdkey, thirdkeyname, extend);
	}
	
	/**
	 * 修改页面名等信息
	 *
	 * @param pageName
	 * @param cid
	 */
	public void logPageChange(String pageName, String cid, String thirdkey,String thirdkeyname,String extend) {
		// A call with an empty cid is ignored. A repeated call with the same cid writes nothing,
		// so each page is logged once per visit.
		if (ValidateUtil.isEmpty(cid)) return;
		
		// fid is the previous cid. On the very first page, fid equals cid. Example: page "A" gives
		// cid A, fid A; then "B" gives cid B, fid A; calling "B" again logs nothing.
		if (!cid.equals(currentCid) || ValidateUtil.isEmpty(currentCid)) {
			// 更新本地的数据
			if(ValidateUtil.isEmpty(currentFid)){
				currentFid = cid;
			}else{
				currentFid = currentCid;
			}
			
			currentCid = cid;
			currentPage = pageName;
			
			CmmLogM cmmLogM = createLog();
			cmmLogM.setOptype("1");
			cmmLogM.setPagename(currentPage);
			cmmLogM.setCid(currentCid);
			cmmLogM.setFid(currentFid);
			cmmLogM.setThirdkey(thirdkey);
			cmmLogM.setThirdkeyname(thirdkeyname);
			cmmLogM.setExtend(extend);
			saveLog(cmmLogM);
		}
	}
	
	/**
	 * log用户的操作（动作）
	 * @param copid
	 * @param nid 对应的二级业务
	 * @param thirdKey 第三方动作的关键字，如电影详情中第三方的ID
	 * @param thirdKeyName 第三方动作的名称，如电影详情中的电影名
	 */
	public void logOperation(String optype, String copid, String nid, String thirdKey, String thirdKeyName, String extend)
	{
			// Page name, cid and fid come from the last logPageChange. If none has run yet, they
			// are null in the stored row.
			CmmLogM cmmLogM = createLog();
			cmmLogM.setOptype(optype);
			cmmLogM.setPagename(currentPage);
			cmmLogM.setCid(currentCid);
			cmmLogM.setCopid(copid);
			cmmLogM.setNid(nid);
			cmmLogM.setFid(currentFid);
			cmmLogM.setThirdkey(thirdKey);
			cmmLogM.setThirdkeyname(thirdKeyName);
			cmmLogM.setExtend(extend);
			saveLog(cmmLogM);
	}
	
	/**
	 * Uses the caller's cid and pageName but does not update currentCid or currentPage. Only fid
	 * is taken from the shared state.
	 */
	public void logDetailedOperation(String optype, String cid, String pageName, String copid, String nid, String thirdKey, String thirdKeyName, String extend){

		CmmLogM cmmLogM = createLog();
		cmmLogM.setOptype(optype);
		cmmLogM.setPagename(pageName);
		cmmLogM.setCid(cid);
		cmmLogM.setCopid(copid);
		cmmLogM.setNid(nid);
		cmmLogM.setFid(currentFid);
		cmmLogM.setThirdkey(thirdKey);
		cmmLogM.setThirdkeyname(thirdKeyName);
		cmmLogM.setExtend(extend);
		
		saveLog(cmmLogM);
		
	}
	
	/**
	 * Deletes by logkey. On failure the rows stay in the table and are sent again in the next
	 * upload cycle.
	 */
	public void deleteLogs(List<String> logKeys){
		VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(context);
		try {
			Dao<CmmLogM, String> dao = dbHelper.getDao(CmmLogM.class);
			dao.deleteIds(logKeys);
		} catch (SQLException e) {
			Log.e("LogService", "删除日志失败", e);
		}
	}
	
	/**
	 * Sorts by visittime descending (false) and caps the batch at logNum. For example, 120 stored
	 * rows with logNum 50 yield the 50 newest. Visittime is "yyyy-MM-dd HH:mm:ss", so string order
	 * matches time order. On a SQLException an empty list is returned.
	 */
	public List<CmmLogM> getLogsToUpload(){
		List<CmmLogM> logs = new ArrayList<CmmLogM>();
		VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(context);
		try {
			Dao<CmmLogM, String> dao = dbHelper.getDao(CmmLogM.class);
			QueryBuilder<CmmLogM, String> builder = dao.queryBuilder();
			builder.orderBy("visittime", false).limit(Long.valueOf(AppConfig.logNum));
			logs = builder.query();
		} catch (SQLException e) {
			Log.e("LogService", "获取要止传的日志失败", e);
		}
		return logs;
	}
	

    /**
     * One Runnable is reused for every reschedule, so only the handler's queue decides when the
     * next upload runs.
     */
    Runnable periodicTask = new LogTimerTask(this);
	
	
		/**
		 * 获取当前用户的cid
		 *
		 * @return cid
		 */
		public String getCurrentCid() {
			return currentCid;
		}
		
		/** 用户的操作（动作）*/
		public void logUserAction(String copid, String extend){
			// optype "10" marks a user action, with no nid or third-party fields.
			logOperation("10", copid, null,null,null,extend);
		}
		
}
