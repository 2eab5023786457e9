/*
 * Ties a host app to a promotion backend and Google Analytics. activityStart checks whether this
 * app version's device data has already been reported. If not, it runs DeviceInfoTask, whose
 * callback deviceInfoReadCompleted checks Play Services, loads or registers a GCM registration ID
 * and posts device and app details to the backend. The static regid is shared with the promotion
 * GET and with MoreGamesActivity. Launch counts, dialog choices, the stored ID and the reported
 * flag live together in one private preferences file, and the constructor must run before
 * activityStart because it opens that file.
 */
package mwork.cpn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mwork.cpn.device.DeviceInfo;
import mwork.cpn.device.DeviceInfoListener;
import mwork.cpn.device.DeviceInfoTask;
import mwork.cpn.ga.GAHelper;
import mwork.cpn.rater.RatingHelper;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Implements DeviceInfoListener so that DeviceInfoTask can hand the collected device data back
 * through deviceInfoReadCompleted.
 */
public class MWorkHelper implements DeviceInfoListener
{
	private Context context;

	private GAHelper gaHelper;

	private GoogleCloudMessaging gcm;

	/**
	 * Filled once by getPackageInfo and then reused by every instance, whatever Context later
	 * callers pass.
	 */
	public static PackageInfo packageInfo;

	/**
	 * Static so MoreGamesActivity can read it. It stays empty until activityStart loads a stored
	 * ID or registerInBackground gets a new one, and promotion requests sent before then carry an
	 * empty ID.
	 */
	public static String regid = "";

	/**
	 * GCM sender ID (project number from the API Console).
	 */
	private static final String SENDER_ID = "YOUR_SENDER_ID";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Set by gcmInit; registerInBackground returns at once while this is false.
	 */
	private boolean googlePlayServicesAvailable = false;

	private DeviceInfo device;

	WebView webView;

	private static final String TAG = "CPN";

	private static final String PREF_CPN = "cpn";

	private static final String PREF_APP_VERSION = "appVersion";

	private static final String PREF_FIRST_LAUNCH = "firstLaunch";

	private static final String PREF_REG_ID = "regId";

	private static final String PREF_POPUP_ID = "popup_id";

	private static final String PREF_LAUNCH_COUNT = "launch_count";

	private static final String PREF_FIRST_LAUNCHED = "date_firstlaunch";

	private static final String PREF_POPUP_DONT_SHOW_AGAIN = "dontshowagain";

	private static final String PREF_POPUP_REMIND_LATER = "remindmelater";

	private static final String CPN_VERSION = "1.0.2";

	private final String PREF_NAME = "cpn";

	/**
	 * True once the backend POST returned 200 for the current app version. activityStart loads it
	 * from preferences and sendRegistrationIdToBackend sets it.
	 */
	private boolean cpnPersisted = false;

	/**
	 * Private preferences file named by PREF_NAME. The PREF_CPN key is a separate boolean inside
	 * that same file.
	 */
	private SharedPreferences PREFS;
	
	/**
	 * URL to admanager
	 */
	private String CPN_GCM_URL = "https://cms.example/metropolis/console/default/receive";

	/**
	 * The registration ID is appended raw to the end of this query string.
	 */
	private String CPN_POPUP_URL = "https://promo.example/receiver/popup?regId=";

	/**
	 * A gaId that is null or 3 characters or fewer leaves gaHelper null, which turns off every
	 * analytics call and makes getGA return null.
	 */
	public MWorkHelper(Context context, String gaId)
	{

		this.context = context;

		if (gaId != null && gaId.length() > 3)
		{
			this.gaHelper = new GAHelper(context, gaId);
		}

		PREFS = getCPNPreferences(this.context);
	}

	public void activityStart()
	{
		// getCPNStatus reports false after any versionCode change, so each app update reads the
		// device again and reposts.
		cpnPersisted = getCPNStatus();
		if (!cpnPersisted)
		{
			// Read device info and then initialize GCM
			new DeviceInfoTask(this.context, this).execute(null, null);
		} else
		{
			// Already reported, so the stored ID is only reloaded, for use in promotion and
			// more-games requests.
			regid = getRegistrationId();
		}

		if (gaHelper != null)
		{
			/**
			 * Set screen
			 */
			Tracker appTracker = gaHelper
					.getTracker(GAHelper.TrackerName.APP_TRACKER);
			appTracker.setScreenName("GameScreen");
			appTracker.send(new HitBuilders.AppViewBuilder().build());
			appTracker.setScreenName(null); // prevent screen from being counted
											// again if the activity resumes

			appTracker = gaHelper
					.getTracker(GAHelper.TrackerName.GLOBAL_TRACKER);
			appTracker.setScreenName("GameScreen");
			appTracker.send(new HitBuilders.AppViewBuilder().build());
			appTracker.setScreenName(null);

			// Track first launch
			if (isFirstLaunch())
			{
				appTracker = gaHelper
						.getTracker(GAHelper.TrackerName.APP_TRACKER);
				appTracker.send(new HitBuilders.EventBuilder()
						.setCategory("INSTALL").setAction("OK").build());

				appTracker = gaHelper
						.getTracker(GAHelper.TrackerName.GLOBAL_TRACKER);
				appTracker.send(new HitBuilders.EventBuilder()
						.setCategory("INSTALL").setAction("OK").build());

				PREFS.edit().putBoolean(PREF_FIRST_LAUNCH, false).commit();
			}
		}
	}

