package com.melvirio.qiming;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.dialog.LoadingDialog;
import com.melvirio.qiming.net.SpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Waits for the stub server and for answers that land on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The build starts the stub server in its own process; wait until both ports answer. */
	public static void awaitServer() {
		for (int port : new int[] { 80, 443 }) {
			long end = System.currentTimeMillis() + 60000;
			while (true) {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
					break;
				} catch (Exception e) {
					if (System.currentTimeMillis() > end) {
						throw new AssertionError("stub server not listening on port " + port);
					}
					sleep(200);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (network answers arrive from Volley's threads). */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			sleep(50);
		}
	}

	/** Lets every request in flight land: idles for a while after the last message. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		}
	}

	/**
	 * Waits until no loading dialog shows. Each is closed by a network answer or, on the naming screen,
	 * by a post from the chart's own thread; closed in a later test instead, its old window removes a
	 * sync barrier of that test's queue, and the next traversal there fails.
	 */
	public static void awaitLoadingClosed() {
		idleUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> (d instanceof ProgressDialog || d instanceof LoadingDialog) && d.isShowing()));
	}

	/** Posts a form to a stub server endpoint and returns the JSON text. */
	public static String post(String endpoint, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://api.example/index.php/index/index/" + endpoint).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Signs a user in on the server (as a QQ login would) and stores it as Login.storeUser does; returns the user id. */
	public static String loginAs(String openid) throws Exception {
		String id = JSON.parseObject(post("login", "openid", openid, "nickname", "测试" + openid, "pic", "",
				"login_type", "2")).getJSONObject("data").getString("user_id");
		QiMing.mID = id;
		SpUtils.putData(RuntimeEnvironment.getApplication(), "Guid", id);
		return id;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
