/*
 * Builds Google Analytics trackers and caches them in a process-wide map keyed by TrackerName. The
 * constructor creates both trackers up front through the private getTracker, which builds a
 * tracker only when its key is absent. Later lookups return the cached instance, and the public
 * getters read the same map.
 */
package mwork.cpn.ga;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import mwork.cpn.R;

public class GAHelper {
	public enum TrackerName {
		APP_TRACKER, // Tracker built from the given property ID.
		GLOBAL_TRACKER, // Tracker built from R.xml.ga_global.
	};

	private String gaId;
	/**
	 * Static, so the first APP_TRACKER built stays for the whole process, and a later GAHelper
	 * with another gaId gets that same tracker.
	 */
	static HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private Context context;

	public GAHelper(Context context, String gaId) {
		this.context = context;
		this.gaId = gaId;
		// The empty ID goes unused, because the global tracker is built from the XML resource
		// instead.
		getTracker(TrackerName.GLOBAL_TRACKER, "");
		getTracker(TrackerName.APP_TRACKER, gaId);
	}

	public synchronized Tracker getTracker() {
		return getTracker(TrackerName.APP_TRACKER, gaId);
	}

	// May return null if a tracker has not yet been initialized with a
	// property ID.
	public synchronized Tracker getTracker(TrackerName trackerName) {
		if (!mTrackers.containsKey(trackerName))
			return null;

		return mTrackers.get(trackerName);
	}

	private synchronized Tracker getTracker(TrackerName trackerId, String gaId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.setLocalDispatchPeriod(30);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(gaId);
			} else {
				t = analytics.newTracker(R.xml.ga_global);
			}
			mTrackers.put(trackerId, t);
			
			Log.i("GAV3", "Tracker built");
		}
		return mTrackers.get(trackerId);
	}
}
