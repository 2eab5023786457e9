/*
 * Turns incoming push messages into notifications. onHandleIntent runs on the IntentService worker
 * thread and checks the message type. For a regular message it reads the numeric "type" extra to
 * pick one of three builders: a text notification built here, or a picture notification handed to
 * RemotePictureNotification, with or without a launch intent. After the type is handled or
 * ignored, completeWakefulIntent releases the wake lock taken by GcmBroadcastReceiver.
 */
package mwork.cpn.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import mwork.cpn.R;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
	private static final String TAG = "CPN";

	public GcmIntentService() {
		super(TAG);
		Log.i(TAG, "Creating intent service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {		
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Empty extras skip all handling but still reach completeWakefulIntent.
		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// Send errors are ignored.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// Deleted-message notices are ignored.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// If it's a regular GCM message, do some work.
				// A missing or non-numeric type, like values other than 1 to 3, shows nothing.
				int type = 0;
				try {
					type = Integer.parseInt(extras.getString("type"));
				} catch (NumberFormatException e) {
				}
				switch (type) {
				case 1:
					Log.i(TAG, "Sending notification type 1");
					showNotification1(extras);
					break;
				case 2:
					Log.i(TAG, "Sending notification type 2");
					showNotification2(extras);
					break;
				case 3:
					Log.i(TAG, "Sending notification type 3");
					showNotification3(extras);
					break;
				}
			}
		}
		// Pairs with startWakefulService in GcmBroadcastReceiver; this call releases the wake lock
		// that one acquired.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Picture notification with no pendingIntent, so tapping it opens adUrl, if
	 * RemotePictureNotification posts it at all.
	 */
	private void showNotification2(Bundle bundle) {
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		RemotePictureNotification no = new RemotePictureNotification(this,
				mNotificationManager);
		no.adUrl = bundle.getString("adUrl");
		no.bigIconUrl = bundle.getString("bigIconUrl");
		no.bigImageUrl = bundle.getString("bigImageUrl");
		no.title = bundle.getString("title");
		no.content = bundle.getString("content");
		// An empty tag with the default id 0 means each type 2 or 3 notification replaces the
		// previous one of either type.
		no.tag = "";

		// The argument is ignored; doInBackground downloads from the URL fields set above.
		no.execute("");
	}

	/**
	 * Picture notification that opens the launcher activity of the package named in the extras.
	 */
	private void showNotification3(Bundle bundle) {
		String packageName = bundle.getString("packageName");

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			PackageManager manager = this.getPackageManager();
			// Returns null when the package has no launcher activity. The next call then throws,
			// the catch logs it, and no notification is shown.
			Intent i = manager.getLaunchIntentForPackage(packageName);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
					0);
			
			Log.i(TAG, "Launching activity " + packageName);

			RemotePictureNotification no = new RemotePictureNotification(this,
					mNotificationManager);
			no.adUrl = bundle.getString("adUrl");
			no.bigIconUrl = bundle.getString("bigIconUrl");
			no.bigImageUrl = bundle.getString("bigImageUrl");
			no.title = bundle.getString("title");
			no.content = bundle.getString("content");
			no.tag = "";
			no.pendingIntent = contentIntent;

			no.execute("");
		} catch (Exception ex) {
			ex.printStackTrace();		
			Log.e(TAG, "Error launching intent");
		}
	}

	/**
	 * Text-only notification with expandable body text; it posts right away instead of waiting for
	 * downloads as types 2 and 3 do.
	 */
	private void showNotification1(Bundle bundle) {
		String title = bundle.getString("title");
		String msg = bundle.getString("content");
		String adUrl = bundle.getString("adUrl");

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		// Without an adUrl the notification opens nothing.
		if (adUrl != null) {
			Intent resultIntent = new Intent(Intent.ACTION_VIEW);
			resultIntent.setData(Uri.parse(adUrl));
			// NEW_TASK is needed because the activity is started from a service, not from an
			// activity context.
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					resultIntent, 0);
			mBuilder.setContentIntent(pendingIntent);
		}
		// The fixed NOTIFICATION_ID makes each type 1 message replace the previous one.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
