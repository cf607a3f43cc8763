/*
 * Checks with Robolectric the Info screen's flipper. Each help button shows its own page, and
 * leaving that page by OK or Back restarts Info. The contact button stores the contact address and
 * opens Homepage. On the first page, OK and Back just finish the screen.
 */
package chois.xpointer.lite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;
import chois.xpointer.lite.banner.Homepage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	/**
	 * HELP[i] shows flipper child i + 1, as the loop asserts.
	 */
	private static final int[] HELP = { R.id.btn_help1, R.id.btn_help2, R.id.btn_help3, R.id.btn_help4 };

	private static void back(Info info) {
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void helpPagesReturnToTheFirstPageAndContactOpensTheWebPage() {
		for (int i = 0; i < HELP.length; i++) {
			Info info = Robolectric.buildActivity(Info.class).setup().get();
			info.findViewById(HELP[i]).performClick();
			assertEquals(i + 1, ((ViewFlipper) info.findViewById(R.id.connect_Flipper)).getDisplayedChild());
			// Even indices leave by OK and odd ones by Back, so every button and both ways out are
			// covered.
			if (i % 2 == 0) {
				info.findViewById(R.id.connect_help_ok).performClick();
			} else {
				back(info);
			}
			assertTrue(info.isFinishing());
			// Leaving a help page finishes this screen and relaunches Info rather than just
			// flipping back.
			assertEquals(Info.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}

		Info info = Robolectric.buildActivity(Info.class).setup().get();
		info.findViewById(R.id.btn_gohome).performClick();
		assertEquals(Homepage.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals(info.getString(R.string.contactus),
				info.getSharedPreferences("introPass", 0).getString("homepage", null));
		// Info stays open beneath Homepage.
		assertFalse(info.isFinishing());

		info.findViewById(R.id.connect_help_ok).performClick();
		assertTrue(info.isFinishing());
		// On the first page OK starts nothing.
		assertNull(shadowOf(info).getNextStartedActivity());
		Info other = Robolectric.buildActivity(Info.class).setup().get();
		back(other);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());
	}
}
