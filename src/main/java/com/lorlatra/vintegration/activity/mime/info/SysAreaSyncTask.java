/*
 * Fetches the area records changed since the time given as the first parameter. When the reply
 * arrives, it writes them to the local SysAreaM table together with an updated F003 flag row, in
 * one transaction. An empty, non-JSON or non-zero reply ends the task with nothing written.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.SysAreaM;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

class SysAreaSyncTask extends AsyncTask<String, Void, String> {

	final AddressHomeActivity activity;

	SysAreaSyncTask(AddressHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpRequester request = new HttpRequester();

		CommandInfo commandInfo = new CommandInfo();
		commandInfo.setUpdatetime(params[0]);

		return request.postWithLoading("http://api.points.example/interface/sysAream/index.do",
				JSON.toJSONString(JsonSealingUtil.initCommonRequJson("updateadministration", commandInfo)), false);
	}

	@Override
	protected void onPostExecute(String responseBody) {
		super.onPostExecute(responseBody);

		if (ValidateUtil.isEmpty(responseBody)) {
			return;
		}

		JSONObject jsonObj = JSON.parseObject(responseBody);
		if (jsonObj == null) {
			return;
		}

		JSONObject result = jsonObj.getJSONObject("result");
		JSONObject reply = jsonObj.getJSONObject("reply");
		if (result == null || reply == null) {
			return;
		}

		// The sync goes on only when code and businessCode add up to 0, as when both are 0. A
		// reply with code 1 and businessCode 0 is dropped.
		int code = result.getInteger("code");
		int businessCode = result.getIntValue("businessCode");
		if (code + businessCode != 0) {
			return;
		}

		AndroidDatabaseConnection conn = null;
		try {
			VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this.activity);
			Dao<UpdateFlagInfo, String> flagDao = dbHelper.getDao(UpdateFlagInfo.class);
			Dao<SysAreaM, String> areaDao = dbHelper.getDao(SysAreaM.class);

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Auto-commit is turned off so that every area write and the flag update below commit
			// together.
			conn = new AndroidDatabaseConnection(db, true);
			conn.setAutoCommit(false);

			// 执行创建或更新操作
			JSONArray jsonList = reply.getJSONArray("objList");
			if (jsonList != null) {
				List<SysAreaM> areaList = JSON.parseArray(jsonList.toJSONString(), SysAreaM.class);
				if (!ValidateUtil.isEmpty(areaList)) {
					for (SysAreaM areaObj : areaList) {
						// createOrUpdate keys on each record's id, so areas already stored are
						// overwritten and new ones are inserted.
						areaDao.createOrUpdate(areaObj);
					}
				}
			}

			// 更新版本标识
			String updateTime = StringUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			// The flag row keeps two values: the local time of this sync, and the replyTime read
			// from the top level of the reply.
			UpdateFlagInfo flagM = flagDao.queryForId("F003");
			flagM.setFlag(updateTime);
			flagM.setValue(jsonObj.getString("replyTime"));
			flagDao.createOrUpdate(flagM);

			// 提交事务
			conn.commit(null);
		} catch (Exception e) {
			// Any exception in the block, including one from reading or writing the flag row,
			// rolls back every area row written so far.
			try {
				conn.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

}
