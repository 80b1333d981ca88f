/*
 * Shared helpers for the app's Robolectric tests. They hand out the stub server's state and wait
 * for the app's background requests to finish. They also fake a saved login and take the network
 * connection away and back. settle() runs the paused main looper until no HttpApi worker thread is
 * alive, so tests call it after any action that sends a request. login() writes the preferences
 * first and then reruns MyApplication.onCreate, and that order is what loads the app's login.
 */
package com.rd.zjwl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/**
 * What the app's tests share: the stub server, waiting for HttpApi's answers, and a logged-in user.
 */
public final class TestSupport {
	/** The longest settle() waits for the app's requests. */
	private static final long WAIT_MS = 10000;
	/** The connection online(false) took away. */
	private static NetworkInfo connection;

	private TestSupport() {
	}

	/** The stub server's state; starts the server at zjwl.url on the first call. */
	public static State server() {
		// Every test reaches the server through this call, so the first caller starts it.
		return StubServer.state();
	}

	/**
	 * Runs the main looper until no HttpApi request is in flight and nothing more is due. HttpApi
	 * asks on a worker thread (HttpRequestThread or HttpRequestThreadToImage) and posts the answer
	 * to the main looper, which stays paused until a test idles it.
	 */
	public static void settle() {
		// The main looper is paused, so answers posted by workers wait here until idle() runs
		// them.
		ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
		// The deadline bounds the whole loop; a request that never answers ends in an
		// AssertionError after 10 s instead of hanging the test.
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			// Running the queued tasks may start new requests, so the in-flight check comes after
			// each idle.
			main.idle();
			if (!requestInFlight() && main.isIdle()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app's requests got no answer in " + WAIT_MS + " ms");
			}
			try {
				// The short sleep gives worker threads time to finish and post their answers
				// before the next round.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Whether an HttpApi worker runs, or a thread of ours has started but shows no frame yet. */
	private static boolean requestInFlight() {
		// Only threads in the test thread's group are treated as ours, so JVM or library threads
		// without frames do not keep the wait going.
		ThreadGroup ours = Thread.currentThread().getThreadGroup();
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// A RUNNABLE thread with an empty stack has just been started and not yet entered
			// run(), so it is counted as a request about to run.
			if (e.getValue().length == 0 && e.getKey().getThreadGroup() == ours
					&& e.getKey().getState() == Thread.State.RUNNABLE) {
				return true;
			}
			for (StackTraceElement f : e.getValue()) {
				// The prefix also matches HttpRequestThreadToImage, so image downloads are waited
				// for as well.
				if (f.getClassName().startsWith("com.rd.zjwl.tools.HttpApi$HttpRequestThread")) {
					return true;
				}
			}
		}
		return false;
	}

	/** A new registered user, logged in on the server and in the app. */
	public static User login() {
		return login(server().newUser());
	}

	/**
	 * Logs user in on the server and in the app: the "settings" preferences that LoginAct writes,
	 * read back by MyApplication.onCreate as at a restart, which sets the app's LandParam.
	 */
	public static User login(User user) {
		server().login(user);
		// The expiry is a fixed "7200" and the uid is stored as text, since these are all string
		// preferences.
		settings().edit().putString("oauth_token", user.oauth_token).putString("refresh_oken", user.refresh_token)
				.putString("expires_in", "7200").putString("uid", String.valueOf(user.uid))
				.putString("uesrName", user.username).commit();
		// Without this call the preferences would stay unread until the next restart, and the app
		// would have no LandParam.
		RuntimeEnvironment.getApplication().onCreate();
		return user;
	}

	/** Takes the device's connection away (false) or gives back the one it had (true). */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			// The current connection is saved only when going offline, so online(true) must follow
			// an earlier online(false); otherwise it restores null.
			connection = cm.getActiveNetworkInfo();
		}
		// Passing null leaves the app with no active network.
		Shadows.shadowOf(cm).setActiveNetworkInfo(on ? connection : null);
	}

	/** The app's "settings" preferences: its saved login and gesture lock. */
	public static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
}
