// Stand-in for Google Play services' advertising id client: the id is made from this device's
// build fingerprint, the same on every call.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		return new Info(UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.SERIAL).getBytes("UTF-8")).toString());
	}
}
