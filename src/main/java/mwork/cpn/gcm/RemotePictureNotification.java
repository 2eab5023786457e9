/*
 * Downloads a large icon and an optional big picture, then posts a notification with them. Callers
 * set the public fields and call execute. doInBackground fetches both bitmaps on a worker thread.
 * onPostExecute then builds the notification on the main thread, using a big-picture style when
 * the image loaded and taking the tap action from pendingIntent or adUrl.
 */
package mwork.cpn.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import mwork.cpn.R;

public class RemotePictureNotification extends
		AsyncTask<String, Void, String> {
	private static final String TAG = "CPN";
	Bitmap bigIcon;
	Bitmap bigImage;
	NotificationManager mNotificationManager;
	Context context;

	public String adUrl;
	public String bigIconUrl;
	public String bigImageUrl;
	public String title;
	public String content;
	public PendingIntent pendingIntent = null;

	/**
	 * Tag passed to notify; GcmIntentService replaces it with an empty string.
	 */
	public String tag = "TOFU";
	public int id = 0;

	public RemotePictureNotification(Context context,
			NotificationManager mNotificationManager) {
		this.context = context;
		this.mNotificationManager = mNotificationManager;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			// URLs of 10 characters or fewer are skipped. A skipped or failed icon leaves bigIcon
			// null, which later suppresses the whole notification.
			if (bigIconUrl != null && bigIconUrl.length() > 10) {
				try (InputStream in = (InputStream) new URL(bigIconUrl).getContent()) {
					bigIcon = BitmapFactory.decodeStream(in);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "No big icon available, falling back...");
			// Returning here skips the big image download as well.
			return "";
		}

		try {
			// A failure here only drops the picture style; the notification still posts.
			if (bigImageUrl != null && bigImageUrl.length() > 10) {
				try (InputStream in = (InputStream) new URL(bigImageUrl).getContent()) {
					bigImage = BitmapFactory.decodeStream(in);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "No big image available, falling back...");
		}

		return "";
	}

	@Override
	protected void onPostExecute(String s) {
		// No notification is posted without a decoded big icon, whatever bigImage holds.
		if (bigIcon == null) {
			return;
		}
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.flag)
				.setContentTitle(title)
				.setContentText(content);
		try {
			if (bigImage != null) {
				NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
				pictureStyle.setBigContentTitle(title);
				pictureStyle.setSummaryText(content);
				pictureStyle.bigPicture(bigImage);
				builder.setStyle(pictureStyle);
			}
			else {
				Log.i(TAG, "Falling back to text style");
				builder = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.flag)
						.setContentTitle(title)
						.setContentText(content);
			}

			if (bigIcon != null) {
				builder.setLargeIcon(bigIcon);
				Log.i(TAG, "Big icon not found");
			}
			
			// A caller-supplied pendingIntent takes precedence, and adUrl is used only when none
			// was set; with neither, null is set as the content intent.
			if(pendingIntent == null && adUrl != null) {
				Intent resultIntent = new Intent(Intent.ACTION_VIEW);
				resultIntent.setData(Uri.parse(adUrl));
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						0, resultIntent, 0);
				builder.setContentIntent(pendingIntent);
				Log.i(TAG, "Pending intent created");
			}
			else {
				builder.setContentIntent(pendingIntent);
				Log.i(TAG, "Using existed pending intent");
			}

			// The same tag and id replace an earlier notification. Errors from building or posting
			// are printed and dropped.
			mNotificationManager.notify(tag, id, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
