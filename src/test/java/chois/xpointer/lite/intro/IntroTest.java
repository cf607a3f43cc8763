/*
 * Checks with Robolectric that Intro, the launcher activity, starts LiteMain and finishes after a
 * delay of at least three seconds when MODIFY_AUDIO_SETTINGS is granted, and starts nothing when
 * it is not.
 */
package chois.xpointer.lite.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;

import chois.xpointer.lite.main.LiteMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	/** Starts the app from its launcher, as the phone's home screen does. */
	@Test
	public void grantedLauncherStartsLiteMainAfterItsDelay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// NoOverlapApp.Instance() must return the very application object Robolectric created.
		assertSame(app, NoOverlapApp.Instance());
		shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Intro.class.getName(), launch.getComponent().getClassName());

		long start = System.nanoTime();
		Intro intro = Robolectric.buildActivity(Intro.class, launch).setup().get();
		// Nothing is started straight away; the start only comes after the delay.
		assertNull(shadowOf(intro).peekNextStartedActivity());
		// Polls in real time, up to ten seconds, because nothing here advances the main looper's
		// clock.
		while (!intro.isFinishing() && System.nanoTime() - start < 10_000_000_000L) {
			Thread.sleep(50);
		}
		assertTrue(System.nanoTime() - start >= 3_000_000_000L);

		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(LiteMain.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// actSoundAndVib is static, is called here without any activity, and must set the vibrator
		// going.
		Intro.actSoundAndVib();
		assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
	}

	@Test
	public void deniedStaysOnIntroAndStartsNothing() throws Exception {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// Waits past the three-second delay of the granted case, so any start would already have
		// happened.
		Thread.sleep(3500);

		assertNull(shadowOf(intro).peekNextStartedActivity());
		assertFalse(intro.isFinishing());
	}
}
