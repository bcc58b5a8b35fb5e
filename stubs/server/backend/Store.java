package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in backend's state, in memory. A data set is seeded from backend/data/NAME.json (on the
 * class path) the first time it is asked for and is then changed in place; a set with no file starts
 * empty. Tables hold records by key (users, codes, ...). Callers synchronize on the store when they
 * change a set.
 */
public class Store {

	private final Map<String, Object> sets = new HashMap<>();
	private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();

	/** A data set that is a JSON array. */
	public synchronized JSONArray list(String name) {
		return (JSONArray) sets.computeIfAbsent(name, n -> {
			String text = read(n);
			return text == null ? new JSONArray() : JSON.parseArray(text);
		});
	}

	/** A data set that is a JSON object. */
	public synchronized JSONObject config(String name) {
		return (JSONObject) sets.computeIfAbsent(name, n -> {
			String text = read(n);
			return text == null ? new JSONObject() : JSON.parseObject(text);
		});
	}

	/** Records by key, e.g. table("users"), seeded from backend/data/NAME.json (an object of records by key) when it exists. */
	public synchronized Map<String, JSONObject> table(String name) {
		return tables.computeIfAbsent(name, n -> {
			Map<String, JSONObject> records = Collections.synchronizedMap(new LinkedHashMap<>());
			String text = read(n);
			if (text != null)
				JSON.parseObject(text).forEach((key, record) -> records.put(key, (JSONObject) record));
			return records;
		});
	}

	/** The current rebate period: this calendar month, as {startdate, enddate, periodname}. */
	public JSONObject period() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		String start = f.format(c.getTime());
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		String end = f.format(c.getTime());
		JSONObject period = new JSONObject(true);
		period.put("startdate", start);
		period.put("enddate", end);
		period.put("periodname", start + "-" + end);
		return period;
	}

	private static String read(String name) {
		try (InputStream in = Store.class.getResourceAsStream("data/" + name + ".json")) {
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