	public void activityStop()
	{
	}

	public GAHelper getGA()
	{
		return this.gaHelper;
	}

	public void showMoreGames()
	{
		Intent intent = new Intent(this.context, MoreGamesActivity.class);
		this.context.startActivity(intent);
	}

	/**
	 * Show promotion dialog, include logic
	 * 
	 * @param daysUntilPrompt
	 * @param launchesUntilPrompt
	 * @param daysForRemind
	 * @param launchesForRemind
	 */
	public void showPromotionDialog(int daysUntilPrompt,
			int launchesUntilPrompt, int daysForRemind, int launchesForRemind)
	{
		// Call once per launch. Each call counts as one launch toward the thresholds.
		final SharedPreferences prefs = getCPNPreferences(this.context);
		final SharedPreferences.Editor editor = prefs.edit();

		// Don't show if the user's choice was don't show again
		if (!prefs.getBoolean(PREF_POPUP_DONT_SHOW_AGAIN, false))
		{

			int days, launches;
			// After the user pressed "No thanks", the remind thresholds replace the initial ones.
			// The launch counter and first-launch date are never reset, so they are compared
			// against the same totals. For example, with 12 launches already counted and
			// launchesForRemind 10, the next call qualifies as soon as the day limit is met.
			if (prefs.getBoolean(PREF_POPUP_REMIND_LATER, false))
			{
				days = daysForRemind;
				launches = launchesForRemind;
			} else
			{
				days = daysUntilPrompt;
				launches = launchesUntilPrompt;
			}

			// Increment the launch counter
			long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
			editor.putLong(PREF_LAUNCH_COUNT, launch_count);

			// Get date of first launch
			Long date_firstLaunch = prefs.getLong(PREF_FIRST_LAUNCHED, 0);
			// 0 means no first-launch time has been stored yet.
			if (date_firstLaunch == 0)
			{
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong(PREF_FIRST_LAUNCHED, date_firstLaunch);
			}

			// Wait until user has launched the app certain number or days or
			// launches and show
			// him a promotion dialog
			if (launch_count >= launches
					&& (System.currentTimeMillis() >= date_firstLaunch + (days
							* 24L * 60 * 60 * 1000)))
			{
				showPromotionDialog(prefs, editor);
			}

			// Runs whether or not the dialog was requested. The dialog's buttons later write
			// through this same editor again.
			commitOrApply(editor);
		}
	}

	@SuppressLint("NewApi")
	private static void commitOrApply(SharedPreferences.Editor editor)
	{
		// apply() writes to disk in the background; commit() blocks until the write finishes.
		if (Build.VERSION.SDK_INT > 8)
		{
			// Use apply() on API level 9 and higher
			editor.apply();
		} else
		{
			// Use commit() on older API levels
			editor.commit();
		}
	}

