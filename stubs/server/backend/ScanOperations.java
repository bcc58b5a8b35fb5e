package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Operations of the code scan (camera or typed) and the red packet shared from its result.
 * Codes come from data/codes.json (table "codes": code → {skukey, redpacket}); the product and its
 * points (rebatepoints, in fen) from the rebate catalogue. A good code credits its points to the
 * user's integration once and is recorded in table "scans" (code → {userkey, code, skukey, skuname,
 * points, time "yyyy-MM-dd HH:mm:ss"}), which the scanned-code records list. A red-packet code also
 * makes a red packet in table "presents" (presentkey → {presentkey, userkey, code, skukey, sent}),
 * whose key ends the share link and names the gift packs it gives the user (GiftOperations.grant);
 * sendPresentBag marks it sent.
 */
class ScanOperations {

	/** businessCode: unknown code, code already used, credited, credited with a red packet */
	static final int UNKNOWN = 1, USED = 7, CREDITED = 4, RED_PACKET = 40;

	static void register(BackendServer server) {
		Store store = server.store;

		server.on("charcode", req -> {
			JSONObject user = store.table("users").get(req.arg("userkey"));
			if (user == null) {
				return BackendServer.reply(1, 0, "请先登录", null);
			}
			String code = req.arg("creditcode").trim();
			JSONObject codeInfo = store.table("codes").get(code);
			if (codeInfo == null) {
				return BackendServer.reply(0, UNKNOWN, "您输入的码不存在，请核对后重新输入", null);
			}
			JSONObject rebate = store.list("rebates").toJavaList(JSONObject.class).stream()
					.filter(r -> codeInfo.getString("skukey").equals(r.getJSONObject("skuInfo").getString("skukey")))
					.findFirst().orElseThrow();
			int points = Integer.parseInt(rebate.getString("rebatepoints"));
			JSONObject skuinfo = new JSONObject(true);
			skuinfo.putAll(rebate.getJSONObject("skuInfo"));
			skuinfo.put("logopath", server.url(skuinfo.getString("logopath")));
			skuinfo.put("point", String.valueOf(points));
			skuinfo.put("sharetitle", rebate.getString("sharetitle"));
			skuinfo.put("shareurl", rebate.getString("shareurl"));
			JSONObject reply = new JSONObject(true);
			reply.put("skuinfo", skuinfo);

			Map<String, JSONObject> scans = store.table("scans");
			synchronized (store) {
				if (scans.containsKey(code)) {
					return BackendServer.reply(0, USED, "该码已被使用", reply);
				}
				JSONObject scan = new JSONObject(true);
				scan.put("userkey", user.getString("userkey"));
				scan.put("code", code);
				scan.put("skukey", skuinfo.getString("skukey"));
				scan.put("skuname", skuinfo.getString("skuname"));
				scan.put("points", points);
				scan.put("time", TicketOperations.now());
				scans.put(code, scan);
				user.put("integration", String.valueOf(Integer.parseInt(user.getString("integration")) + points));
			}
			String credited = "恭喜您获得" + points + "V积分，已存入个人账户";
			MessageOperations.add(store, user.getString("userkey"), "积分到账", "扫码" + skuinfo.getString("skuname") + "：" + credited);
			if (!codeInfo.getBooleanValue("redpacket")) {
				return BackendServer.reply(0, CREDITED, credited, reply);
			}
			JSONObject present = new JSONObject(true);
			present.put("presentkey", "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
			present.put("userkey", user.getString("userkey"));
			present.put("code", code);
			present.put("skukey", skuinfo.getString("skukey"));
			present.put("sent", false);
			store.table("presents").put(present.getString("presentkey"), present);
			GiftOperations.grant(store, user.getString("userkey"), present.getString("presentkey"), "redpacket");
			// the red packet's link: the product's share link naming the packet last
			skuinfo.put("shareurl", rebate.getString("shareurl") + "&pku=" + present.getString("presentkey"));
			return BackendServer.reply(0, RED_PACKET, credited + "||再送您一个红包，分享给好友一起领", reply);
		});

		server.on("sendPresentBag", req -> {
			JSONObject present = store.table("presents").get(req.arg("presentkey"));
			if (present == null) {
				return BackendServer.reply(0, 1, "红包不存在", null);
			}
			synchronized (store) {
				if (present.getBooleanValue("sent")) {
					return BackendServer.reply(0, 2, "红包已转送", null);
				}
				present.put("sent", true);
			}
			return BackendServer.ok(null);
		});
	}
}
