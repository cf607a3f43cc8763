/*
 * Stand-in for the vendor's registration server
 * (https://www.vendor.example/admin/xpointer/xpointer_customer_insert.php), which can't be had
 * here. An HTTPS server on 127.0.0.1:443 that decodes the euc-kr form that the app posts (xsn,
 * xemail, xdevice, xtoken), keeps each registration and answers with a reply made from what it
 * received, or with the error status that a test sets. Runs point the app at it with settings
 * only (see README.md).
 *
 * Start (as root, after `mvn test-compile` made the key):
 *   java -Dvendor.keystore=target/vendor-server.p12 -Dvendor.storepass=changeit \
 *        stubs/server/vendor/RegistrationServer.java
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RegistrationServer {
	public static final String PATH = "/admin/xpointer/xpointer_customer_insert.php";
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	private final HttpsServer server;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<Map<String, String>>();
	private volatile int status = 200;

	public RegistrationServer(String keystore, String password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			keys.load(in, password.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext(PATH, this::register);
	}

	private void register(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod()) || status != 200) {
			exchange.sendResponseHeaders(status == 200 ? 405 : status, -1);
			exchange.close();
			return;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), EUC_KR), URLDecoder.decode(pair.substring(eq + 1), EUC_KR));
			}
		}
		registrations.add(form);
		System.out.println("registration: " + form);

		byte[] reply = ("registered " + form.get("xsn") + " for " + form.get("xemail") + " on "
				+ form.get("xdevice")).getBytes(EUC_KR);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=euc-kr");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** From now on, answers each registration with this status, keeping it only for 200. */
	public void answerWith(int status) {
		this.status = status;
	}

	/** Each registration received, its form fields in the order sent. */
	public List<Map<String, String>> registrations() {
		return registrations;
	}

	public static void main(String[] args) throws Exception {
		new RegistrationServer(System.getProperty("vendor.keystore"), System.getProperty("vendor.storepass")).start();
		System.out.println("listening on https://127.0.0.1:443" + PATH);
	}
}
