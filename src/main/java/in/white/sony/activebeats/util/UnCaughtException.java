/*
 * Each instance captures the handler in place when it is built. A crash is logged with the screen
 * and thread name and then passed to that earlier handler.
 */
package in.white.sony.activebeats.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's last-resort handler: it logs the crash with the screen it happened on, then hands it
 * to the handler that was installed before, which ends the process.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	/**
	 * Used only for its class name in the log, and held for as long as this handler stays
	 * installed.
	 */
	private final Context context;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second install (Splash, then Login) keeps the first handler found, not itself.
		previousHandler = (current instanceof UnCaughtException) ? ((UnCaughtException) current).previousHandler : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", "Crash in " + context.getClass().getSimpleName() + " on " + thread.getName(), ex);
		// With no earlier handler the crash is only logged.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

}
