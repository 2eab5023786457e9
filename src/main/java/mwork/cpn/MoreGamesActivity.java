/*
 * Full-screen activity that loads the more-games web page, with the static MWorkHelper.regid
 * filled into its query. Links with the market scheme go to an app that can view them, or to the
 * store's web page if none can. All other links load inside the WebView. The close menu item
 * finishes the activity.
 */
package mwork.cpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class MoreGamesActivity extends Activity
{
	/**
	 * The %s is filled from MWorkHelper.regid in onCreate, not from the instance field.
	 */
	String URL = "https://promo.example/receiver/moregames?type=wap&regId=%s";

	private WebView webView;

	/**
	 * Constructors
	 */
	public MoreGamesActivity()
	{

	}

	/**
	 * onCreate never reads the regid passed here.
	 */
	public MoreGamesActivity(String regid)
	{
		this.regid = regid;
	}

	String regid;

	/**
	 * Create activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Init webview
		webView = createWebView(this);
		LinearLayout contentContainer = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		webView.setLayoutParams(params);
		contentContainer.addView(webView);

		webView.requestFocus();
		// If no ID has been stored or registered yet, the URL ends in an empty regId.
		webView.loadUrl(String.format(URL, MWorkHelper.regid));

		setContentView(contentContainer);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.moregames, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Close the activity from the close menu item
		int id = item.getItemId();

		if (id == R.id.action_close)
		{
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/** Creates and initializes a new WebView instance */
	private WebView createWebView(Context context)
	{
		// Create web view
		WebView webView = new WebView(context);

		// Configure web view
		WebViewClient webViewClient = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Uri uri = Uri.parse(url);
				boolean rv = true;

				if (uri.getScheme().equals("market"))
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						Activity host = (Activity) view.getContext();
						host.startActivity(intent);
					} catch (ActivityNotFoundException e)
					{
						// the market app is not installed
						// Load google play in browser
						String playUrl = "https://play.google.com/store/apps/"
								+ uri.getHost() + uri.getPath() + "?" + uri.getQuery();
						view.loadUrl(playUrl);
					}

				} else
				{
					rv = false;
				}

				return rv;
			}

		};

		// Configure webview
		WebChromeClient webChromeClient = new WebChromeClient()
		{
		};

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		return webView;
	}
}
