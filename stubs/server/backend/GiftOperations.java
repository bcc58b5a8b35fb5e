package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The user's gift packs (red packets), their detail page and their sharing, the help pages, and
 * the unread marks of the mine page's lists. A pack is an award of a rule in data/giftrules.json
 * (rulekey, awardsname, awardstype "1" goods prize / "2" plain red packet / "3" virtual coupon,
 * awardsimagepath, validdays, candonate, source, rule); grant() gives a user the rules of a source
 * when the stand-in's own events ask: "redpacket" for a scanned red-packet code (ScanOperations),
 * "register" for a new user (AccountOperations). Table "giftpacks" by awardskey: {awardskey,
 * presentkey, userkey, rulekey, sequencenum, candonate, expdate "yyyy-MM-dd", ifconvert,
 * ifreceived, operatestatus "1" received / "3" exchanged / "4" used, operatetime, read}; a shared
 * pack leaves its user (userkey "", sharedby). updateMyUnreadMsgCont marks read (read "1") the
 * user's records of the table its type names in UNREAD (1-4 the rebate records' tables, see
 * RecordOperations; 5 the gift packs), for type 1 only the receipt keyed thirdkey.
 */
public class GiftOperations {

	/** updateMyUnreadMsgCont's types and the tables of their records */
	static final Map<String, String> UNREAD = Map.of("1", "receipts", "2", "scans", "3", "activityrebates", "4", "exchanges", "5", "giftpacks");

	static void register(BackendServer server) {
		Store store = server.store;
		Map<String, JSONObject> packs = store.table("giftpacks");

		server.on("my_get_giftpacks_list", req -> {
			if (!store.table("users").containsKey(req.arg("receiveuser"))) {
				return BackendServer.reply(1, 0, "账号不存在", null);
			}
			List<JSONObject> rows = StartOperations.page(mine(packs, req.arg("receiveuser")).stream()
					.sorted(Comparator.comparing((JSONObject p) -> p.getString("operatetime")).thenComparing(p -> p.getIntValue("sequencenum")).reversed())
					.collect(Collectors.toList()), req).stream().map(p -> shown(server, p)).collect(Collectors.toList());
			if (rows.isEmpty()) {
				return BackendServer.reply(0, 1, "没有更多红包", null);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("objList", rows);
			return BackendServer.ok(reply);
		});

		server.on("shareAwards", req -> {
			JSONObject pack = packs.get(req.arg("awardskey"));
			synchronized (store) {
				if (pack == null || !req.arg("userkey").equals(pack.getString("userkey")) || !pack.getString("presentkey").equals(req.arg("presentkey"))) {
					return BackendServer.reply(0, 1, "红包不存在", null);
				}
				if (!"1".equals(pack.getString("candonate"))) {
					return BackendServer.reply(0, 2, "该红包不能转送", null);
				}
				if (expired(pack)) {
					return BackendServer.reply(0, 3, "红包已过期", null);
				}
				if (!"1".equals(pack.getString("operatestatus"))) {
					return BackendServer.reply(0, 4, "红包已使用", null);
				}
				pack.put("sharedby", pack.getString("userkey"));
				pack.put("userkey", "");
			}
			return BackendServer.ok(null);
		});

		server.on("updateMyUnreadMsgCont", req -> {
			String table = UNREAD.get(req.arg("type"));
			if (table == null || !store.table("users").containsKey(req.arg("userkey"))) {
				return BackendServer.reply(0, 1, "未读消息更新失败", null);
			}
			List<JSONObject> read = mine(store.table(table), req.arg("userkey"));
			if ("1".equals(req.arg("type"))) {
				read.removeIf(r -> !req.arg("thirdkey").equals(r.getString("receiptskey")));
			}
			read.forEach(r -> r.put("read", "1"));
			JSONObject reply = new JSONObject(true);
			reply.put("count", read.size());
			return BackendServer.ok(reply);
		});

		// a pack's detail page: /v?m=mybag&p=goodsPrize|virtualCoupon&pku&ak&uk&rule&userkey&d&cn
		server.on("v", req -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : String.valueOf(req.uri.getQuery()).split("&")) {
				query.put(pair.replaceAll("=.*$", ""), pair.replaceAll("^[^=]*=?", ""));
			}
			JSONObject pack = packs.get(query.getOrDefault("ak", ""));
			if (pack == null || !pack.getString("presentkey").equals(query.get("pku"))) {
				return page(404, "红包详情", "<p>红包不存在</p>");
			}
			JSONObject rule = rule(store, pack.getString("rulekey"));
			String share = "{title:encodeURIComponent('送你一个红包'),url:encodeURIComponent(location.href),content:encodeURIComponent(document.getElementById('name').innerText)}";
			return page(200, "红包详情", "<img src=\"" + server.url(rule.getString("awardsimagepath")) + "\" width=\"120\">"
					+ "<h3 id=\"name\">" + rule.getString("awardsname") + "</h3><p>" + rule.getString("rule") + "</p>"
					+ "<p>有效期至 " + pack.getString("expdate") + "</p>"
					+ ("1".equals(pack.getString("candonate")) ? "<button onclick=\"android.logOpt('P020701','红包详情','E001','转送','转送给微信好友','');"
							+ "android.showShare('Wechat',JSON.stringify(" + share + "),'onShared')\">转送给微信好友</button>" : "")
					+ "<script>function onInfo(info){window.info=JSON.parse(info);}"
					+ "function onShared(r){if(r=='1'){android.msgDialog('提示','红包已转送给好友','返回红包列表','','goBack','');}"
					+ "else if(r=='0'){android.toast('已取消转送',0);}}"
					+ "function goBack(){history.back();}"
					+ "android.initCommonInfo('onInfo');android.logPageVisit('P020701','红包详情','P0207','我的红包列表','');</script>");
		});

