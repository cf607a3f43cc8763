/*
 * Checks the Homepage web screen with Robolectric. It tests which address the screen loads with
 * and without a stored "homepage" preference. It then calls the web view client's callbacks by
 * hand to check the progress dialog, in-view link loading and the error toast, and finally that
 * the OK button returns to LiteMain.
 */
package chois.xpointer.lite.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import chois.xpointer.lite.R;
import chois.xpointer.lite.main.LiteMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

	/** Robolectric's web view loads nothing: the run makes the page callbacks the web view would. */
	@Test
	public void loadsTheStoredPageKeepsLinksAndShowsProgress() {
		Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
		WebView web = home.findViewById(R.id.webview);
		// No preference is stored yet, so the address falls back to R.string.homepage.
		assertEquals(home.getString(R.string.homepage), shadowOf(web).getLastLoadedUrl());

		String stored = home.getString(R.string.xps300);
		RuntimeEnvironment.getApplication().getSharedPreferences("introPass", 0).edit()
				.putString("homepage", stored).commit();
		// The address is read when the activity is built, so a new one is needed after the
		// preference changes.
		home = Robolectric.buildActivity(Homepage.class).setup().get();
		web = home.findViewById(R.id.webview);
		assertEquals(stored, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, stored, null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		client.onPageFinished(web, stored);
		assertFalse(spinner.isShowing());

		String link = home.getString(R.string.contactus);
		// True means the client loads the link in this same web view, as the next assert checks.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", link);
		// The prefix and the description are joined with no space between them.
		assertEquals("Loading Errorhost not found", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.connect_help_ok).performClick();
		assertEquals(LiteMain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// OK starts LiteMain and also finishes this screen.
		assertTrue(home.isFinishing());
	}
}
