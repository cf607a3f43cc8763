/*
 * Checks with Robolectric the Setting screen, where a model is picked on a paged flipper and a
 * country on the WheelView. Each pick writes working values to introPass at once: modulecheck,
 * then nationname and nationnum. set_ok copies them to modelname, countryName and countryPosition
 * and returns to LiteMain. isRegister is set after a confirmed country, not after a cancel. A
 * cancelled pick is undone and Setting is started afresh.
 */
package chois.xpointer.lite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chois.xpointer.lite.R;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("introPass", 0);

	/**
	 * A null intent leaves Robolectric to make a default one.
	 */
	private static Setting open(Intent intent) {
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return setting;
	}

	/** Drags a finger on the country wheel by the given number of rows, up for a positive count. */
	private static void dragWheel(Setting setting, int rows) {
		// Runs pending layout first, so the wheel has its size and place before the drag is aimed
		// at its centre.
		shadowOf(Looper.getMainLooper()).idle();
		WheelView wheel = setting.findViewById(R.id.hour);
		int[] at = new int[2];
		wheel.getLocationInWindow(at);
		float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f;
		// One row is a fifth of the wheel's height, as five items show; with 32-pixel rows the
		// wheel is 160 pixels tall and 3 rows give dy 96.
		float dy = rows * wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		setting.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A finger moving up (y falling) advances the wheel; the up event carries the full
		// distance.
		setting.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - dy / 2, 0));
		setting.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - dy, 0));
	}

	private static String text(Setting setting, int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	private static String started(Setting setting) {
		return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pickedModelAndCountryAreSavedBySetOk() {
		Setting setting = open(null);
		// With nothing saved, the model is XPS200 and the country is defaultNation.
		assertEquals("XPS200", text(setting, R.id.txt_model));
		assertEquals(setting.getString(R.string.defaultNation), text(setting, R.id.txt_country));

		setting.findViewById(R.id.setting_model).performClick();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.connect_Flipper).getVisibility());
		SettingHelpTest.fling(setting, 250, 50);
		// modulecheck holds the flipper page, 2, as soon as the fling ends, before OK names it
		// XPS130.
		assertEquals(2, pref.getInt("modulecheck", -1));
		ImageView dot = setting.findViewById(R.id.help_dot3);
		assertEquals(R.drawable.dot_over, shadowOf(dot.getDrawable()).getCreatedFromResId());
		setting.findViewById(R.id.img_model_ok).performClick();
		assertEquals("XPS130", text(setting, R.id.txt_model));

		setting.findViewById(R.id.setting_country).performClick();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.lay_wheel).getVisibility());
		// The wheel starts at item 4, as the cancel in the next test shows, so 3 rows up reach 7,
		// USA.
		dragWheel(setting, 3);
		setting.findViewById(R.id.img_country_ok).performClick();
		// OK on the wheel saves nationname and nationnum at once; set_ok later copies them to
		// countryName and countryPosition.
		assertEquals("USA", pref.getString("nationname", null));
		assertEquals(7, pref.getInt("nationnum", -1));
		assertEquals("USA", text(setting, R.id.txt_country));

		setting.findViewById(R.id.set_ok).performClick();
		assertEquals("XPS130", pref.getString("modelname", null));
		assertEquals("USA", pref.getString("countryName", null));
		assertEquals(7, pref.getInt("countryPosition", -1));
		assertTrue(pref.getBoolean("isRegister", false));
		assertEquals(LiteMain.class.getName(), started(setting));
		assertTrue(setting.isFinishing());

		Setting again = open(null);
		assertEquals("USA", text(again, R.id.txt_country));
		// A reopened screen sets the wheel back to the saved position 7.
		assertEquals(7, ((WheelView) again.findViewById(R.id.hour)).getCurrentItem());
		again.findViewById(R.id.connect_help_ok).performClick();
		assertEquals(LiteMain.class.getName(), started(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void cancelledCountryIsNotSavedBySetOk() {
		Setting setting = open(null);
		setting.findViewById(R.id.setting_country).performClick();
		dragWheel(setting, -2);
		WheelView wheel = setting.findViewById(R.id.hour);
		// Two rows down go from 4 to 2.
		assertEquals(2, wheel.getCurrentItem());
		setting.findViewById(R.id.img_country_cancel).performClick();
		assertEquals(4, wheel.getCurrentItem());

		// Cancel also starts Setting again; that intent builds the next screen.
		Intent reopened = shadowOf(setting).getNextStartedActivity();
		Setting next = open(reopened);
		assertEquals(setting.getString(R.string.defaultNation), text(next, R.id.txt_country));
		next.findViewById(R.id.set_ok).performClick();
		// No country was confirmed, so none is saved and isRegister stays false, yet the model is
		// still saved.
		assertNull(pref.getString("countryName", null));
		assertFalse(pref.getBoolean("isRegister", false));
		assertEquals("XPS200", pref.getString("modelname", null));

		next.findViewById(R.id.setting_model).performClick();
		next.findViewById(R.id.img_model_cancel).performClick();
		// Cancelling the model pick restarts Setting too.
		assertEquals(Setting.class.getName(), started(next));
	}
}
