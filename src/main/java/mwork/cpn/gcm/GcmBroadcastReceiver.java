/*
 * Receives push broadcasts and forwards each one to GcmIntentService in the same app. A wake lock
 * is held until the service calls completeWakefulIntent.
 */
package mwork.cpn.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	private static final String TAG = "CPN";

	@Override
	public void onReceive(Context context, Intent intent) {
		String regId = intent.getExtras().getString("registration_id");
		if (regId != null && !regId.equals("")) {
			Log.i("GCM", "Receiving regId");
		}

		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());

		// This overwrites any packageName the message carried, so notification type 3 in
		// GcmIntentService reads back this app's own package.
		intent.putExtra("packageName", context.getApplicationInfo().packageName);
		// Start the service, keeping the device awake while it is launching.
		Log.i(TAG, "Starting wakeful service for "
				+ context.getApplicationInfo().packageName);
		// setComponent returns the same intent, so the service gets the original extras plus
		// packageName.
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}

}
