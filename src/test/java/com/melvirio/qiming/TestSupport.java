package com.melvirio.qiming;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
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

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
