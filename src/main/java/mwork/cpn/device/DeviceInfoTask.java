/*
 * Collects device details in the background and hands them to a listener. doInBackground creates a
 * DeviceInfo and fills hardware, display and locale fields through getDeviceInfo. It then adds the
 * Android ID and advertising ID, each in its own try block, so a failure leaves only that field
 * unset. AsyncTask passes the result to onPostExecute, which calls the listener on the main
 * thread.
 */
package mwork.cpn.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Locale;

public class DeviceInfoTask extends AsyncTask<Void, Void, DeviceInfo> {
	DeviceInfoListener listener;
	Context context;

	public DeviceInfoTask(Context context, DeviceInfoListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected DeviceInfo doInBackground(Void... params) {
		DeviceInfo device = new DeviceInfo();
		device.os = "android";
		device.type = "android";

		getDeviceInfo(device);
		try {
			device.deviceId = getAndroidId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The advertising ID lookup blocks, so it belongs here in doInBackground; only the three
		// listed checked exceptions are caught.
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(context);
			device.adId = adInfo.getId();
		} catch (IOException | GooglePlayServicesRepairableException
				| GooglePlayServicesNotAvailableException e) {
			// Advertising ID is optional; leave it unset.
		}
		return device;
	}

	private void getDeviceInfo(DeviceInfo d) {
		d.model = Build.MODEL;
		d.brand = Build.BRAND;
		d.manufacturer = Build.MANUFACTURER;
		d.serial = Build.SERIAL;

		d.osVersion = Build.VERSION.RELEASE;
		d.sdkVersion = Build.VERSION.SDK_INT;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		d.width = display.getWidth();
		d.height = display.getHeight();
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// metrics.density is a scale relative to 160 dpi, so 1.5 gives 240, and 2.625 gives 420
		// after the int cast truncates.
		d.density = (int)(metrics.density * 160);
		
		d.countryCode = Locale.getDefault().getCountry();
		d.languageCode = Locale.getDefault().getLanguage();
	}

	@Override
	protected void onPostExecute(DeviceInfo result) {
		listener.deviceInfoReadCompleted(result);
	}

	/**
	 * Concatenating with an empty string turns a null lookup result into the text "null" rather
	 * than a null reference.
	 */
	private String getAndroidId() {
		String androidId = ""
				+ Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		return androidId;
	}
}
