package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Operations of the receipt photo flow: the upload of a receipt's pages (a zip in a multipart
 * body) and the submit of the receipt with its picked goods. Tables:
 * "receiptUploads" (by receiptskey: userkey, pages, location, zip bytes, uploadtime) and
 * "receipts" (by receiptskey: userkey, receiptskey, goods [{activitykey, skukey, skuname, filepath,
 * rebatepoints}], pages, status "pending", submittime), the submitted receipts awaiting review.
 */
class TicketOperations {

	static void register(BackendServer server) {
		Store store = server.store;

		// POST .../upLoadPicture.do?uuid=USERKEY&location=LON L LAT L NAME ..., part "userfile" = ticket.zip
		server.on("upLoadPicture.do", req -> {
			Map<String, String> query = query(req.uri.getRawQuery());
			String userkey = query.getOrDefault("uuid", "");
			if (!store.table("users").containsKey(userkey)) {
				return BackendServer.reply(0, 1, "用户不存在", null);
			}
			byte[] zip = part(req.body, "userfile");
			JSONArray pages = zip == null ? new JSONArray() : pages(zip);
			if (pages.isEmpty()) {
				return BackendServer.reply(0, 2, "小票图片无效", null);
			}
			JSONObject upload = new JSONObject(true);
			synchronized (store) {
				upload.put("receiptskey", String.format("R%05d", store.table("receiptUploads").size() + 1));
				upload.put("userkey", userkey);
				upload.put("pages", pages);
				upload.put("location", query.getOrDefault("location", ""));
				upload.put("uploadtime", now());
				upload.put("zip", zip);
				store.table("receiptUploads").put(upload.getString("receiptskey"), upload);
			}
			JSONObject info = new JSONObject(true);
			info.put("receiptskey", upload.getString("receiptskey"));
			info.put("picturecount", pages.size());
			JSONObject reply = new JSONObject(true);
			reply.put("vgnRebateReceiptsInfoM", info);
			return BackendServer.ok(reply);
		});

		// the user's own uploaded receipt, once, with goods of the rebate list that are for sale
		server.on("uploadReceiptSelSku", req -> {
			JSONObject info = req.cmd().getJSONObject("vpsRebateReceiptsPreselectionInfo");
			String userkey = info == null ? "" : info.getString("userkey");
			String key = info == null ? "" : info.getString("receiptskey");
			JSONObject upload = key == null ? null : store.table("receiptUploads").get(key);
			if (upload == null || !upload.getString("userkey").equals(userkey)) {
				return BackendServer.reply(0, 1, "小票不存在", null);
			}
			Map<String, JSONObject> rebates = new HashMap<>();
			store.list("rebates").toJavaList(JSONObject.class).forEach(r -> rebates.put(r.getString("activitykey"), r));
			JSONArray goods = new JSONArray();
			JSONArray picked = req.cmd().getJSONArray("selList");
			for (int i = 0; picked != null && i < picked.size(); i++) {
				JSONObject rebate = rebates.get(picked.getJSONObject(i).getString("activitykey"));
				JSONObject sku = rebate == null ? null : rebate.getJSONObject("skuInfo");
				String skukey = picked.getJSONObject(i).getString("skukey");
				// an activity for sale, and its own product when the app names one
				if (rebate == null || "1".equals(rebate.getString("slestatus")) || skukey != null && !skukey.equals(sku.getString("skukey"))) {
					return BackendServer.reply(0, 3, "所选商品不可返利", null);
				}
				JSONObject item = new JSONObject(true);
				item.put("activitykey", rebate.getString("activitykey"));
				item.put("skukey", sku.getString("skukey"));
				item.put("skuname", sku.getString("skuname"));
				item.put("filepath", rebate.getString("filepath"));
				item.put("rebatepoints", rebate.getString("rebatepoints"));
				goods.add(item);
			}
			JSONObject receipt = new JSONObject(true);
			receipt.put("userkey", userkey);
			receipt.put("receiptskey", key);
			receipt.put("goods", goods);
			receipt.put("pages", upload.getJSONArray("pages").size());
			receipt.put("status", "pending");
			receipt.put("submittime", now());
			if (store.table("receipts").putIfAbsent(key, receipt) != null) {
				return BackendServer.reply(0, 2, "该小票已提交", null);
			}
			return BackendServer.reply(0, 0, "小票已提交，审核通过后返利将发到您的账户", null);
		});
	}

	/** How many of the user's submitted receipts await review (the mine page's auditingTicketCont). */
	static long pending(Store store, String userkey) {
		Map<String, JSONObject> receipts = store.table("receipts");
		synchronized (receipts) {
			return receipts.values().stream().filter(r -> r.getString("userkey").equals(userkey) && "pending".equals(r.getString("status"))).count();
		}
	}

	/** The bytes of the named part of a multipart/form-data body (its boundary is its first line). */
	static byte[] part(byte[] body, String name) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		if (!text.startsWith("--") || eol < 0) {
			return null;
		}
		String boundary = "\r\n" + text.substring(0, eol);
		for (int from = eol + 2, end; (end = text.indexOf(boundary, from)) >= 0; from = end + boundary.length() + 2) {
			int head = text.indexOf("\r\n\r\n", from);
			if (head >= 0 && head < end && text.substring(from, head).contains("name=\"" + name + "\"")) {
				return Arrays.copyOfRange(body, head + 4, end);
			}
		}
		return null;
	}

	/** The names of the JPEG pages in a zip, none when it is no zip. */
	private static JSONArray pages(byte[] zip) {
		JSONArray pages = new JSONArray();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				byte[] data = in.readAllBytes();
				if (e.getName().endsWith(".jpg") && data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
					pages.add(e.getName());
				}
			}
		} catch (IOException e) {
			pages.clear();
		}
		return pages;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
