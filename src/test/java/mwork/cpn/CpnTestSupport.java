package mwork.cpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Callable;

import mwork.cpn.backend.PromotionServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * An activity as the library's host, and the backend stand-in on port 443 of this machine, where
 * the hosts file of the test JVM sends the library's own host names.
 */
public abstract class CpnTestSupport {
	protected PromotionServer server;
	protected Activity activity;

	@Before
	public void setUpHost() throws Exception {
		server = new PromotionServer(443);
		// background work runs at once, so only the main looper has to be idled
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}
}