		server.on("p/guide.html", req -> page(200, "V积分使用帮助", "<h4>怎样赚取V积分？</h4><p>扫描商品上的V码，或拍摄购物小票上传，审核通过即返V积分。</p>"
				+ "<h4>V积分有什么用？</h4><p>V积分可在“我的”页面兑换手机话费。</p><h4>红包怎么用？</h4><p>扫到红包码会得到红包，可在“我的红包”中查看、兑换或转送给好友。</p>"));

		server.on("p/disclaimer.html", req -> page(200, "免责声明", "<p>V积分展示的返利活动由各商家提供，活动内容以商家公布为准。</p>"
				+ "<p>因网络、设备等不可抗力造成的积分延迟到账，V积分将尽力协助处理，但不承担由此产生的其他责任。</p>"));
	}

	/** Gives the user a pack of each rule of the source, under the present's key (a new one when null). */
	public static void grant(Store store, String userkey, String presentkey, String source) {
		String present = presentkey != null ? presentkey : "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		Map<String, JSONObject> packs = store.table("giftpacks");
		for (JSONObject rule : store.list("giftrules").toJavaList(JSONObject.class)) {
			if (!source.equals(rule.getString("source"))) {
				continue;
			}
			Calendar expiry = Calendar.getInstance();
			expiry.add(Calendar.DAY_OF_MONTH, rule.getIntValue("validdays"));
			synchronized (packs) {
				JSONObject pack = new JSONObject(true);
				pack.put("awardskey", String.format("A%05d", packs.size() + 1));
				pack.put("presentkey", present);
				pack.put("userkey", userkey);
				pack.put("rulekey", rule.getString("rulekey"));
				pack.put("sequencenum", String.valueOf(packs.size() + 1));
				pack.put("candonate", rule.getString("candonate"));
				pack.put("expdate", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()));
				pack.put("ifconvert", "0");
				pack.put("ifreceived", "1");
				pack.put("operatestatus", "1");
				pack.put("operatetime", TicketOperations.now());
				pack.put("read", "0");
				packs.put(pack.getString("awardskey"), pack);
			}
		}
	}

	/** a pack as the list answers it: its state today and its rule, the image as a URL of this server */
	private static JSONObject shown(BackendServer server, JSONObject pack) {
		JSONObject rule = rule(server.store, pack.getString("rulekey"));
		JSONObject info = new JSONObject(true);
		info.put("awardsimagepath", server.url(rule.getString("awardsimagepath")));
		info.put("awardsname", rule.getString("awardsname"));
		info.put("awardstype", rule.getString("awardstype"));
		info.put("rulekey", rule.getString("rulekey"));
		JSONObject shown = new JSONObject(true);
		shown.putAll(pack);
		shown.remove("read");
		shown.put("receiveuser", shown.remove("userkey"));
		shown.put("ifexpire", expired(pack) ? "1" : "0");
		shown.put("awardsruleInfo", info);
		return shown;
	}

	private static boolean expired(JSONObject pack) {
		return pack.getString("expdate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}

	private static JSONObject rule(Store store, String rulekey) {
		return store.list("giftrules").toJavaList(JSONObject.class).stream().filter(r -> rulekey.equals(r.getString("rulekey"))).findFirst().orElseThrow();
	}

	/** The user's records of a table (by "userkey"), in the order they were added; the other operations' lists use it too. */
	static List<JSONObject> mine(Map<String, JSONObject> records, String userkey) {
		synchronized (records) {
			return records.values().stream().filter(r -> userkey.equals(r.getString("userkey"))).collect(Collectors.toCollection(ArrayList::new));
		}
	}

	static BackendServer.Raw page(int status, String title, String body) {
		return new BackendServer.Raw(status, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
