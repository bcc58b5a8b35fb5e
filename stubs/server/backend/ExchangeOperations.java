/*
 * Answers the app's phone-credit exchange from a fixed config and the store's tables. A recharge
 * only deducts the points, stores the exchange and adds a message. No credit is ever sent to the
 * number, unlike the real recharge service.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Points for phone credit, from data/recharge.json: "service" ("1" open, "0" under maintenance),
 * "appTips", "carriers" (name → three-digit prefixes) and "amounts" (the denominations, datavalue
 * "yuan,points"). checkOperators names the carrier of a prefix; new_recharge spends the user's
 * integration and records the exchange in table "exchanges" (by exchangekey: userkey, mobile,
 * carrier, money, points, time "yyyy-MM-dd HH:mm:ss"), which the exchange records list.
 */
class ExchangeOperations {

	static final String UNKNOWN = "未知运营商";

	/** businessCode of new_recharge: bad number or carrier, bad denomination, too few points, closed */
	static final int BAD_MOBILE = 2, BAD_AMOUNT = 3, TOO_FEW_POINTS = 4, CLOSED = 8;

	static void register(BackendServer server) {
		Store store = server.store;
		JSONObject recharge = store.config("recharge");

		server.on("checkOperators", req -> {
			String mobile = req.arg("currentmobile");
			JSONObject obj = new JSONObject(true);
			obj.put("datavalue", recharge.getString("service"));
			JSONObject reply = new JSONObject(true);
			reply.put("args", mobile.isEmpty() ? "" : carrier(recharge, mobile));
			reply.put("obj", obj);
			reply.put("appTips", recharge.getString("appTips"));
			reply.put("vpssysdatadicmlist", recharge.getJSONArray("amounts"));
			return BackendServer.ok(reply);
		});

		server.on("new_recharge", req -> {
			JSONObject user = store.table("users").get(req.arg("userkey"));
			if (user == null) {
				return BackendServer.reply(1, 0, "请先登录", null);
			}
			if (!"1".equals(recharge.getString("service"))) {
				return BackendServer.reply(0, CLOSED, "充值服务商正在升级维护中，请稍后再兑换。", null);
			}
			String mobile = req.arg("currentmobile"), carrier = carrier(recharge, mobile);
			if (!mobile.matches("1\\d{10}") || UNKNOWN.equals(carrier)) {
				return BackendServer.reply(0, BAD_MOBILE, "该手机号码暂不支持充值", null);
			}
			JSONArray amounts = recharge.getJSONArray("amounts");
			String[] amount = amounts.stream().map(a -> (JSONObject) a).filter(a -> req.arg("dataid").equals(a.getString("dataid")))
					.map(a -> a.getString("datavalue").split(",")).filter(v -> v[0].equals(req.arg("rechargemoney"))).findFirst().orElse(null);
			if (amount == null) {
				return BackendServer.reply(0, BAD_AMOUNT, "充值面额无效", null);
			}
			int points = Integer.parseInt(amount[1]);
			Map<String, JSONObject> exchanges = store.table("exchanges");
			synchronized (store) {
				int have = Integer.parseInt(user.getString("integration"));
				if (have < points) {
					return BackendServer.reply(0, TOO_FEW_POINTS, "您的V积分不足，当前可用" + have + "V积分", null);
				}
				user.put("integration", String.valueOf(have - points));
				JSONObject exchange = new JSONObject(true);
				exchange.put("exchangekey", String.format("E%05d", exchanges.size() + 1));
				exchange.put("userkey", user.getString("userkey"));
				exchange.put("mobile", mobile);
				exchange.put("carrier", carrier);
				exchange.put("money", amount[0]);
				exchange.put("points", points);
				exchange.put("time", TicketOperations.now());
				exchanges.put(exchange.getString("exchangekey"), exchange);
			}
			String done = "您已使用" + points + "V积分为" + mobile + "充值" + amount[0] + "元话费";
			MessageOperations.add(store, user.getString("userkey"), "话费充值成功", done + "，请留意到账短信。");
			return BackendServer.reply(0, 0, done, null);
		});
	}

	/** The carrier whose prefixes hold the number's first three digits, else UNKNOWN. */
	private static String carrier(JSONObject recharge, String mobile) {
		String prefix = mobile.length() < 3 ? mobile : mobile.substring(0, 3);
		JSONObject carriers = recharge.getJSONObject("carriers");
		return carriers.keySet().stream().filter(c -> carriers.getJSONArray(c).contains(prefix)).findFirst().orElse(UNKNOWN);
	}
}