	/**
	 * Fetches the dialog content in the background, builds the dialog there, and shows it in
	 * onPostExecute on the UI thread only if a builder was created. A null editor makes both
	 * buttons just dismiss the dialog.
	 */
	public void showPromotionDialog(SharedPreferences prefs, final SharedPreferences.Editor editor)
	{
		new AsyncTask<Void, Void, String>()
		{
			AlertDialog.Builder builder;

			@Override
			protected String doInBackground(Void... params)
			{
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(CPN_POPUP_URL + regid);
				HttpResponse response = null;

				try
				{
					// Execute HTTP GET request
					response = httpclient.execute(httpget);
					Log.i(TAG, "GET status: " + response.getStatusLine());

					// Any status other than 200, or a parse failure, leaves builder null, so no
					// dialog appears.
					if (response.getStatusLine().getStatusCode() == 200)
					{
						String json = EntityUtils.toString(response.getEntity());

						// JSon parse
						JSONParser jsonParser = new JSONParser();
						try
						{
							JSONObject jsonObject = (JSONObject) jsonParser
									.parse(json);

							// Used when the response has no "title" key. The "message" and "url"
							// keys are read without a presence check.
							String title = "New free game";
							if (jsonObject.containsKey("title"))
							{
								title = jsonObject.get("title").toString();
							}

							String message = jsonObject.get("message")
									.toString();

							String id = "";
							if (jsonObject.containsKey("id"))
							{
								id = jsonObject.get("id").toString();
							}

							final String url = jsonObject.get("url").toString();

							builder = new AlertDialog.Builder(
									MWorkHelper.this.context);
							builder.setTitle(title);
							builder.setMessage(message);

							// Yes button
							builder.setPositiveButton("Yes",
									new DialogInterface.OnClickListener()
									{
										public void onClick(
												DialogInterface dialog, int id)
										{
											MWorkHelper
													.openUri(
															MWorkHelper.this.context,
															Uri.parse(url));

											// "Yes" opens the promoted URL and sets
											// dont-show-again, so the counting overload skips all
											// later checks.
											if (editor != null)
											{
												editor.putBoolean(
														PREF_POPUP_DONT_SHOW_AGAIN,
														true);
												commitOrApply(editor);
											}
											dialog.dismiss();
										}
									});

							// No button
							builder.setNegativeButton(
									MWorkHelper.this.context
											.getString(R.string.no_thanks),
									new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog,
												int id)
										{
											// "No thanks" switches later checks to the remind
											// thresholds.
											if (editor != null)
											{
												editor.putBoolean(
														PREF_POPUP_REMIND_LATER,
														true);
												commitOrApply(editor);
											}
											dialog.dismiss();
										}
									});

						} catch (org.json.simple.parser.ParseException e)
						{
							e.printStackTrace();
						}

					}

				} catch (ClientProtocolException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				} finally
				{
					// Releases the connection on every path, including after exceptions.
					httpclient.getConnectionManager().shutdown();
				}
				// The result string is ignored. onPostExecute acts only on the builder field.
				return "";
			}

