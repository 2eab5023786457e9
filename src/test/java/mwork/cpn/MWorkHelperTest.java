package mwork.cpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mwork.cpn.ga.GAHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(CpnTestRunner.class)
public class MWorkHelperTest extends CpnTestSupport {

	/**
	 * Counts the hits the stub tracker kept whose field equals value. value is the receiver of
	 * equals, so a hit without that field simply doesn't count.
	 */
	private static int count(Tracker tracker, String field, String value) {
		int n = 0;
		for (Map<String, String> hit : tracker.getHits())
			if (value.equals(hit.get(field)))
				n++;
		return n;
	}

	@Test
	public void activityStartTracksRegistersAndSendsTheDeviceOnce() throws Exception {
		MWorkHelper helper = new MWorkHelper(activity, "UA-1000-1");
		helper.activityStart();
		// Polls, idling the main looper between checks, until the server holds exactly one
		// registration form, and fails after ten seconds.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.getRegistrations().size() == 1;
			}
		});
		Tracker app = helper.getGA().getTracker(GAHelper.TrackerName.APP_TRACKER);
		Tracker global = helper.getGA().getTracker(GAHelper.TrackerName.GLOBAL_TRACKER);
		for (Tracker t : new Tracker[]{app, global}) {
			assertEquals(1, count(t, "&cd", "GameScreen"));
			assertEquals(1, count(t, "&ec", "INSTALL"));
		}

		SharedPreferences prefs = activity.getSharedPreferences("cpn", Context.MODE_PRIVATE);
		String regId = prefs.getString("regId", "");
		assertFalse(regId.isEmpty());
		assertEquals(MWorkHelper.getPackageInfo(activity).versionCode, prefs.getInt("appVersion", -1));
		Map<String, String> sent = server.getRegistrations().get(0);
		assertEquals(regId, sent.get("notificationId"));
		assertEquals(activity.getPackageName(), sent.get("packageName"));
		assertEquals("android", sent.get("os"));
		assertNotNull(sent.get("adId"));
		assertNotNull(sent.get("model"));
		assertEquals("1.0.2", sent.get("cpnVersion"));
		assertTrue(prefs.getBoolean("cpn", false));

		// the next start, after an app restart, sends nothing and counts no second install
		MWorkHelper.regid = "";
		MWorkHelper restarted = new MWorkHelper(activity, "UA-1000-1");
		restarted.activityStart();
		shadowOf(Looper.getMainLooper()).idle();
		// Gives any background send time to reach the server, so that the single-registration
		// check below would also catch a second one.
		Thread.sleep(200);
		// but the popup request still carries the stored id
		restarted.showPromotionDialog(0, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("/receiver/popup?regId=" + regId, server.getRequests().get(0));
		assertEquals(1, server.getRegistrations().size());
		assertEquals(2, count(app, "&cd", "GameScreen"));
		assertEquals(1, count(app, "&ec", "INSTALL"));
		assertEquals(1, count(global, "&ec", "INSTALL"));
	}
}
