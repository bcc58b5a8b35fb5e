package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The mine page's operations: the user's profile and city (improveAppUser), the avatar upload
 * (stored in table("avatars") by file name and served at /avatar/NAME), the password, the prize
 * addresses (table("addresses") by addresskey, area codes stored, names looked up in the "areas"
 * set) and the area list sync (the "areas" set, SysAreaM records, newer than the updatetime asked).
 */
class MineOperations {

	/** commandInfo fields improveAppUser may change; only those sent are changed */
	private static final String[] PROFILE = {"nikename", "filepath", "birthday", "gender", "email", "province", "city", "county"};

	static void register(BackendServer server) {
		Store store = server.store;
		Map<String, JSONObject> users = store.table("users");
		Map<String, JSONObject> addresses = store.table("addresses");

		server.on("improveAppUser", req -> {
			JSONObject user = users.get(req.arg("userkey"));
			if (user == null) {
				return BackendServer.reply(0, 1, "账号不存在", null);
			}
			for (String field : PROFILE) {
				if (req.cmd().containsKey(field)) {
					user.put(field, req.arg(field));
				}
			}
			return BackendServer.ok(null);
		});

		// POST .../upLoadImage.do?uuid=USERKEY with the image file as the body
		server.on("upLoadImage.do", req -> {
			String query = req.uri.getQuery() == null ? "" : req.uri.getQuery();
			JSONObject user = users.get(query.replaceAll("^.*\\buuid=([^&]*).*$", "$1"));
			String format = imageFormat(req.body);
			if (user == null || format == null) {
				return BackendServer.reply(0, 1, user == null ? "账号不存在" : "不是图片", null);
			}
			JSONObject avatar = new JSONObject(true);
			avatar.put("type", "image/" + format);
			avatar.put("bytes", req.body);
			String name;
			synchronized (store) {
				name = user.getString("userkey") + "-" + (store.table("avatars").size() + 1) + "." + format;
				store.table("avatars").put(name, avatar);
			}
			user.put("filepath", "avatar/" + name);
			JSONObject reply = new JSONObject(true);
			reply.put("filepath", server.url("avatar/" + name));
			return BackendServer.ok(reply);
		});

		server.on("avatar", req -> {
			JSONObject avatar = store.table("avatars").get(req.last(1));
			return avatar == null ? null : new BackendServer.Raw(200, avatar.getString("type"), (byte[]) avatar.get("bytes"));
		});

		server.on("changepassword", req -> {
			JSONObject user = users.get(req.arg("userkey"));
			if (user == null) {
				return BackendServer.reply(1, 0, "账号不存在", null);
			}
			if (!user.getString("password").equals(req.arg("password"))) {
				return BackendServer.reply(0, 1, "当前密码错误", null);
			}
			if (req.arg("newpassword").isEmpty()) {
				return BackendServer.reply(0, 2, "新密码无效", null);
			}
			user.put("password", req.arg("newpassword"));
			return BackendServer.ok(null);
		});

		server.on("myAdderssList", req -> {
			if (!users.containsKey(req.arg("userkey"))) {
				return BackendServer.reply(0, 1, "账号不存在", null);
			}
			// the default first, then in the order they were added
			List<JSONObject> mine = GiftOperations.mine(addresses, req.arg("userkey"));
			mine.sort((a, b) -> b.getString("isdfault").compareTo(a.getString("isdfault")));
			JSONObject reply = new JSONObject(true);
			reply.put("addressInfoList", StartOperations.page(mine, req).stream().map(a -> named(store, a)).collect(Collectors.toList()));
			return BackendServer.ok(reply);
		});

		server.on("createAdderss", req -> {
			if (!users.containsKey(req.arg("userkey"))) {
				return BackendServer.reply(0, 1, "账号不存在", null);
			}
			if (req.arg("username").isEmpty() || req.arg("mobile").isEmpty() || req.arg("province").isEmpty() || req.arg("address").isEmpty()) {
				return BackendServer.reply(0, 2, "收奖地址不完整", null);
			}
			synchronized (store) {
				List<JSONObject> mine = GiftOperations.mine(addresses, req.arg("userkey"));
				JSONObject address = new JSONObject(true);
				int n = addresses.size() + 1;
				while (addresses.containsKey(String.format("A%04d", n))) {
					n++;
				}
				address.put("addresskey", String.format("A%04d", n));
				address.put("userkey", req.arg("userkey"));
				address.put("isdfault", mine.isEmpty() ? "1" : "0");
				edit(address, req);
				makeDefault(mine, address, "1".equals(req.arg("isdfault")));
				addresses.put(address.getString("addresskey"), address);
			}
			return BackendServer.ok(null);
		});

		server.on("updateAdderss", req -> {
			JSONObject address = addresses.get(req.arg("addresskey"));
			if (address == null || !address.getString("userkey").equals(req.arg("userkey"))) {
				return BackendServer.reply(0, 1, "收奖地址不存在", null);
			}
			synchronized (store) {
				edit(address, req);
				if (req.cmd().containsKey("isdfault")) {
					address.put("isdfault", req.arg("isdfault"));
					makeDefault(GiftOperations.mine(addresses, req.arg("userkey")), address, "1".equals(req.arg("isdfault")));
				}
			}
			return BackendServer.ok(null);
		});

		server.on("deleteAddress", req -> {
			JSONObject address = addresses.get(req.arg("addresskey"));
			if (address == null || !address.getString("userkey").equals(req.arg("userkey"))) {
				return BackendServer.reply(0, 1, "收奖地址不存在", null);
			}
			addresses.remove(req.arg("addresskey"));
			return BackendServer.ok(null);
		});

		// the areas changed after the updatetime the app last synced at; replyTime is its next one
		server.on("updateadministration", req -> {
			String since = req.arg("updatetime");
			JSONObject reply = new JSONObject(true);
			reply.put("objList", store.list("areas").toJavaList(JSONObject.class).stream()
					.filter(a -> a.getString("updateTime").compareTo(since) > 0).collect(Collectors.toList()));
			JSONObject answer = BackendServer.ok(reply);
			answer.put("replyTime", TicketOperations.now());
			return answer;
		});
	}

