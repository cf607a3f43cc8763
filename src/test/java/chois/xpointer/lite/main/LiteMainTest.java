/*
 * Checks with Robolectric the main screen. Its laser button plays a looping sound at full music
 * volume, vibrates and lights the indicator while held, but only while a headset is plugged in.
 * The tests feed ACTION_HEADSET_PLUG broadcasts and raw touches, idling the main looper after each
 * so the receiver and listeners run. They then read back images, visibility, vibrator, media
 * player and volume. Other tests check the banner flipper, the screens that banners and buttons
 * open, and that Back finishes.
 */
package chois.xpointer.lite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LiteMainTest {
	private Application app;
	private AudioManager audio;
	private ActivityController<LiteMain> controller;
	private LiteMain main;
	private ImageView laser;

	@Before
	public void openMainScreen() {
		app = RuntimeEnvironment.getApplication();
		// The square wave, registered with the host's media player as the phone's decoder knows it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.squarewave), new ShadowMediaPlayer.MediaInfo(5000, 0));
		audio = app.getSystemService(AudioManager.class);
		// 3 is the level each test expects back once the laser stops; a press raises it to the
		// stream maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// The controller is kept so a test can pause and resume the screen.
		controller = Robolectric.buildActivity(LiteMain.class).setup();
		main = controller.get();
		laser = main.findViewById(R.id.btn_laser);
	}

	/**
	 * State 0 means unplugged; 1 and 2 both count as plugged in.
	 */
	private void jack(int state) {
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
		// Robolectric's main looper is paused, so the receiver runs only when the looper is idled
		// here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Equal down and event times make a one-instant event at (10, 10) in the button's own
		// coordinates.
		laser.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int image(ImageView view) {
		// Compares images by the resource they were created from, not by drawable object.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void laserFiresWhileHeldWithTheJackIn() {
		jack(1);
		assertEquals(R.drawable.laser_ready, image(laser));
		jack(2);
		assertEquals(R.drawable.laser_ready, image(laser));

		touch(MotionEvent.ACTION_DOWN);
		ImageView indicator = main.findViewById(R.id.btn_indi);
		assertEquals(R.drawable.laser_over, image(laser));
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(R.drawable.indicator_over, image(indicator));
		// A press vibrates for 500 ms.
		assertEquals(500, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(main.mPlayer.isPlaying());
		assertTrue(main.mPlayer.isLooping());
		assertEquals(1, main.mPlayer.getCurrentPosition());

		touch(MotionEvent.ACTION_UP);
		assertEquals(R.drawable.laser_ready, image(laser));
		assertEquals(View.INVISIBLE, indicator.getVisibility());
		assertFalse(main.mPlayer.isPlaying());
		// Release puts back the volume saved at press, 3.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		jack(0);
		assertEquals(R.drawable.text_main, image(laser));
	}

	@Test
	public void laserStopsWhenTheTouchIsCancelledTheJackPulledOrTheScreenLeft() {
		jack(1);
		touch(MotionEvent.ACTION_DOWN);
		// A cancelled touch stops the sound like a release does.
		touch(MotionEvent.ACTION_CANCEL);
		assertFalse(main.mPlayer.isPlaying());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		touch(MotionEvent.ACTION_DOWN);
		// Unplugging mid-press stops the sound and restores the volume while the finger is still
		// down.
		jack(0);
		touch(MotionEvent.ACTION_UP);
		assertFalse(main.mPlayer.isPlaying());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.text_main, image(laser));

		jack(1);
		touch(MotionEvent.ACTION_DOWN);
		controller.pause();
		// Pausing the screen stops the sound; a press after resume plays again, so the player
		// survives the pause.
		assertFalse(main.mPlayer.isPlaying());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		controller.resume();
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(main.mPlayer.isPlaying());
	}

	@Test
	public void pressWithTheJackOutDoesNothing() {
		jack(0);
		touch(MotionEvent.ACTION_DOWN);

		assertEquals(R.drawable.text_main, image(laser));
		assertFalse(main.mPlayer.isPlaying());
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bannersFlipAndOpenTheirScreens() {
		ViewFlipper flipper = main.findViewById(R.id.viewFlipper1);
		assertTrue(flipper.isFlipping());
		// The window manager shows the app's window, as the phone does once the screen is up.
		ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(),
				"handleAppVisibility", ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idle();
		// Two seconds of looper time are enough for an automatic flip to child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, flipper.getDisplayedChild());
		main.findViewById(R.id.button2).performClick();
		// button2 stops the automatic flipping and button1 starts it again.
		assertFalse(flipper.isFlipping());
		main.findViewById(R.id.button1).performClick();
		assertTrue(flipper.isFlipping());

		int[] banners = { R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7 };
		// The model each banner stores under "banner", in banner order; SettingHelp opens on that
		// model's page.
		String[] models = { "XPS300", "XP130", "XPM210", "XPS200BT", "XPR200", "XPS200", "XPS130" };
		for (int i = 0; i < banners.length; i++) {
			main.findViewById(banners[i]).performClick();
			assertEquals(SettingHelp.class.getName(), started());
			assertEquals(models[i], app.getSharedPreferences("introPass", 0).getString("banner", null));
		}
		main.findViewById(R.id.btn_info).performClick();
		assertEquals(Info.class.getName(), started());
		main.findViewById(R.id.btn_select_country).performClick();
		assertEquals(Setting.class.getName(), started());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * Each call consumes the next started intent, so it reports what the latest click started.
	 */
	private String started() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
