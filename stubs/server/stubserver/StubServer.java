// Stand-in for the naming server: the HTTP/HTTPS front (127.0.0.1:80 and :443), request
// parameters, JSON writing and placeholder pictures. The endpoints themselves are in Naming.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	static final String HOST = "127.0.0.1";
	static final File DIR = new File("/tmp/qiming-stub-server");
	static final File KEYSTORE = new File(DIR, "keystore.p12");
	static final File TRUSTSTORE = new File(DIR, "truststore.p12");
	static final String PASSWORD = "changeit";
	static final String SAN = "dns:names-api.example,dns:api.example,dns:api.naming.example,"
			+ "dns:qm.example,dns:qm.service.example,dns:localhost,ip:127.0.0.1";
	static final String PREFIX = "/index.php/index/index";

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Naming naming = new Naming(new File("stubs/server/data"));
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress(HOST, 80), 50);
		} catch (BindException e) {
			System.out.println("stub server: 127.0.0.1:80 is taken, an earlier instance is kept");
			return;
		}
		ensureKeystore();
		HttpsServer https;
		try {
			https = HttpsServer.create(new InetSocketAddress(HOST, 443), 50);
		} catch (BindException e) {
			http.stop(0);
			System.out.println("stub server: 127.0.0.1:443 is taken, an earlier instance is kept");
			return;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", ex -> handle(naming, ex));
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("stub server: listening on 127.0.0.1:80 and 127.0.0.1:443");
	}

	/** Self-signed key for the app's host names, and a trust store holding its certificate. */
	static void ensureKeystore() throws Exception {
		if (KEYSTORE.isFile() && TRUSTSTORE.isFile()) {
			return;
		}
		DIR.mkdirs();
		File tmp = new File(DIR, "keystore.p12.tmp"), cert = new File(DIR, "stub-server.cer");
		tmp.delete();
		TRUSTSTORE.delete();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		keytool(keytool, "-genkeypair", "-alias", "stub-server", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=api.example, O=qiming stub server", "-ext", "SAN=" + SAN,
				"-storetype", "PKCS12", "-keystore", tmp.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool(keytool, "-exportcert", "-alias", "stub-server", "-keystore", tmp.getPath(),
				"-storepass", PASSWORD, "-file", cert.getPath());
		keytool(keytool, "-importcert", "-noprompt", "-alias", "stub-server", "-file", cert.getPath(),
				"-storetype", "PKCS12", "-keystore", TRUSTSTORE.getPath(), "-storepass", PASSWORD);
		if (!tmp.renameTo(KEYSTORE)) {
			throw new IOException("cannot move " + tmp + " to " + KEYSTORE);
		}
	}

	static void keytool(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
	}

	static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static void handle(Naming naming, HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String lower = path.toLowerCase();
			if (path.startsWith(PREFIX + "/") || path.equals(PREFIX)) {
				Map<String, String> params = new LinkedHashMap<>();
				parseForm(ex.getRequestURI().getRawQuery(), params);
				byte[] body = ex.getRequestBody().readAllBytes();
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
				String name = path.length() > PREFIX.length() ? path.substring(PREFIX.length() + 1) : "";
				if (name.endsWith("/")) {
					name = name.substring(0, name.length() - 1);
				}
				Map<String, Object> answer = naming.call(name, params);
				System.out.println(ex.getRequestMethod() + " " + path + " -> error " + answer.get("error"));
				send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
			} else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
				send(ex, 200, "image/png", placeholder(path));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head) {
			ex.getResponseBody().write(body);
		}
	}

	/**
	 * Parses a form or query string (UTF-8). Characters up to U+00FF are taken as raw bytes, so a
	 * body read as Latin-1 decodes right even when its UTF-8 was not percent-escaped.
	 */
	static void parseForm(String s, Map<String, String> out) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			out.put(key.trim(), value.trim());
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				bytes.write(' ');
			} else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 0x100) {
				bytes.write(c);
			} else {
				bytes.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** A 120x90 solid-colour PNG; the colour comes from the path, so pictures differ. */
	static byte[] placeholder(String path) throws IOException {
		int h = path.hashCode();
		Color color = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
		BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		var g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** JSON for maps, lists, strings, booleans and numbers; null is written as "". */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	static void write(StringBuilder sb, Object o) {
		if (o instanceof Map<?, ?> m) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : m.entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof List<?> l) {
			sb.append('[');
			for (int i = 0; i < l.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(sb, l.get(i));
			}
			sb.append(']');
		} else if (o instanceof Boolean || o instanceof Number) {
			sb.append(o);
		} else {
			quote(sb, o == null ? "" : o.toString());
		}
	}

	static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"' -> sb.append("\\\"");
			case '\\' -> sb.append("\\\\");
			case '\n' -> sb.append("\\n");
			case '\r' -> sb.append("\\r");
			case '\t' -> sb.append("\\t");
			default -> {
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			}
		}
		sb.append('"');
	}
}
