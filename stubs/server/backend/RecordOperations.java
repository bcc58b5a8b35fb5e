package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * The user's rebate records (the mine page's "my rebates"), read from the tables other operations
 * write: submitted receipts ("receipts", TicketOperations), scanned codes ("scans", ScanOperations),
 * recharges ("exchanges", ExchangeOperations), and the activity rebates of table "activityrebates"
 * (seeded from data/activityrebates.json: userkey, activityName, reducePoints, reduceTime). Points
 * are fen: money = points / 100. Lists are newest first and paged by currentPage/count; an empty
 * page is businessCode 1. A record is unread until updateMyUnreadMsgCont (GiftOperations) sets its
 * "read" to "1"; unread types 1-4 are the records page's rows, whose counts the login and
 * queryOwerInfo replies carry (unread()).
 */
class RecordOperations {

	/** the tables of unread types 1..4 and the reply fields of their unread counts */
	static final String[] TABLES = {"receipts", "scans", "activityrebates", "exchanges"};
	static final String[] COUNTS = {"marketUnreadCont", "sweepUnreadCont", "activityUnreadCont", "rechargeUnreadCont"};
	/** the time field of each table's records, "yyyy-MM-dd HH:mm:ss" */
	static final String[] TIMES = {"submittime", "time", "reduceTime", "time"};

	static void register(BackendServer server) {
		Store store = server.store;
		ToIntFunction<JSONObject> receiptPoints = r -> r.getJSONArray("goods").stream().mapToInt(g -> ((JSONObject) g).getIntValue("rebatepoints")).sum();
		ToIntFunction<JSONObject> scanPoints = s -> s.getIntValue("points");
		ToIntFunction<JSONObject> activityPoints = a -> a.getIntValue("reducePoints");

		// supermarket rebates: the submitted receipts of the year and month asked (either may be ""), each with its goods
		server.on("vpsRebateReceiptsProfitInfo/index.do#appmarketrebate", req -> {
			String year = req.arg("year"), month = req.arg("month");
			List<JSONObject> receipts = mine(store, 0, req.arg("userkey")).stream().filter(r -> r.getString("submittime").startsWith(year)
					&& (month.isEmpty() || r.getString("submittime").substring(5, 7).equals(month))).collect(Collectors.toList());
			JSONObject reply = new JSONObject(true);
			reply.put("vpsRebateReceiptsProfitInfo", totals(receipts, receiptPoints, "totalpoint"));
			return page(req, "rebateReceiptList", receipts, reply, r -> {
				JSONArray profits = new JSONArray();
				for (Object item : r.getJSONArray("goods")) {
					JSONObject goods = (JSONObject) item, sku = new JSONObject(true), profit = new JSONObject(true);
					sku.put("skuname", goods.getString("skuname"));
					profit.put("skuInfo", sku);
					profit.put("filepath", server.url(goods.getString("filepath")));
					profit.put("earncounts", "1");
					profit.put("totalmoney", money(goods.getIntValue("rebatepoints")));
					profit.put("earnprofits", goods.getString("rebatepoints"));
					profits.add(profit);
				}
				JSONObject row = new JSONObject(true);
				row.put("approvaltime", r.getString("submittime").substring(0, 10));
				row.put("totalmoney", money(receiptPoints.applyAsInt(r)));
				row.put("ifread", "1".equals(r.getString("read")) ? "1" : "0");
				row.put("receiptskey", r.getString("receiptskey"));
				row.put("profitList", profits);
				return row;
			});
		});
		server.on("vpsRebateReceiptsProfitInfo/index.do#appmarketrebatestatistics",
				req -> statistics(store, req, 0, "statistics", receiptPoints, "statisreceipt"));

		server.on("integralcode/index.do#newappsweeprebate", req -> page(req, "objList", mine(store, 1, req.arg("userkey")), new JSONObject(true), s -> {
			JSONObject row = new JSONObject(true);
			row.put("usedate", s.getString("time"));
			row.put("skuname", s.getString("skuname"));
			row.put("totalmoney", money(s.getIntValue("points")));
			return row;
		}));
		server.on("integralcode/index.do#appmarketrebatestatistics", req -> statistics(store, req, 1, "obj", scanPoints, "totalpoint"));

		server.on("vpsNewuserTaskInfo/index.do#newappactivityrebate", req -> page(req, "objList", mine(store, 2, req.arg("userkey")), new JSONObject(true), a -> {
			JSONObject row = new JSONObject(true);
			row.put("reduceTime", a.getString("reduceTime"));
			row.put("activityName", a.getString("activityName"));
			row.put("reducePoints", a.getString("reducePoints"));
			row.put("totalmoney", money(a.getIntValue("reducePoints")));
			return row;
		}));
		server.on("vpsNewuserTaskInfo/index.do#appmarketrebatestatistics", req -> statistics(store, req, 2, "obj", activityPoints, "totalpoint"));

		// recharges: the points spent and the yuan of credit they bought
		server.on("exchange/exchange.do#newapprecharge", req -> page(req, "objList", mine(store, 3, req.arg("userkey")), new JSONObject(true), e -> {
			JSONObject row = new JSONObject(true);
			row.put("submittime", e.getString("time"));
			row.put("currentmobile", e.getString("mobile"));
			row.put("rechargemoney", e.getString("money"));
			return row;
		}));
		server.on("exchange/exchange.do#appmarketrebatestatistics", req -> {
			if (!store.table("users").containsKey(req.arg("userkey"))) {
				return BackendServer.reply(1, 0, "请先登录", null);
			}
			List<JSONObject> exchanges = mine(store, 3, req.arg("userkey"));
			JSONObject exchange = new JSONObject(true);
			exchange.put("totalpoint", String.valueOf(exchanges.stream().mapToInt(e -> e.getIntValue("points")).sum()));
			exchange.put("totalmoney", String.format("%.2f", exchanges.stream().mapToDouble(e -> e.getDoubleValue("money")).sum()));
			JSONObject reply = new JSONObject(true);
			reply.put("exchange", exchange);
			return BackendServer.ok(reply);
		});
	}

