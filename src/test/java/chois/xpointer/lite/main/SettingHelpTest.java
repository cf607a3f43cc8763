/*
 * Checks with Robolectric the seven pages of the SettingHelp screen. The "banner" preference picks
 * the first page, and horizontal flings turn pages without wrapping. One dot per page marks the
 * shown page. Each model link stores its address under "homepage" and opens Homepage. Lifecycle
 * callbacks are also counted to check the screen is started and resumed once. SettingTest reuses
 * fling() on its own flipper.
 */
package chois.xpointer.lite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;
import chois.xpointer.lite.banner.Homepage;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingHelpTest {
	private static final int[] DOTS = { R.id.help_dot1, R.id.help_dot2, R.id.help_dot3, R.id.help_dot4,
			R.id.help_dot5, R.id.help_dot6, R.id.help_dot7 };
	/**
	 * GO[i] must store ADDRESSES[i]; GO[4] and the home button on page 4 both give xps200bt.
	 */
	private static final int[] GO = { R.id.img_goxps300, R.id.img_goxpr200, R.id.img_goxps200,
			R.id.img_goxps130, R.id.img_goxps200bt, R.id.img_goxp130, R.id.img_goxpm210 };
	private static final int[] ADDRESSES = { R.string.xps300, R.string.xpr200, R.string.xps200,
			R.string.xps130, R.string.xps200bt, R.string.xp130, R.string.xpm210 };

	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("introPass", 0);

	private SettingHelp open(String banner) {
		// commit() writes at once, so the value is there before the activity reads it.
		pref.edit().putString("banner", banner).commit();
		SettingHelp help = Robolectric.buildActivity(SettingHelp.class).setup().get();
		// Runs 20 ms of queued main-looper work before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return help;
	}

	/** A finger swipe across the page, from fromX to toX, as a user makes it. */
	static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A down, a halfway move and an up within 20 ms, all at y 120, make a quick horizontal
		// swipe; fromX below toX goes back a page.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 120, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 120, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 120, 0));
		// Lets 100 ms of looper time pass for work posted by the swipe.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void assertPage(SettingHelp help, int page) {
		assertEquals(page, ((ViewFlipper) help.findViewById(R.id.view_flipper)).getDisplayedChild());
		for (int i = 0; i < DOTS.length; i++) {
			ImageView dot = help.findViewById(DOTS[i]);
			assertEquals(i == page ? R.drawable.dot_over : R.drawable.dot_ready,
					shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}

	private void assertOpensHomepage(SettingHelp help, int address) {
		assertEquals(Homepage.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertEquals(help.getString(address), pref.getString("homepage", null));
	}

	@Test
	public void helpPagesFollowFlingsAndOpenEachModelsPage() {
		SettingHelp help = open("XPS130");
		assertPage(help, 3);
		// A left-to-right swipe goes back from 3 to 2; two right-to-left swipes then go forward to
		// 4.
		fling(help, 50, 250);
		assertPage(help, 2);
		fling(help, 250, 50);
		fling(help, 250, 50);
		assertPage(help, 4);
		help.findViewById(R.id.btn_gohome).performClick();
		// On page 4 the home button stores the xps200bt address.
		assertOpensHomepage(help, R.string.xps200bt);

		for (int i = 0; i < GO.length; i++) {
			help.findViewById(GO[i]).performClick();
			// getNextStartedActivity consumes the intent, so each pass sees only its own click.
			assertOpensHomepage(help, ADDRESSES[i]);
		}

		help.findViewById(R.id.connect_help_ok).performClick();
		assertTrue(help.isFinishing());
		SettingHelp other = open("XPR200");
		assertPage(other, 1);
		other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
	}

	@Test
	public void openingReportsOneStartAndOneResume() {
		// Records the name of each lifecycle callback that the framework makes for SettingHelp.
		List<String> calls = new ArrayList<String>();
		// A dynamic proxy answers every callback method. It records only calls whose first
		// argument is a SettingHelp, and returns null because each method returns void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy
				.newProxyInstance(ActivityLifecycleCallbacks.class.getClassLoader(),
						new Class<?>[] { ActivityLifecycleCallbacks.class }, (proxy, method, args) -> {
							if (args != null && args[0] instanceof SettingHelp) {
								calls.add(method.getName());
							}
							return null;
						}));
		open("XPS300");
		// A second start or resume while opening would fail these counts.
		assertEquals(1, Collections.frequency(calls, "onActivityStarted"));
		assertEquals(1, Collections.frequency(calls, "onActivityResumed"));
	}

	@Test
	public void flingAtEitherEndStaysOnThatPage() {
		SettingHelp first = open("XPS300");
		// A backward fling on the first page and a forward fling on the last both stay put.
		fling(first, 50, 250);
		assertPage(first, 0);

		SettingHelp last = open("XPM210");
		fling(last, 250, 50);
		assertPage(last, 6);
	}
}
