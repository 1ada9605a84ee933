/*
 * Stand-in for the maker's framework (an.melvirio.appoaframework), which can't be had: running
 * work off and back on the main thread.
 */
package an.melvirio.appoaframework.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

	public static void runInThread(Runnable task) {
		new Thread(task).start();
	}

	public static void runUIThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
