package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The user's messages: table "messages" by message key (messagekey, userkey, messagetitle,
 * messagecontent, sendtime "yyyy-MM-dd HH:mm:ss", read "0"/"1"). The stand-in's own events add
 * them through add(): a registration, a credited code, a recharge, a receipt's review. The list
 * gives those sent since requesttime, newest first; updatestatus marks all of the user's read,
 * and unread() is the mine page's infoUnreadCont.
 */
public class MessageOperations {

	static void register(BackendServer server) {
		Store store = server.store;

		server.on("app_mymessage_list", req -> {
			if (!store.table("users").containsKey(req.arg("userkey"))) {
				return BackendServer.reply(1, 0, "账号不存在", null);
			}
			String since = req.arg("requesttime");
			List<JSONObject> rows = mine(store, req.arg("userkey")).stream().filter(m -> m.getString("sendtime").compareTo(since) >= 0)
					.sorted(Comparator.comparing((JSONObject m) -> m.getString("sendtime")).thenComparing(m -> m.getString("messagekey")).reversed())
					.collect(Collectors.toList());
			JSONObject reply = new JSONObject(true);
			reply.put("objList", StartOperations.page(rows, req));
			return BackendServer.ok(reply);
		});

		server.on("app_mymessage_updatestatus", req -> {
			List<JSONObject> unread = mine(store, req.arg("userkey")).stream().filter(m -> "0".equals(m.getString("read"))).collect(Collectors.toList());
			unread.forEach(m -> m.put("read", "1"));
			JSONObject reply = new JSONObject(true);
			reply.put("count", unread.size());
			return BackendServer.ok(reply);
		});
	}

	/** A new unread message for the user, sent now. */
	public static void add(Store store, String userkey, String title, String content) {
		Map<String, JSONObject> messages = store.table("messages");
		synchronized (messages) {
			JSONObject message = new JSONObject(true);
			message.put("messagekey", String.format("M%05d", messages.size() + 1));
			message.put("userkey", userkey);
			message.put("messagetitle", title);
			message.put("messagecontent", content);
			message.put("sendtime", TicketOperations.now());
			message.put("read", "0");
			messages.put(message.getString("messagekey"), message);
		}
	}

	/** How many of the user's messages are unread. */
	static long unread(Store store, String userkey) {
		return mine(store, userkey).stream().filter(m -> "0".equals(m.getString("read"))).count();
	}

	private static List<JSONObject> mine(Store store, String userkey) {
		return GiftOperations.mine(store.table("messages"), userkey);
	}
}
