package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Account operations: login, WeChat login and binding, registration, SMS codes (the log line is
 * the SMS), password recovery, the owner's info, the newest token, and the agreement page. Users
 * are store.table("users") by userkey; each login gives the user a new logintoken, so a session
 * from before an other login is "logged in elsewhere". Codes are table("vericodes") by
 * "veritype:mobile"; WeChat accounts are table("thirdaccounts") by unionid (else openid).
 */
class AccountOperations {

	/** a code is good for as long as the app counts down before it offers a new one */
	static final long CODE_VALIDITY = 300000;

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(BackendServer server) {
		Store store = server.store;
		Map<String, JSONObject> users = store.table("users");

		server.on("login", req -> {
			JSONObject user = byPhone(users, req.arg("username"));
			if (user == null) {
				return BackendServer.reply(0, 1, "账号不存在", null);
			}
			if (!user.getString("password").equals(req.arg("password"))) {
				return BackendServer.reply(0, 2, "密码错误", null);
			}
			return BackendServer.ok(login(server, user));
		});

		server.on("queryOwerInfo", req -> {
			JSONObject user = users.get(req.arg("userkey"));
			if (user == null || !user.getString("logintoken").equals(req.arg("logintoken"))) {
				return BackendServer.reply(0, 1, "账号已在其他设备登录", null);
			}
			return BackendServer.ok(owner(server, user));
		});

		server.on("getNewestToken", req -> {
			JSONObject user = users.get(req.arg("userkey"));
			if (user == null) {
				return BackendServer.reply(0, 1, "账号不存在", null);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("logintoken", user.getString("logintoken"));
			return BackendServer.ok(reply);
		});

		server.on("getVeriCode", req -> {
			String mobile = req.arg("mobile"), type = req.arg("veritype");
			boolean known = byPhone(users, mobile) != null;
			if ("1".equals(type) && known) {
				return BackendServer.reply(0, 2, "该手机号已注册", null);
			}
			if ("2".equals(type) && !known) {
				return BackendServer.reply(0, 3, "该账号不存在", null);
			}
			if (!"1".equals(type) && !"2".equals(type) || !mobile.matches("1\\d{10}")) {
				return BackendServer.reply(0, 1, "无法发送验证码", null);
			}
			JSONObject code = new JSONObject(true);
			code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			code.put("sent", System.currentTimeMillis());
			store.table("vericodes").put(type + ":" + mobile, code);
			server.log("SMS to " + mobile + ": 您的验证码是" + code.getString("code") + "，5分钟内有效");
			return BackendServer.ok(null);
		});

		server.on("registrat", req -> register(server, req, null));

		server.on("thirdBindingUser", req -> {
			JSONObject account = store.table("thirdaccounts").values().stream()
					.filter(a -> req.arg("userkey").equals(a.getString("userkey")) && !a.getBooleanValue("bound"))
					.findFirst().orElse(null);
			return account == null ? BackendServer.reply(1, 0, "没有待绑定的微信账号", null) : register(server, req, account);
		});

		server.on("thirdLogin", req -> {
			String key = req.arg("unionid").isEmpty() ? req.arg("thirdopenid") : req.arg("unionid");
			if (key.isEmpty()) {
				return BackendServer.reply(1, 0, "缺少微信账号", null);
			}
			synchronized (store) {
				JSONObject account = store.table("thirdaccounts").get(key);
				if (account != null && account.getBooleanValue("bound")) {
					return BackendServer.ok(login(server, users.get(account.getString("userkey"))));
				}
				if (account == null) {
					// a user key kept for this account until it is bound to a registered phone
					account = new JSONObject(true);
					account.put("userkey", newUserKey(store));
					account.put("thirdopenid", req.arg("thirdopenid"));
					account.put("thirdtype", req.arg("thirdtype"));
					account.put("basis", req.cmd().getJSONObject("basis"));
					store.table("thirdaccounts").put(key, account);
				}
				JSONObject reply = new JSONObject(true);
				reply.put("userkey", account.getString("userkey"));
				return BackendServer.reply(0, 2, "请绑定手机号", reply);
			}
		});

		server.on("findBackPwd", req -> {
			JSONObject user = byPhone(users, req.arg("username"));
			int wrong = checkCode(store, "2", req);
			if (wrong != 0) {
				return BackendServer.reply(0, wrong, "验证码无效", null);
			}
			if (user == null || req.arg("newpassword").isEmpty()) {
				return BackendServer.reply(0, 5, "找回密码失败", null);
			}
			user.put("password", req.arg("newpassword"));
			store.table("vericodes").remove("2:" + req.arg("username"));
			return BackendServer.ok(null);
		});

		// the registration agreement WebViewActivity shows
		server.on("p/regist.html", req -> GiftOperations.page(200, "V积分注册协议",
				"<h3>V积分注册协议</h3><p>注册即表示您同意按本协议使用V积分的服务，并对账号和密码的安全负责。</p>"));
	}

	/** registrat, or thirdBindingUser for the WeChat account given: a new user who is logged in */
	private static JSONObject register(BackendServer server, BackendServer.Request req, JSONObject account) {
		Store store = server.store;
		String phone = req.arg("username");
		synchronized (store) {
			if (byPhone(store.table("users"), phone) != null) {
				return BackendServer.reply(0, 4, "该手机号已注册", null);
			}
			int wrong = checkCode(store, "1", req);
			if (wrong != 0) {
				return BackendServer.reply(0, wrong, "验证码无效", null);
			}
			JSONObject basis = account == null ? null : account.getJSONObject("basis");
			JSONObject user = new JSONObject(true);
			user.put("userkey", account == null ? newUserKey(store) : account.getString("userkey"));
			user.put("username", phone);
			user.put("password", req.arg("password"));
			user.put("nikename", basis == null ? "" : basis.getString("nikename"));
			user.put("birthday", "");
			user.put("gender", req.arg("gender"));
			user.put("agerange", req.arg("agerange"));
			user.put("filepath", basis == null ? "" : basis.getString("filepath"));
			user.put("mobile", phone);
			user.put("email", "");
			user.put("integration", "0");
			user.put("province", req.arg("province"));
			user.put("city", req.arg("city"));
			user.put("county", req.arg("county"));
			store.table("users").put(user.getString("userkey"), user);
			MessageOperations.add(store, user.getString("userkey"), "注册成功", "欢迎加入V积分！扫码、拍小票即可赚取V积分，积分可兑换话费。");
			GiftOperations.grant(store, user.getString("userkey"), null, "register");
			store.table("vericodes").remove("1:" + phone);
			if (account != null) {
				account.put("bound", true);
			}
			return BackendServer.ok(login(server, user));
		}
	}

	/** 0 when the code sent to commandInfo username for veritype matches; else 3 none sent, 2 wrong, 1 expired */
	private static int checkCode(Store store, String veritype, BackendServer.Request req) {
		JSONObject sent = store.table("vericodes").get(veritype + ":" + req.arg("username"));
		if (sent == null) {
			return 3;
		}
		if (!sent.getString("code").equals(req.arg("vericode").trim())) {
			return 2;
		}
		return System.currentTimeMillis() - sent.getLongValue("sent") > CODE_VALIDITY ? 1 : 0;
	}

	/** a new logintoken for the user, and the user as the app reads it */
	private static JSONObject login(BackendServer server, JSONObject user) {
		user.put("logintoken", "T" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
		return owner(server, user);
	}

	/** the user record as queryOwerInfo answers it: no password, the avatar as a URL of this server */
	static JSONObject owner(BackendServer server, JSONObject user) {
		JSONObject reply = new JSONObject(true);
		reply.putAll(user);
		reply.remove("password");
		reply.put("auditingTicketCont", String.valueOf(TicketOperations.pending(server.store, user.getString("userkey"))));
		reply.put("infoUnreadCont", String.valueOf(MessageOperations.unread(server.store, user.getString("userkey"))));
		RecordOperations.unread(server.store, user.getString("userkey"), reply);
		String path = reply.getString("filepath");
		if (path != null && !path.isEmpty() && !path.startsWith("http")) {
			reply.put("filepath", server.url(path));
		}
		return reply;
	}

	private static JSONObject byPhone(Map<String, JSONObject> users, String phone) {
		synchronized (users) {
			return users.values().stream().filter(u -> phone.equals(u.getString("username"))).findFirst().orElse(null);
		}
	}

	private static String newUserKey(Store store) {
		for (int n = store.table("users").size() + 1; ; n++) {
			String key = String.format("U%04d", n);
			if (!store.table("users").containsKey(key)
					&& store.table("thirdaccounts").values().stream().noneMatch(a -> key.equals(a.getString("userkey")))) {
				return key;
			}
		}
	}
}
