package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Operations the start and the home list ask for: app configuration, device activation, banners,
 * categories, the rebate catalogue, favourites, dictionary values, upgrade info, log upload, and
 * the one-colour images their records name.
 */
class StartOperations {

	/** Dictionary version stamps computed from the data set they describe. */
	private static final Map<String, String> STAMPED = Map.of("banner_advert_udeconfig", "banners",
			"rebate_classification_udeconfig", "categories", "rebate_list_udeconfig", "rebates");

	static void register(BackendServer server) {
		Store store = server.store;

		server.on("tranferData", req -> {
			JSONObject config = store.config("config");
			JSONObject reply = new JSONObject(true);
			reply.put("resolution", config.getString("resolution"));
			reply.put("dataDicmList", dictionary(store, v -> "app_config".equals(v.getString("categoryKey"))));
			return BackendServer.ok(reply);
		});

		server.on("deviceActivate", req -> {
			JSONObject mobile = req.json.getJSONObject("mobileInfo");
			String imei = mobile == null ? "" : mobile.getString("imei");
			JSONObject device = new JSONObject(true);
			device.put("imei", imei);
			device.put("activated", System.currentTimeMillis());
			store.table("devices").putIfAbsent(String.valueOf(imei), device);
			return BackendServer.ok(store.config("config").getJSONObject("ipLocation"));
		});

		server.on("homeRoundAdv", req -> {
			JSONObject user = store.table("users").get(req.arg("userkey"));
			List<JSONObject> banners = store.list("banners").toJavaList(JSONObject.class);
			JSONObject reply = new JSONObject(true);
			// "true" hides the novice-task entry: only for a user who has finished it
			reply.put("args", String.valueOf(user != null && user.getBooleanValue("novicedone")));
			reply.put("objList", banners.stream().map(b -> withUrls(server, b, "filepath")).collect(Collectors.toList()));
			return BackendServer.ok(reply);
		});

		server.on("categoryList", req -> {
			List<JSONObject> all = store.list("categories").toJavaList(JSONObject.class);
			JSONObject reply = new JSONObject(true);
			reply.put("objList", page(all, req).stream().map(c -> withUrls(server, c, "filepath")).collect(Collectors.toList()));
			return BackendServer.ok(reply);
		});

		server.on("combinereceiptscodelist", req -> {
			String category = req.arg("categorykey");
			List<JSONObject> found = rebates(server, r -> category.isEmpty() || "0000".equals(category)
					|| category.equals(r.getJSONObject("skuInfo").getString("categorykey")));
			List<JSONObject> rows = page(found, req);
			JSONObject reply = new JSONObject(true);
			reply.put("periodname", store.period().getString("periodname"));
			reply.put("rebateList", rows);
			// past the last page: "no more"
			return rows.isEmpty() && number(req.arg("currentPage"), 1) > 1
					? BackendServer.reply(0, 1, "没有更多数据", reply) : BackendServer.ok(reply);
		});

		server.on("followgoodslist", req -> {
			JSONArray keys = req.cmd().getJSONArray("skuKeyArray");
			List<JSONObject> found = rebates(server, r -> keys != null && keys.contains(r.getJSONObject("skuInfo").getString("skukey")));
			JSONObject reply = new JSONObject(true);
			reply.put("periodname", store.period().getString("periodname"));
			reply.put("rebateList", page(found, req));
			return BackendServer.ok(reply);
		});

		server.on("traversalGetDataDict", req -> {
			JSONArray ids = req.cmd().getJSONArray("dataidList");
			JSONObject reply = new JSONObject(true);
			reply.put("objList", dictionary(store, v -> ids != null && ids.contains(v.getString("dataid"))));
			return BackendServer.ok(reply);
		});

		server.on("sysdicvalue", req -> {
			String id = req.arg("dataid");
			List<JSONObject> values = dictionary(store, v -> id.equals(v.getString("dataid")));
			JSONObject reply = new JSONObject(true);
			reply.put("objList", values);
			return values.isEmpty() ? BackendServer.reply(0, 1, "没有该配置项", reply) : BackendServer.ok(reply);
		});

		server.on("vpsappupgradeinfo", req -> {
			JSONObject latest = store.config("upgrade");
			if (compareVersions(req.arg("appversion"), latest.getString("appversion")) >= 0) {
				return BackendServer.reply(0, 0, "已是最新版本", null);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("obj", withUrls(server, latest, "linkurl"));
			return BackendServer.reply(0, 2, "发现新版本", reply);
		});

		server.on("handleBatchLog", req -> {
			JSONArray logs = req.cmd().getJSONArray("logList");
			if (logs == null || logs.isEmpty()) {
				return BackendServer.reply(0, 1, "日志为空", null);
			}
			// each row names its device; a device may keep at most config.logQuota rows (0: no limit)
			String device = logs.getJSONObject(0).getString("deviceId");
			if (logs.stream().anyMatch(l -> ((JSONObject) l).getString("deviceId") == null)) {
				return BackendServer.reply(0, 2, "缺少设备信息", null);
			}
			int quota = store.config("config").getIntValue("logQuota");
			synchronized (store) {
				long kept = store.list("logs").stream().filter(l -> device.equals(((JSONObject) l).getString("deviceId"))).count();
				if (quota > 0 && kept + logs.size() > quota) {
					return BackendServer.reply(0, 3, "超出日志配额", null);
				}
				store.list("logs").addAll(logs);
			}
			JSONObject reply = new JSONObject(true);
			reply.put("count", logs.size());
			return BackendServer.ok(reply);
		});

		// GET /img/[WxH/]NAME.png: a plain PNG in a colour of its own name, WxH when the path names it
		server.on("img", req -> {
			String name = req.last(1).replaceAll("\\.png$", "");
			String size = req.segments.length > 2 ? req.segments[req.segments.length - 2] : "";
			int w = 200, h = 200;
			if (size.matches("\\d+x\\d+")) {
				w = Math.min(1080, Integer.parseInt(size.split("x")[0]));
				h = Math.min(1080, Integer.parseInt(size.split("x")[1]));
			}
			return new BackendServer.Raw(200, "image/png", png(w, h, Color.HSBtoRGB((float) (Math.abs(name.hashCode()) * 0.618034 % 1), 0.55f, 0.9f)));
		});
	}

	/** Current-period rebate records matching, sorted by "sorting", with period and absolute image URLs. */
	private static List<JSONObject> rebates(BackendServer server, java.util.function.Predicate<JSONObject> filter) {
		JSONObject period = server.store.period();
		return server.store.list("rebates").toJavaList(JSONObject.class).stream().filter(filter)
				.sorted(Comparator.comparingInt(r -> number(r.getString("sorting"), 0)))
				.map(r -> {
					JSONObject row = withUrls(server, r, "filepath", "contentfilepath");
					// a record with dates of its own (an integral-code activity) keeps them
					row.putIfAbsent("period", period);
					row.put("skuInfo", withUrls(server, r.getJSONObject("skuInfo"), "logopath"));
					return row;
				}).collect(Collectors.toList());
	}

	private static List<JSONObject> dictionary(Store store, java.util.function.Predicate<JSONObject> filter) {
		return store.list("dictionary").toJavaList(JSONObject.class).stream().filter(filter).map(v -> {
			JSONObject value = (JSONObject) v.clone();
			String set = STAMPED.get(value.getString("dataid"));
			if (set != null) {
				value.put("datavalue", Integer.toHexString(store.list(set).toJSONString().hashCode()));
			}
			return value;
		}).collect(Collectors.toList());
	}

	/** The page named by commandInfo currentPage (from 1; 0 counts as 1) and count. */
	static <T> List<T> page(List<T> all, BackendServer.Request req) {
		int count = number(req.arg("count"), 20);
		long from = (long) (Math.max(1, number(req.arg("currentPage"), 1)) - 1) * count;
		return all.stream().skip(Math.min(from, all.size())).limit(count).collect(Collectors.toList());
	}

	/** A copy with the named fields' relative paths made URLs of this server. */
	private static JSONObject withUrls(BackendServer server, JSONObject record, String... fields) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(record);
		for (String field : fields) {
			String path = copy.getString(field);
			if (path != null && !path.isEmpty() && !path.startsWith("http")) {
				copy.put(field, server.url(path));
			}
		}
		return copy;
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
