package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server holds, in memory. Each kind of record is a list of a plain class, kept by
 * all(Class): an area adds a kind by adding its class. The server runs each request while holding
 * this object's lock.
 */
public class State {
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The data file: what the platform holds before any user acts. */
	public final JsonObject data;
	private final Map<Class<?>, List<?>> tables = new HashMap<Class<?>, List<?>>();
	private int lastId = 1000;
	/** The last SMS code sent to each phone. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** The code of the last captcha image served. */
	public String captcha = "";
	/** Forgot-password sessions: session_id to uid, each good for one reset. */
	public final Map<String, Integer> sessions = new HashMap<String, Integer>();

	State(JsonObject data) {
		this.data = data;
		reset();
	}

	/** Back to what the data file holds: no users or records, the products as listed there. */
	public synchronized void reset() {
		tables.clear();
		smsCodes.clear();
		sessions.clear();
		captcha = "";
		all(Product.class).addAll(data("products", Product.class));
		all(Bank.class).addAll(data("banks", Bank.class));
		all(Area.class).addAll(data("areas", Area.class));
		all(Article.class).addAll(data("articles", Article.class));
		all(Banner.class).addAll(data("banners", Banner.class));
	}

	/** Reads the data file (zjwl.data, default stubs/server/data.json). */
	public static State load() throws IOException {
		String file = System.getProperty("zjwl.data", "stubs/server/data.json");
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return new State(JsonParser.parseString(text).getAsJsonObject());
	}

	/** A section of the data file, as a list of type (empty if the file has no such section). */
	public <T> List<T> data(String section, Class<T> type) {
		List<T> list = new ArrayList<T>();
		JsonArray array = data.has(section) ? data.getAsJsonArray(section) : new JsonArray();
		for (int i = 0; i < array.size(); i++) {
			list.add(StubServer.GSON.fromJson(array.get(i), type));
		}
		return list;
	}

	/** The records of a kind, in the order they were added. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> all(Class<T> type) {
		List<T> list = (List<T>) tables.get(type);
		if (list == null) {
			list = new ArrayList<T>();
			tables.put(type, list);
		}
		return list;
	}

	/** A new id, above every id of the data file. */
	public synchronized int nextId() {
		return ++lastId;
	}

	/** Now, in epoch seconds. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The product of id, or null. */
	public synchronized Product product(int id) {
		for (Product p : all(Product.class)) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	public synchronized User user(int uid) {
		for (User u : all(User.class)) {
			if (u.uid == uid) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByName(String username) {
		for (User u : all(User.class)) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByToken(String token) {
		for (User u : all(User.class)) {
			if (!token.isEmpty() && u.oauth_token.equals(token)) {
				return u;
			}
		}
		return null;
	}

	/** Registers a user whose phone (verified) is the username. */
	public synchronized User addUser(String username, String password, int inviter) {
		User u = new User();
		u.uid = nextId();
		u.username = username;
		u.phone = username;
		u.phone_status = 1;
		u.password = password;
		u.inviter = inviter;
		u.addtime = now();
		all(User.class).add(u);
		return u;
	}

	/** For tests: a new user with an unused phone, password "abc12345", logged in. */
	public synchronized User newUser() {
		User u = addUser(String.format("139%08d", nextId()), "abc12345", 0);
		login(u);
		return u;
	}

	/** Starts a session: new tokens, so an older token of this user answers res_code 4. */
	public synchronized void login(User u) {
		u.oauth_token = token();
		u.refresh_token = token();
	}

	/** "Sends" a new 6-digit SMS code to phone: the last one sent is the one that counts. */
	public synchronized String sendSms(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	/** Whether code is the last one sent to phone; a matching code is used up. */
	public synchronized boolean useSms(String phone, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	public static String token() {
		return String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
	}
}
