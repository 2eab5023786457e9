package mwork.cpn.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.List;

import mwork.cpn.CpnTestRunner;
import mwork.cpn.CpnTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(CpnTestRunner.class)
public class GcmTest extends CpnTestSupport {
	private static final String ICON = "https://promo.example/images/icon.png";
	private Context context;
	private NotificationManager notifications;
	/**
	 * Not final because the last case of the first test sets it to null, and receive puts whatever
	 * it holds into each message.
	 */
	private String adUrl = "http://promo.example/ad";

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bitmap icon = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		server.putImage("icon.png", png.toByteArray());
	}

	/** Plays GCM's part: the receive broadcast, then the service the receiver starts. */
	private List<Notification> receive(String messageType, String type) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
		// Without a message_type extra, the stub GoogleCloudMessaging reports an ordinary message.
		if (messageType != null)
			message.putExtra("message_type", messageType);
		message.putExtra("type", type);
		message.putExtra("title", "New game");
		message.putExtra("content", "Play it now");
		message.putExtra("adUrl", adUrl);
		message.putExtra("bigIconUrl", ICON);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.c2dm.permission.SEND");
		context.sendBroadcast(message);
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver only starts the service, passing on the package name and the message
		// fields; the asserts below check two of them.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		assertEquals(context.getPackageName(), started.getStringExtra("packageName"));
		assertEquals("Play it now", started.getStringExtra("content"));
		GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().get();
		// Called directly, so the work runs synchronously here instead of on the service's worker
		// thread; when it returns, no wake lock may still be held.
		service.onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getAllNotifications();
	}

	@Test
	public void messagesOfTypeOneTwoAndThreePostTheirNotifications() throws Exception {
		receive(null, "1");
		// Type 1 posts under the service's NOTIFICATION_ID, and tapping it opens adUrl.
		Notification text = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
		assertEquals("Play it now", shadowOf(text).getContentText().toString());
		Intent opens = shadowOf(text.contentIntent).getSavedIntent();
		assertEquals("http://promo.example/ad", opens.getDataString());

		// A size of two means type 2 adds its notification beside the type 1 one instead of
		// replacing it.
		assertEquals(2, receive(null, "2").size());
		// The picture notification is posted with an empty tag and id 0.
		Notification picture = shadowOf(notifications).getNotification("", 0);
		assertEquals("New game", shadowOf(picture).getContentTitle().toString());
		assertNotNull(picture.getLargeIcon()); // posted only once the icon was fetched
		assertEquals("http://promo.example/ad", shadowOf(picture.contentIntent).getSavedIntent().getDataString());

		// type 3 launches the host app itself
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = context.getPackageName();
		home.activityInfo.name = "mwork.cpn.MoreGamesActivity";
		// Registers MoreGamesActivity as the package's launcher activity, so the launch intent
		// resolves to a known class name that the assert can check.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, home);
		// Still two, because type 3 uses the same empty tag and id 0 as type 2.
		assertEquals(2, receive(null, "3").size()); // it replaces the type 2 picture notification
		Intent launches = shadowOf(shadowOf(notifications).getNotification("", 0).contentIntent).getSavedIntent();
		assertEquals("mwork.cpn.MoreGamesActivity", launches.getComponent().getClassName());

		// a type 1 message with no adUrl still shows, and opens nothing
		adUrl = null;
		receive(null, "1");
		assertNull(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).contentIntent);
	}

	@Test
	public void deletedOrFailedMessagesAndOtherTypesPostNothing() throws Exception {
		// Each call returns all notifications posted in this test, so an empty list after every
		// message means none of them posted anything.
		assertTrue(receive("deleted_messages", "1").isEmpty());
		assertTrue(receive("send_error", "1").isEmpty());
		assertTrue(receive(null, "4").isEmpty());
	}
}