	/** Puts the user's four unread counts (the records page's badges) into a user reply. */
	static void unread(Store store, String userkey, JSONObject reply) {
		for (int i = 0; i < TABLES.length; i++) {
			reply.put(COUNTS[i], String.valueOf(mine(store, i, userkey).stream().filter(r -> !"1".equals(r.getString("read"))).count()));
		}
	}

	/** The user's records of the table of unread type index + 1, newest first. */
	private static List<JSONObject> mine(Store store, int index, String userkey) {
		List<JSONObject> records = GiftOperations.mine(store.table(TABLES[index]), userkey);
		Collections.reverse(records);
		records.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(TIMES[index]))).reversed());
		return records;
	}

	/** The page asked for of the records as rows under the key, with the reply's other fields; none is businessCode 1. */
	private static Object page(BackendServer.Request req, String key, List<JSONObject> records, JSONObject reply, Function<JSONObject, JSONObject> row) {
		List<JSONObject> rows = StartOperations.page(records, req).stream().map(row).collect(Collectors.toList());
		if (rows.isEmpty()) {
			return BackendServer.reply(0, 1, "暂无记录", reply);
		}
		reply.put(key, rows);
		return BackendServer.ok(reply);
	}

	/** The user's totals of one list under the key: points (as the field named) and money. */
	private static Object statistics(Store store, BackendServer.Request req, int index, String key, ToIntFunction<JSONObject> points, String pointField) {
		if (!store.table("users").containsKey(req.arg("userkey"))) {
			return BackendServer.reply(1, 0, "请先登录", null);
		}
		JSONObject reply = new JSONObject(true);
		reply.put(key, totals(mine(store, index, req.arg("userkey")), points, pointField));
		return BackendServer.ok(reply);
	}

	private static JSONObject totals(List<JSONObject> records, ToIntFunction<JSONObject> points, String pointField) {
		int sum = records.stream().mapToInt(points).sum();
		JSONObject totals = new JSONObject(true);
		totals.put(pointField, String.valueOf(sum));
		totals.put("totalmoney", money(sum));
		return totals;
	}

	private static String money(int points) {
		return String.format("%.2f", points / 100.0);
	}
}
