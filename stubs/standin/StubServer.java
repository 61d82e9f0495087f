/*
 * Runs one handler on two HTTPS ports of a loopback address. Each request is routed by its path to
 * a method that builds a JSON or text reply from the query and form parameters merged together,
 * and an unknown path falls back to the files map. start must come before any client call, and
 * start and stop are synchronized so the server list is made and cleared under one lock. Role and
 * error reports go into shared lists, and accounts stay in in-memory maps until the JVM ends.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import net.lanralor.sdk.net.MD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the SDK talks to, which are not rebuilt: the user centre
 * (api.usercenter.example:18080), the GameView server (gameview.example), the ads server
 * (ads.example) and the error-report server (pay.example). stubs/hosts maps those names to
 * 127.0.0.7, where this listens for HTTPS on ports 443 and 18080. Every answer is worked out from
 * the request.
 */
public class StubServer implements HttpHandler {
	public static final String ADDRESS = "127.0.0.7";
	/** The amounts the GameView server sells a Google Play pack for. */
	private static final List<Integer> PACK_AMOUNTS = Arrays.asList(6, 30, 68, 128, 328, 648);

	/** Role reports the GameView server received, and error reports the error server received. */
	public static final List<Map<String, String>> roleReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public static final List<String> errorReports = Collections.synchronizedList(new ArrayList<String>());
	/** Files the GameView server serves, by path. */
	public static final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());

	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, String> members = new HashMap<String, String>();
	private static List<HttpServer> servers;

	/** Starts the ports once per JVM; later calls do nothing until stop. */
	public static synchronized void start() throws IOException {
		if (servers != null) {
			return;
		}
		SSLContext tls = tls();
		servers = new ArrayList<HttpServer>();
		for (int port : new int[] { 443, 18080 }) {
			HttpsServer server = HttpsServer.create(new InetSocketAddress(ADDRESS, port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", new StubServer());
			server.start();
			servers.add(server);
		}
	}

	/**
	 * A key and certificate for the names in stubs/hosts, made for this run by the JDK's keytool.
	 * The JVM's HTTPS connections are set to trust that certificate alone.
	 */
	private static SSLContext tls() throws IOException {
		File store = new File(System.getProperty("java.io.tmpdir"), "stub-server-" + UUID.randomUUID() + ".p12");
		char[] password = "stub-server".toCharArray();
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
					"-alias", "stub", "-keyalg", "EC", "-validity", "2", "-dname", "CN=stub",
					"-ext", "SAN=dns:api.usercenter.example,dns:gameview.example,dns:ads.example,dns:pay.example")
					.redirectErrorStream(true).start();
			String output = new String(keytool.getInputStream().readAllBytes(), "UTF-8");
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			// This replaces the JVM-wide default for HttpsURLConnection, so after start any
			// connection made that way trusts only this generated certificate.
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			return tls;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		} finally {
			store.delete();
		}
	}

	public static synchronized void stop() {
		if (servers != null) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			servers = null;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
		// Body parameters overwrite query parameters of the same name.
		p.putAll(parse(body));
		String path = exchange.getRequestURI().getPath();
		Object answer;
		try {
			switch (path) {
			case "/usercenter/login.do":
				answer = userCentreLogin(p);
				break;
			case "/usercenter/chargeManager.do":
				answer = order(p);
				break;
			case "/login":
				answer = gameViewLogin(p);
				break;
			case "/role":
				roleReports.add(p);
				answer = new JSONObject().put("code", 1000).put("message", "role of " + p.get("memberId"));
				break;
			case "/pack":
				answer = pack(p);
				break;
			case "/check":
				answer = check(p);
				break;
			case "/ads":
				answer = ads();
				break;
			case "/ads_sy_games.php":
				boolean complete = !empty(p.get("adsID")) && !empty(p.get("userID")) && !empty(p.get("adsName"));
				answer = complete ? "Success" : "Fail";
				break;
			case "/handle/mobilePayment/GetErrorMsg.ashx":
				errorReports.add(body);
				answer = body;
				break;
			default:
				answer = files.get(path);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		// A null answer, from an unknown path with no file, gives a 404 with no body; a byte array
		// is sent as it is, and anything else as its UTF-8 string.
		byte[] reply = answer == null || answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		if (reply != null) {
			out.write(reply);
		}
		out.close();
	}

	/** act 4002 is the init, signed over the posted key, platform and game; 4003 checks a login. */
	private static JSONObject userCentreLogin(Map<String, String> p) throws JSONException {
		String gameId = p.get("gameId");
		String publicKey = value(p, "publicKey");
		if ("4002".equals(p.get("act"))) {
			String sign = MD5.toMD5("publicKey=" + publicKey + "&platformId=" + value(p, "platformId")
					+ "&gameId=" + gameId + "&act=4002");
			if (!sign.equals(p.get("sign"))) {
				return new JSONObject().put("code", 1002).put("msg", "sign error");
			}
			JSONObject param = new JSONObject().put("appId", "gv" + gameId)
					.put("secretKey", MD5.toMD5(publicKey + gameId)).put("appflyerid", "af" + gameId)
					.put("fbid", "fb" + gameId);
			return new JSONObject().put("code", 0).put("param", param.toString());
		}
		if ("4003".equals(p.get("act"))) {
			if (empty(p.get("token"))) {
				return new JSONObject().put("code", 1003).put("msg", "login check without a token");
			}
			return new JSONObject().put("code", 0).put("userId", p.get("memberId"))
					.put("userName", p.get("loginId")).put("token", MD5.toMD5(p.get("memberId") + p.get("token")));
		}
		return new JSONObject().put("code", 1001).put("msg", "unknown act " + p.get("act"));
	}

	private static JSONObject order(Map<String, String> p) throws JSONException {
		JSONObject server;
		try {
			server = new JSONObject(value(p, "gameServerParam"));
		} catch (JSONException e) {
			return new JSONObject().put("code", 1004).put("msg", "game server param is not JSON");
		}
		return new JSONObject().put("code", 0).put("zoneId", server.optString("zoneId"))
				.put("roleId", server.optString("roleId"))
				.put("currency", String.valueOf((long) Double.parseDouble(p.get("money"))))
				.put("extraparam1", "GV" + UUID.randomUUID().toString().replace("-", ""));
	}

	/** The first login of an account sets its password; a Google id logs in without one. */
	private static synchronized JSONObject gameViewLogin(Map<String, String> p) throws JSONException {
		String account = empty(p.get("googleId")) ? p.get("account") : "google:" + p.get("googleId");
		String password = empty(p.get("googleId")) ? p.get("password") : "";
		if (empty(account) || (empty(password) && empty(p.get("googleId")))) {
			return new JSONObject().put("code", 1001).put("message", "Enter your account and password.");
		}
		if (!passwords.containsKey(account)) {
			passwords.put(account, password);
			// Member ids count up from 100000 in the order of first login; for example, the third
			// new account gets 100002.
			members.put(account, String.valueOf(100000 + members.size()));
		}
		if (!passwords.get(account).equals(password)) {
			return new JSONObject().put("code", 1002).put("message", "Wrong password.");
		}
		JSONObject data = new JSONObject().put("MemberIDN", members.get(account)).put("LoginID", account)
				.put("GameID", p.get("appId")).put("Token", UUID.randomUUID().toString()).put("BalancePoint", "0");
		return new JSONObject().put("code", 1000).put("data", data);
	}

	private static JSONObject pack(Map<String, String> p) throws JSONException {
		JSONObject pack = packFor(Integer.parseInt(p.get("amount")));
		if (pack == null) {
			return new JSONObject().put("code", 1003).put("message", "No pack for " + p.get("amount"));
		}
		return new JSONObject().put("code", 1000).put("data", pack);
	}

	private static JSONObject packFor(int amount) throws JSONException {
		if (!PACK_AMOUNTS.contains(amount)) {
			return null;
		}
		return new JSONObject().put("sku", "gv.pack." + amount).put("name", amount * 10 + " Gems")
				.put("currency_code", "USD").put("price", String.format("%.2f", amount * 0.15))
				.put("currency_num", amount * 10);
	}

	/** A purchase goes through when its payload is the order id and its signature matches. */
	private static JSONObject check(Map<String, String> p) throws JSONException {
		JSONObject purchase = new JSONObject(value(p, "purchase").isEmpty() ? "{}" : p.get("purchase"));
		String sku = purchase.optString("productId");
		JSONObject pack = sku.startsWith("gv.pack.") ? packFor(Integer.parseInt(sku.substring(8))) : null;
		if (pack == null || !purchase.optString("developerPayload").equals(p.get("orderId"))
				|| !MD5.toMD5(p.get("purchase")).equals(p.get("signature"))) {
			return new JSONObject().put("code", 1004).put("message", "Purchase check failed.");
		}
		return new JSONObject().put("code", 1000).put("data", new JSONObject().put("price", pack.get("price"))
				.put("currency_code", pack.get("currency_code")));
	}

	private static JSONObject ads() throws JSONException {
		JSONArray data = new JSONArray();
		String[][] ads = { { "Download", "Adxmi" }, { "Download", "Fyber" }, { "Video", "Adxmi" } };
		for (String[] ad : ads) {
			data.put(new JSONObject().put("AdsType", ad[0]).put("Show", "1").put("AdsName", ad[1]));
		}
		return new JSONObject().put("data", data);
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				try {
					map.put(URLDecoder.decode(pair.substring(0, Math.max(eq, 0)), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (IllegalArgumentException e) {
					// not a form pair, as in a raw error report
				}
			}
		}
		return map;
	}

	private static String value(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}
}
