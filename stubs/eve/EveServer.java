// Stand-in for the game's EVE server (UC account ids and orders).
package eve;

import cn.uc.gamesdk.UCGameSDK;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Serves a random local port (m_url) from the shared UCGameSDK: userSidInfo.php returns m_account
 * if the MD5 sign with m_salt matches and sid equals getSid, order.php returns SUCCESS with a
 * rising order id if sign and headers match, else FAIL.
 */
public class EveServer {
	public final String m_url;
	public String m_salt;
	public volatile int m_sidRequests = 0;	// counted on the server's thread
	private int m_lastOrderId = 0;

	public EveServer(String salt) throws IOException {
		m_salt = salt;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/freemium/cn/uc/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(exchange).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		m_url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	synchronized String answer(HttpExchange exchange) throws IOException {
		HashMap<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], (keyValue.length > 1) ? keyValue[1] : "");
		}
		String path = exchange.getRequestURI().getPath();
		Headers headers = exchange.getRequestHeaders();
		UCGameSDK sdk = UCGameSDK.defaultSDK();
		if (path.endsWith("/userSidInfo.php")) {
			m_sidRequests++;
			String sid = query.get("sid");
			if (md5(sid + "_" + query.get("cpId") + "_" + query.get("gameId") + m_salt).equals(query.get("sign"))
					&& sid.equals(sdk.getSid())) {
				return "{\"data\":{\"ucid\":\"" + sdk.m_account + "\"}}";
			}
		} else if (path.endsWith("/order.php")) {
			String contentId = query.get("contentId");
			String price = query.get("content_price");
			if (md5(contentId + "_" + price + m_salt).equals(query.get("sign"))
					&& price.equals(headers.getFirst("price")) && contentId.equals(headers.getFirst("contentId"))) {
				return "SUCCESS|" + (++m_lastOrderId);
			}
		}
		return "FAIL";
	}

	static String md5(String s) throws IOException {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