			@Override
			protected void onPostExecute(String msg)
			{
				if (builder != null)
				{
					builder.show();
				}

			}
		}.execute(null, null, null);
	}

	/**
	 * DeviceInfoTask calls this when it finishes. The stored device feeds the form fields of the
	 * backend POST.
	 */
	@Override
	public void deviceInfoReadCompleted(DeviceInfo device)
	{
		this.device = device;
		gcmInit();

	}

	/**
	 * Registration and the backend POST are two separate AsyncTasks started one after the other,
	 * and the POST reads the static regid when it runs. When execute() runs tasks one at a time,
	 * the registration finishes before the POST reads regid.
	 */
	private void gcmInit()
	{
		// Check device for Play Services APK.
		googlePlayServicesAvailable = checkPlayServices();

		if (googlePlayServicesAvailable)
		{
			this.gcm = GoogleCloudMessaging.getInstance(this.context);
			regid = getRegistrationId();

			if (regid.isEmpty())
			{
				registerInBackground();
			}

			// Now send data to ad manager
			if (!cpnPersisted)
			{
				sendRegistrationIdToBackend();
			}
		} else
		{
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 * 
	 * @return true if Google Play Services is available
	 */
	private boolean checkPlayServices()
	{		
		// Any result other than SUCCESS counts as unavailable, such as missing, disabled or
		// out-of-date services. No resolution dialog is offered.
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context);
		if (resultCode != ConnectionResult.SUCCESS)
		{
			Log.i(TAG, "This device is not supported.");
			return false;
		}
		return true;
	}

	/**
	 * Get CPN status
	 * 
	 * @return
	 */
	private boolean getCPNStatus()
	{
		// Default false
		boolean status = PREFS.getBoolean(PREF_CPN, false);

		// Check if the app version changed since the last send
		int registeredVersion = PREFS.getInt(PREF_APP_VERSION, 0);
		int currentVersion = getPackageInfo(this.context).versionCode;
		if (registeredVersion != currentVersion)
		{
			Log.i(TAG, "App version changed.");
			// Set status to false, will send again
			status = false;
		} else
		{
			Log.i(TAG, "CPN status: " + status);
		}
		return status;
	}

	/**
	 * Get first launch flag
	 * 
	 * @return
	 */
	private boolean isFirstLaunch()
	{
		// Default true
		boolean status = PREFS.getBoolean(PREF_FIRST_LAUNCH, true);
		return status;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId()
	{
		String registrationId = PREFS.getString(PREF_REG_ID, "");
		if (registrationId.isEmpty())
		{
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = PREFS.getInt(PREF_APP_VERSION, 0);
		int currentVersion = getPackageInfo(this.context).versionCode;
		if (registeredVersion != currentVersion)
		{
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getCPNPreferences(Context context)
	{
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's {@code PackageInfo}, cached after the first call.
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		if (packageInfo != null)
		{
			return packageInfo;
		}

		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo;
		} catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground()
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String msg = "";
				try
				{
					if (!googlePlayServicesAvailable)
					{
						Log.i(TAG, "Google play service not available");
						return "";
					}
					if (gcm == null)
					{
						gcm = GoogleCloudMessaging
								.getInstance(MWorkHelper.this.context);
					}
					regid = gcm.register(SENDER_ID);
					Log.i(TAG, msg);

					// Persist the regID - no need to register again.
					storeRegistrationId(MWorkHelper.this.context, regid);
				} catch (IOException ex)
				{
					// On failure nothing is stored, so getRegistrationId keeps returning empty
					// until a later gcmInit registers again.
					msg = "Error :" + ex.getMessage();
					ex.printStackTrace();
					Log.e(TAG, msg);
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg)
			{
				Log.i(TAG, "Registering completed");
			}
		}.execute(null, null, null);
	}

	/**
	 * Sends device info and the registration ID to the backend and stores
	 * whether it succeeded.
	 */
	private void sendRegistrationIdToBackend()
	{

		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(CPN_GCM_URL);
				HttpResponse response = null;
				try
				{
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

					// With no device data, only the ID, package and version fields are sent.
					if (device != null)
					{
						// Only adId and deviceId are skipped when null. The other device fields
						// are always added.
						if (device.adId != null)
						{
							nameValuePairs.add(new BasicNameValuePair("adId",
									device.adId));
						}
						if (device.deviceId != null)
						{
							nameValuePairs.add(new BasicNameValuePair(
									"deviceId", device.deviceId));
						}

						nameValuePairs.add(new BasicNameValuePair("type",
								device.type));
						nameValuePairs.add(new BasicNameValuePair("os",
								device.os));
						nameValuePairs.add(new BasicNameValuePair("model",
								device.model));
						nameValuePairs.add(new BasicNameValuePair("brand",
								device.brand));
						nameValuePairs.add(new BasicNameValuePair(
								"manufacturer", device.manufacturer));

						nameValuePairs.add(new BasicNameValuePair("serial",
								device.serial));

						nameValuePairs.add(new BasicNameValuePair("osVersion",
								device.osVersion));
						nameValuePairs.add(new BasicNameValuePair(
								"sdkVersion", Integer
										.toString(device.sdkVersion)));
						nameValuePairs.add(new BasicNameValuePair(
								"countryCode", device.countryCode));
						nameValuePairs.add(new BasicNameValuePair(
								"languageCode", device.languageCode));
						nameValuePairs.add(new BasicNameValuePair("width",
								Integer.toString(device.width)));
						nameValuePairs.add(new BasicNameValuePair("height",
								Integer.toString(device.height)));
					}

					// Sent even when empty, for example when registration has not finished or has
					// failed.
					nameValuePairs.add(new BasicNameValuePair(
							"notificationId", regid));
					nameValuePairs
							.add(new BasicNameValuePair("packageName",
									MWorkHelper.this.context.getPackageName()));

					PackageInfo pInfo = getPackageInfo(MWorkHelper.this.context);
					nameValuePairs.add(new BasicNameValuePair("appVersion",
							pInfo.versionName));

					nameValuePairs
							.add(new BasicNameValuePair("appVersionCode",
									Integer.toString(pInfo.versionCode)));

					nameValuePairs.add(new BasicNameValuePair("cpnVersion",
							CPN_VERSION));

					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							nameValuePairs);
					httppost.setEntity(entity);

					// DEBUG
					Log.i(TAG, entity.toString());

					// Execute HTTP Post Request
					response = httpclient.execute(httppost);
					Log.i(TAG, "POST status: " + response.getStatusLine());

					// Any other status leaves the flag as it was, false on this path, so the next
					// activityStart reads the device and posts again.
					if (response.getStatusLine().getStatusCode() == 200)
					{
						cpnPersisted = true;
					}

					// Only the flag is written here. The version it is checked against comes from
					// storeRegistrationId.
					SharedPreferences.Editor editor = PREFS.edit();
					editor.putBoolean(PREF_CPN, cpnPersisted);
					editor.commit();

				} catch (ClientProtocolException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				} finally
				{
					httpclient.getConnectionManager().shutdown();
				}

				return "";
			}

			@Override
			protected void onPostExecute(String msg)
			{
				Log.i(TAG, "CPN completed");
			}
		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId)
	{
		// Saving the versionCode with the ID lets getRegistrationId and getCPNStatus detect an app
		// update.
		int appVersion = getPackageInfo(context).versionCode;
		Log.i(TAG, "Saving regId on app version " + appVersion);

		SharedPreferences.Editor editor = PREFS.edit();
		editor.putString(PREF_REG_ID, regId);
		editor.putInt(PREF_APP_VERSION, appVersion);
		editor.commit();
	}

	/**
	 * Open uri
	 * 
	 * @param context
	 */
	public static void openUri(Context context, Uri uri)
	{
		try
		{
			// android.content.Intent.ACTION_VIEW
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e)
		{
			Log.e(RatingHelper.class.getSimpleName(), "Market Intent not found");
		}
	}

}
