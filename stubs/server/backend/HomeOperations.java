package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Operations of the older home page beyond the start ones: the current receipt period the novice
 * task shows (dates as yyyyMMdd).
 */
class HomeOperations {

	static void register(BackendServer server) {
		server.on("currentreceiptperiod", req -> {
			JSONObject period = server.store.period();
			SimpleDateFormat from = new SimpleDateFormat("yyyy年MM月dd日"), to = new SimpleDateFormat("yyyyMMdd");
			JSONObject obj = new JSONObject(true);
			try {
				obj.put("startdate", to.format(from.parse(period.getString("startdate"))));
				obj.put("enddate", to.format(from.parse(period.getString("enddate"))));
			} catch (ParseException e) {
				return BackendServer.reply(1, 0, "周期日期有误", null);
			}
			obj.put("periodname", period.getString("periodname"));
			JSONObject reply = new JSONObject(true);
			reply.put("obj", obj);
			return BackendServer.ok(reply);
		});
	}
}