	/** Copies the fields sent; province, city and county are sent as area codes. */
	private static void edit(JSONObject address, BackendServer.Request req) {
		for (String field : new String[] {"username", "mobile", "address", "postcode"}) {
			if (req.cmd().containsKey(field)) {
				address.put(field, req.arg(field));
			}
		}
		if (req.cmd().containsKey("province")) {
			address.put("provincecode", req.arg("province"));
			address.put("citycode", req.arg("city"));
			address.put("countycode", req.arg("county"));
		}
	}

	/** When asked, the address becomes the user's only default. */
	private static void makeDefault(List<JSONObject> mine, JSONObject address, boolean asked) {
		if (asked) {
			mine.forEach(a -> a.put("isdfault", "0"));
			address.put("isdfault", "1");
		}
	}

	/** A copy with the area names of its codes, as the app lists it. */
	private static JSONObject named(Store store, JSONObject address) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(address);
		copy.remove("userkey");
		for (String part : new String[] {"province", "city", "county"}) {
			String code = address.getString(part + "code");
			copy.put(part, store.list("areas").toJavaList(JSONObject.class).stream().filter(a -> a.getString("areaCode").equals(code))
					.map(a -> a.getString("areaName")).findFirst().orElse(""));
		}
		return copy;
	}

	/** The format name ("jpeg", "png") of an image file, or null when the bytes are no image. */
	private static String imageFormat(byte[] bytes) throws java.io.IOException {
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			return readers.hasNext() ? readers.next().getFormatName().toLowerCase() : null;
		}
	}
}
