// Stand-in for the naming server: its endpoints and in-memory state, loaded at start from the
// data files in stubs/server/data (lexicon, regions, plans, master page, articles, seed user).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Naming {

	static final String ELEMENTS = "金木水火土";
	/** Index (in ELEMENTS) of the element that generates each element: 土生金, 水生木, 金生水, 木生火, 火生土. */
	static final int[] GENERATOR = { 4, 2, 0, 1, 3 };
	static final String NOTIFY = "http://api.example/index.php/index/index/notify";
	static final String AVATAR = "http://qm.example/upload/avatar/";

	record Ch(int id, String name, String pin, String five, int sex, int level) {}

	record Region(String id, String pid, String name, double lng) {}

	static class User {
		String id, openid, nickname, pic;
	}

	static class Collect {
		int id;
		String uid, sur, status;
		List<Ch> chars;

		String text() {
			StringBuilder sb = new StringBuilder();
			chars.forEach(c -> sb.append(c.name()));
			return sb.toString();
		}
	}

	/** A naming order from buy_power (unlocks self-chosen and/or recommended names). */
	static class Power {
		String number, uid, status, amount, payType, cityId, townId, areaId, sex, surname, isNum, birthday,
				solarTime, isSave;
		boolean paid;
	}

	/** A master order from order: listed once paid; order_status 1 (being worked on) until a result exists. */
	static class Order {
		int id;
		String number, uid, planId, payType, name, sex, num, date, city, fZodiac, mZodiac, taboo, appoint, ask,
				email, status, content;
		boolean paid;
	}

	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg);
		}
	}

	final List<Ch> lexicon = new ArrayList<>();
	final List<Region> regions = new ArrayList<>();
	final List<Map<String, Object>> plans = new ArrayList<>();
	final List<Map<String, Object>> articles = new ArrayList<>();
	final Map<String, String> master = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>(); // by identity (openid or WeChat code)
	final List<Collect> collects = new ArrayList<>();
	final List<Power> powers = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	int nextUser = 10001, nextCollect = 1, nextOrder = 1, serial = 0;

	Naming(File dir) throws IOException {
		for (String[] r : rows(dir, "lexicon.tsv")) {
			lexicon.add(new Ch(lexicon.size() + 1, r[0], r[1], r[2], Integer.parseInt(r[3]), Integer.parseInt(r[4])));
		}
		for (String[] r : rows(dir, "regions.tsv")) {
			regions.add(new Region(r[0], r[1], r[2], Double.parseDouble(r[3])));
		}
		for (String[] r : rows(dir, "plans.tsv")) {
			plans.add(map("plan_id", r[0], "plan_price", r[1], "plan_desc", r[2], "plan_pic", r[3]));
		}
		for (String[] r : rows(dir, "articles.tsv")) {
			articles.add(map("id", r[0], "title", r[1], "desc", r[2], "content", r[3], "pic", r[4], "time", r[5]));
		}
		for (String line : lines(dir, "master.txt")) {
			int eq = line.indexOf('=');
			master.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
		}
		for (String[] r : rows(dir, "seed.tsv")) {
			if (r[0].equals("user")) {
				User u = new User();
				u.id = r[1];
				u.openid = r[2];
				u.nickname = r[3];
				u.pic = r.length > 4 && !r[4].isEmpty() ? r[4] : AVATAR + u.id + ".png";
				users.put(u.openid, u);
			} else if (r[0].equals("order")) {
				Order o = new Order();
				o.id = nextOrder++;
				o.number = newNumber("M");
				o.uid = r[1];
				o.planId = r[2];
				o.name = r[3];
				o.sex = r[4];
				o.num = r[5];
				o.date = r[6];
				o.city = r[7];
				o.status = r[8];
				o.content = r.length > 9 ? r[9] : "";
				o.payType = "1";
				o.paid = true;
				orders.add(o);
			}
		}
	}

	static List<String> lines(File dir, String name) throws IOException {
		List<String> out = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				out.add(line);
			}
		}
		return out;
	}

	static List<String[]> rows(File dir, String name) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : lines(dir, name)) {
			out.add(line.split("\t", -1));
		}
		return out;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok() {
		return map("error", "0");
	}

	static Map<String, Object> ok(Object data) {
		return map("error", "0", "data", data);
	}

	static Map<String, Object> okMsg(String msg) {
		return map("error", "0", "msg", msg, "message", msg);
	}

	static Map<String, Object> fail(String msg) {
		return map("error", "1", "msg", msg, "message", msg);
	}

	static String need(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null || v.isEmpty()) {
			throw new Fail(key.equals("uid") ? "请先登录" : "缺少参数 " + key);
		}
		return v;
	}

	static String opt(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	synchronized Map<String, Object> call(String name, Map<String, String> p) {
		try {
			return switch (name) {
			case "login" -> login(p);
			case "set_province" -> ok(children("0"));
			case "set_city" -> setCity(p);
			case "sur_name" -> surName(p);
			case "groom_name" -> groomName(p);
			case "fine_name" -> fineName(p);
			case "is_collect" -> isCollect(p);
			case "groom_collect" -> groomCollect(p);
			case "collect_list" -> collectList(p);
			case "unlocked" -> unlocked(p);
			case "buy_power" -> buyPower(p);
			case "qiming_order" -> qimingOrder(p);
			case "plan" -> ok(plans);
			case "order" -> order(p);
			case "order_list" -> orderList(p);
			case "notify" -> notify(p);
			case "master" -> ok(map("master_video", master.get("master_video"), "master_desc", master.get("master_desc"),
					"master_serve", master.get("master_serve"), "master_flow", master.get("master_flow"),
					"master_show", master.get("master_show")));
			case "pic_show" -> ok(map("pic_content", master.get("pic_content")));
			case "lore" -> ok(articles);
			case "back" -> back(p);
			default -> fail("接口不存在: " + name);
			};
		} catch (Fail e) {
			return fail(e.getMessage());
		}
	}

	String newNumber(String prefix) {
		return prefix + System.currentTimeMillis() + String.format("%04d", ++serial);
	}

	// ---- users ----

	Map<String, Object> login(Map<String, String> p) {
		String type = need(p, "login_type");
		String identity, nickname = opt(p, "nickname");
		if (type.equals("1")) { // WeChat: the code stands for the WeChat identity
			identity = p.getOrDefault("code", "").isEmpty() ? need(p, "openid") : p.get("code");
			if (nickname.isEmpty()) {
				nickname = "微信用户";
			}
		} else if (type.equals("2")) {
			identity = need(p, "openid");
			if (nickname.isEmpty()) {
				nickname = "QQ用户";
			}
		} else {
			throw new Fail("login_type 应为 1 或 2");
		}
		User u = users.get(identity);
		if (u == null) {
			u = new User();
			while (userById(String.valueOf(nextUser)) != null) {
				nextUser++;
			}
			u.id = String.valueOf(nextUser++);
			u.openid = identity;
			u.nickname = nickname;
			u.pic = AVATAR + u.id + ".png";
			users.put(identity, u);
		} else if (!opt(p, "nickname").isEmpty()) {
			u.nickname = nickname;
		}
		if (!opt(p, "pic").isEmpty()) {
			u.pic = p.get("pic");
		}
		return ok(map("user_id", u.id, "user_nickname", u.nickname, "user_pic", u.pic));
	}

	User userById(String id) {
		return users.values().stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
	}

	// ---- regions ----

	Map<String, Object> setCity(Map<String, String> p) {
		String pid = need(p, "pid");
		if (region(pid) == null) {
			throw new Fail("地区不存在: " + pid);
		}
		return ok(children(pid));
	}

	List<Object> children(String pid) {
		List<Object> out = new ArrayList<>();
		for (Region r : regions) {
			if (r.pid().equals(pid)) {
				// minutes between local mean time and UTC+8 (120°E); level 1 east (add), 2 west (subtract)
				long minutes = Math.round(Math.abs((r.lng() - 120) * 4));
				out.add(map("id", r.id(), "name", r.name(), "solar_time", String.valueOf(minutes), "level",
						r.lng() >= 120 ? "1" : "2"));
			}
		}
		return out;
	}

	Region region(String id) {
		return regions.stream().filter(r -> r.id().equals(id)).findFirst().orElse(null);
	}

	// ---- characters and names ----

	Ch ch(String id) {
		try {
			int i = Integer.parseInt(id);
			if (i >= 1 && i <= lexicon.size()) {
				return lexicon.get(i - 1);
			}
		} catch (NumberFormatException e) {
			// falls through
		}
		throw new Fail("字不存在: " + id);
	}

	Map<String, Object> surName(Map<String, String> p) {
		String sur = need(p, "sur");
		List<Object> out = new ArrayList<>();
		sur.codePoints().forEach(cp -> {
			String s = new String(Character.toChars(cp));
			lexicon.stream().filter(c -> c.name().equals(s)).findFirst().ifPresent(c -> out.add(map("lexicon_id",
					String.valueOf(c.id()), "lexicon_name", c.name(), "lexicon_pin", c.pin(), "lexicon_wuxing", c.five())));
		});
		if (out.isEmpty()) {
			throw new Fail("未找到姓氏: " + sur);
		}
		return ok(out);
	}

	static int sex(Map<String, String> p) {
		String sex = need(p, "sex");
		if (!sex.equals("1") && !sex.equals("2")) {
			throw new Fail("sex 应为 1 或 2");
		}
		return Integer.parseInt(sex);
	}

	static int element(Map<String, String> p) {
		String five = need(p, "five");
		if (five.length() != 1 || five.charAt(0) < '1' || five.charAt(0) > '5') {
			throw new Fail("five 应为 1 到 5");
		}
		return five.charAt(0) - '1';
	}

	/** Given-name characters for a sex (sex-0 ones included) and element, lowest level first. */
	List<Ch> chars(int sex, int element, int level) {
		String five = String.valueOf(ELEMENTS.charAt(element));
		List<Ch> out = new ArrayList<>();
		for (int lv = 1; lv <= 3; lv++) {
			for (Ch c : lexicon) {
				if (c.level() == lv && (level == 0 || level == lv) && c.five().equals(five)
						&& (c.sex() == 0 || c.sex() == sex)) {
					out.add(c);
				}
			}
		}
		return out;
	}

	Map<String, Object> groomName(Map<String, String> p) {
		int sex = sex(p), element = element(p);
		String num = need(p, "num"), mode = need(p, "mode");
		if (!mode.equals("1") && !mode.equals("2") && !mode.equals("3")) {
			throw new Fail("mode 应为 1、2 或 3");
		}
		List<Ch> chars = chars(sex, element, Integer.parseInt(mode));
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < chars.size(); i++) { // double names: first ("2") and second ("3") alternate
			Ch c = chars.get(i);
			out.add(map("fonts_id", String.valueOf(c.id()), "fonts_name", c.name(), "fonts_pin", c.pin(),
					"fonts_five", c.five(), "fonts_num", num.equals("1") ? "1" : i % 2 == 0 ? "2" : "3"));
		}
		return ok(out);
	}

	/**
	 * Recommended names: characters of the wanted element, then (single names) those of the
	 * element that generates it; double names pair each wanted-element character with the next
	 * one and with one generating-element character. groom_id encodes the pair as id1*1000+id2.
	 * Only the first three unless the user's paid buy_power orders unlock recommended names.
	 */
	Map<String, Object> fineName(Map<String, String> p) {
		int sex = sex(p), element = element(p);
		String status = need(p, "status"), uid = opt(p, "uid");
		boolean single = status.equals("1");
		boolean paid = (unlockBits(uid, String.valueOf(sex), null, status) & 2) != 0;
		List<Ch> own = chars(sex, element, 0), gen = chars(sex, GENERATOR[element], 0);
		List<List<Ch>> names = new ArrayList<>();
		if (single) {
			own.forEach(c -> names.add(List.of(c)));
			gen.forEach(c -> names.add(List.of(c)));
		} else {
			for (int i = 0; i < own.size(); i++) {
				Ch a = own.get(i), b = own.get((i + 1) % own.size());
				if (a != b) {
					names.add(List.of(a, b));
				}
				if (!gen.isEmpty()) {
					names.add(List.of(a, gen.get(i % gen.size())));
				}
			}
		}
		List<Object> out = new ArrayList<>();
		for (List<Ch> n : names.subList(0, paid ? names.size() : Math.min(3, names.size()))) {
			String text = n.size() == 1 ? n.get(0).name() : n.get(0).name() + n.get(1).name();
			boolean collected = !uid.isEmpty()
					&& collects.stream().anyMatch(c -> c.uid.equals(uid) && c.text().equals(text));
			if (n.size() == 1) {
				out.add(map("groom_id", "", "fonts_status", "1", "fonts_id", String.valueOf(n.get(0).id()),
						"fonts_name", text, "fonts_id_one_name", "", "fonts_id_two_name", "", "isCollect", collected));
			} else {
				out.add(map("groom_id", String.valueOf(n.get(0).id() * 1000 + n.get(1).id()), "fonts_status", "2",
						"fonts_id", "", "fonts_name", text, "fonts_id_one_name", n.get(0).name(),
						"fonts_id_two_name", n.get(1).name(), "isCollect", collected));
			}
		}
		return map("error", "0", "groom_name", out);
	}

	// ---- collections ----

	/** The name characters a collect request points at (status 1 fonts_id, 3 fonts_id_one+two, 2 groom_id). */
	List<Ch> named(Map<String, String> p) {
		String status = need(p, "status");
		switch (status) {
		case "1":
			return List.of(ch(need(p, "fonts_id")));
		case "3":
			return List.of(ch(need(p, "fonts_id_one")), ch(need(p, "fonts_id_two")));
		case "2":
			String g = need(p, "groom_id");
			try {
				int id = Integer.parseInt(g);
				return List.of(ch(String.valueOf(id / 1000)), ch(String.valueOf(id % 1000)));
			} catch (NumberFormatException | Fail e) {
				throw new Fail("名字不存在: " + g);
			}
		default:
			throw new Fail("status 应为 1、2 或 3");
		}
	}

	Collect findCollect(String uid, String sur, List<Ch> chars) {
		String text = chars.stream().map(Ch::name).reduce("", String::concat);
		return collects.stream().filter(c -> c.uid.equals(uid) && c.sur.equals(sur) && c.text().equals(text))
				.findFirst().orElse(null);
	}

	Map<String, Object> isCollect(Map<String, String> p) {
		try {
			String uid = need(p, "uid"), sur = need(p, "sur");
			Map<String, Object> m = ok();
			m.put("is_collect", findCollect(uid, sur, named(p)) == null ? "0" : "1");
			return m;
		} catch (Fail e) { // the caller reads is_collect even on an error
			Map<String, Object> m = fail(e.getMessage());
			m.put("is_collect", "0");
			return m;
		}
	}

	Map<String, Object> groomCollect(Map<String, String> p) {
		String uid = need(p, "uid"), sur = need(p, "sur"), status = need(p, "status");
		List<Ch> chars = named(p);
		Collect c = findCollect(uid, sur, chars);
		if (c != null) {
			collects.remove(c);
			return okMsg("取消收藏");
		}
		c = new Collect();
		c.id = nextCollect++;
		c.uid = uid;
		c.sur = sur;
		c.status = status;
		c.chars = chars;
		collects.add(c);
		return okMsg("收藏成功");
	}

	Map<String, Object> collectList(Map<String, String> p) {
		String uid = need(p, "uid");
		List<Object> out = new ArrayList<>();
		for (Collect c : collects) {
			if (c.uid.equals(uid)) {
				out.add(map("collect_id", String.valueOf(c.id), "surname", c.sur, "name", c.text(), "full_name",
						c.sur + c.text(), "status", c.status));
			}
		}
		return ok(out);
	}

	// ---- naming orders (buy_power) ----

	static final Map<String, String> POWER_PRICES = Map.of("1", "19.00", "2", "29.00", "3", "39.00");

	Map<String, Object> unlocked(Map<String, String> p) {
		Map<String, Object> m = ok();
		m.put("is_unlocked", String.valueOf(
				unlockBits(need(p, "uid"), need(p, "sex"), need(p, "surname"), need(p, "is_num"))));
		return m;
	}

	/** What the user's paid buy_power orders unlock (1 self-chosen, 2 recommended); a null surname matches any. */
	int unlockBits(String uid, String sex, String surname, String isNum) {
		int bits = 0;
		for (Power w : powers) {
			if (w.paid && w.uid.equals(uid) && w.sex.equals(sex) && (surname == null || w.surname.equals(surname))
					&& w.isNum.equals(isNum)) {
				bits |= Integer.parseInt(w.status);
			}
		}
		return bits;
	}

	Map<String, Object> buyPower(Map<String, String> p) {
		Power w = new Power();
		w.uid = need(p, "uid");
		w.status = need(p, "power_status");
		w.amount = POWER_PRICES.get(w.status);
		if (w.amount == null) {
			throw new Fail("power_status 应为 1、2 或 3");
		}
		w.payType = need(p, "pay_type");
		w.sex = need(p, "sex");
		w.surname = need(p, "surname");
		w.isNum = need(p, "is_num");
		w.areaId = need(p, "area_id");
		w.birthday = need(p, "birthday");
		w.cityId = opt(p, "city_id");
		w.townId = opt(p, "town_id");
		w.solarTime = opt(p, "solar_time");
		w.isSave = opt(p, "is_save");
		w.number = newNumber("P");
		powers.add(w);
		Map<String, Object> m = ok();
		m.putAll(map("power_amount", w.amount, "power_number", w.number, "wc_notify", NOTIFY, "ali_notify", NOTIFY));
		return m;
	}

	Map<String, Object> qimingOrder(Map<String, String> p) {
		String uid = need(p, "uid");
		List<Object> out = new ArrayList<>();
		for (Power w : powers) {
			if (w.uid.equals(uid)) {
				Region area = region(w.areaId);
				out.add(map("power_number", w.number, "power_status", w.status, "power_amount", w.amount, "sex", w.sex,
						"is_num", w.isNum, "surname", w.surname, "birthday", w.birthday, "town_name",
						area == null ? "" : area.name(), "pay_status", w.paid ? "1" : "0", "solar_time", w.solarTime,
						"is_save", w.isSave, "used_name", w.surname));
			}
		}
		return ok(out);
	}

	// ---- master orders ----

	Map<String, Object> plan(String id) {
		return plans.stream().filter(m -> m.get("plan_id").equals(id)).findFirst()
				.orElseThrow(() -> new Fail("方案不存在: " + id));
	}

	Map<String, Object> order(Map<String, String> p) {
		Order o = new Order();
		o.uid = need(p, "uid");
		o.planId = need(p, "plan_id");
		Map<String, Object> plan = plan(o.planId);
		o.payType = need(p, "pay_type");
		o.name = need(p, "order_name");
		o.sex = need(p, "order_sex");
		o.num = need(p, "order_num");
		o.date = need(p, "order_date");
		o.city = opt(p, "order_city");
		o.fZodiac = opt(p, "f_zodiac");
		o.mZodiac = opt(p, "m_zodiac");
		o.taboo = opt(p, "order_taboo");
		o.appoint = opt(p, "appoint_name");
		o.ask = opt(p, "order_ask");
		o.email = opt(p, "order_email");
		o.id = nextOrder++;
		o.number = newNumber("M");
		o.status = "1";
		o.content = "";
		orders.add(o);
		Map<String, Object> m = ok();
		m.putAll(map("pay_money", plan.get("plan_price"), "order_number", o.number, "ali_notify", NOTIFY, "wc_notify",
				NOTIFY));
		return m;
	}

	Map<String, Object> orderList(Map<String, String> p) {
		String uid = need(p, "uid");
		List<Object> out = new ArrayList<>();
		for (Order o : orders) {
			if (o.paid && o.uid.equals(uid)) {
				out.add(map("id", String.valueOf(o.id), "order_number", o.number, "plan_id", o.planId, "order_sex", o.sex,
						"order_num", o.num, "order_name", o.name, "order_date", o.date, "order_city", o.city,
						"order_status", o.status, "order_centent", o.content, "order_img", plan(o.planId).get("plan_pic")));
			}
		}
		return ok(out);
	}

	/** The payment provider's call: marks a naming order or a master order paid. */
	Map<String, Object> notify(Map<String, String> p) {
		String number = need(p, "order_number");
		for (Power w : powers) {
			if (w.number.equals(number)) {
				w.paid = true;
				return okMsg("支付成功");
			}
		}
		for (Order o : orders) {
			if (o.number.equals(number)) {
				o.paid = true;
				return okMsg("支付成功");
			}
		}
		throw new Fail("订单不存在: " + number);
	}

	Map<String, Object> back(Map<String, String> p) {
		Map<String, Object> f = map("back_id", String.valueOf(feedback.size() + 1), "uid", need(p, "uid"), "back_type",
				need(p, "back_type"), "back_desc", need(p, "back_desc"), "back_tel", need(p, "back_tel"));
		feedback.add(f);
		return okMsg("提交成功");
	}
}
