package mwork.cpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(CpnTestRunner.class)
public class MoreGamesAndPromotionTest extends CpnTestSupport {

	@Test
	public void moreGamesLoadsThePageFollowsMarketLinksAndCloses() throws Exception {
		MWorkHelper.regid = "reg-42";
		new MWorkHelper(activity, null).showMoreGames();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreGamesActivity.class.getName(), started.getComponent().getClassName());

		MoreGamesActivity page = Robolectric.buildActivity(MoreGamesActivity.class, started).setup().get();
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		// The content view's first child is a LinearLayout whose first child is the web view, so
		// any change to that layout breaks this lookup.
		WebView web = (WebView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("https://promo.example/receiver/moregames?type=wap&regId=reg-42", shadow.getLastLoadedUrl());

		// True means the client handled the link itself, here by starting an ACTION_VIEW activity
		// instead of loading it.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
		Intent market = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.game", market.getDataString());
		// with no app for market: links, the Play page opens in the web view, in place of the link
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.game"));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.game", shadow.getLastLoadedUrl());
		// An http link returns false, so the web view loads it itself.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://promo.example/x"));

		RoboMenu menu = new RoboMenu(page);
		assertTrue(page.onCreateOptionsMenu(menu));
		assertEquals("Close", menu.findItem(R.id.action_close).getTitle().toString());
		assertTrue(page.onOptionsItemSelected(menu.findItem(R.id.action_close)));
		assertTrue(page.isFinishing());
	}

	/** One launch of the app; the dialog it shows, or null. */
	private AlertDialog launch(MWorkHelper helper, int days, int launches) {
		// getLatestAlertDialog keeps returning the last dialog ever shown, so comparing before and
		// after is what tells a new dialog apart.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Only days and launches vary between calls; the remind pair stays at 5 days and 3
		// launches in every call.
		helper.showPromotionDialog(days, launches, 5, 3);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
		return after == before ? null : after;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void thePromotionWaitsForLaunchesAndDaysThenShowsTheBackendsPopup() throws Exception {
		server.setPopup("Try Blocks", "A new game from us", "7", "market://details?id=com.example.blocks");
		MWorkHelper.regid = "reg-7";
		MWorkHelper helper = new MWorkHelper(activity, null);
		// Each call counts as one launch, so the next two calls with 3 required launches are the
		// second and third, and only the third gets the dialog.
		assertNull(launch(helper, 3, 1)); // three days have not passed
		assertNull(launch(helper, 0, 3)); // the second launch of three
		AlertDialog dialog = launch(helper, 0, 3);
		assertEquals("Try Blocks", shadowOf(dialog).getTitle().toString());
		assertEquals("A new game from us", shadowOf(dialog).getMessage().toString());
		assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("/receiver/popup?regId=reg-7", server.getRequests().get(0));

		// No thanks: from now on the remind thresholds (5 days, 3 launches) count
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.getSharedPreferences("cpn", Context.MODE_PRIVATE).getBoolean("remindmelater", false));
		assertNull(launch(helper, 0, 1));
		// Moving the first-launch date back six days passes the 5-day remind threshold. 6 * 24 *
		// 3600 * 1000L is 518,400,000 ms, and the L makes the product long.
		activity.getSharedPreferences("cpn", Context.MODE_PRIVATE).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L).commit();
		dialog = launch(helper, 0, 1);
		assertNotNull(dialog);

		// Yes opens the url and the dialog never comes again
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.example.blocks", opened.getDataString());
		// Even with both thresholds at zero no dialog appears, which is how the test checks that
		// Yes ended the promotion.
		assertNull(launch(helper, 0, 0));
	}
}
