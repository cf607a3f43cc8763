/*
 * Shows a swipeable help screen: a ViewFlipper of pages with a row of seven dot images, one
 * highlighted to mark the current page. At startup the "banner" string stored in the "introPass"
 * preferences picks the first page, and dotHandler lights that page's dot shortly afterwards. Each
 * fling moves the flipper one page, then helpHandler reads the page actually displayed, repaints
 * the dots and updates pagenum. The layout's click handler mOnClick either closes the screen or
 * writes a "homepage" string into the same preferences and starts Homepage, so Homepage has to
 * find that key already committed.
 */
package chois.xpointer.lite.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;
import chois.xpointer.lite.banner.Homepage;

/**
 * 설명화면
 * 
 * @category UI
 */
public class SettingHelp extends Activity implements OnGestureListener {

	private final String TAG = "SettingHelp";

	// View
	ImageView img_ok;
	ImageView img_home;
	ImageView img_dot_01, img_dot_02, img_dot_03, img_dot_04, img_dot_05,
			img_dot_06, img_dot_07;
	ImageView img_goxps300;
	ImageView img_goxpr200;
	ImageView img_goxps200;
	ImageView img_goxps130;
	ImageView img_goxps200bt;
	ImageView img_goxp130;
	ImageView img_goxpm210;

	/**
	 * Holds the help pages; its displayed child index (0 to 6 for the dots) is the single source
	 * that helpHandler copies into pagenum.
	 */
	ViewFlipper flipper;

	// 이펙트
	Animation slideInLeft, slideInRight, slideOutLeft, slideOutRight;

	// 다이얼로그
	private ProgressDialog loadingDialog;
	/**
	 * Both fields are set in onCreate, and mOnClick reuses the one editor for every "homepage"
	 * write.
	 */
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;

	/**
	 * Read once in InitSound with a default of true, so a missing key turns on both sound and
	 * vibration.
	 */
	private boolean isVibration;
	private boolean isSound;

	/**
	 * Created in InitSound and released in onDestroy; soundresource is the sample id that load
	 * returned, which play needs.
	 */
	private SoundPool soundpool;
	private int soundresource;
	private Vibrator mVib;

	// 제스쳐
	private GestureDetector mDetector;

	boolean isMove = false;
	/**
	 * Index of the page shown, set by onCreate and by helpHandler; mOnClick turns it into the
	 * "homepage" value when the home button is pressed.
	 */
	int pagenum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help);

		// Setting the window animations to 0 switches off the window's enter and exit animation.
		getWindow().setWindowAnimations(0);
		// Keeps the display from sleeping while the help screen is on top.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slideInRight = AnimationUtils
				.loadAnimation(this, R.anim.slide_in_right);
		slideOutLeft = AnimationUtils
				.loadAnimation(this, R.anim.slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

		// This activity is its own gesture listener, so onFling below receives the flings the
		// detector finds in the touches that onTouchEvent hands it.
		mDetector = new GestureDetector(this);

		img_ok = (ImageView) findViewById(R.id.connect_help_ok);
		img_home = (ImageView) findViewById(R.id.btn_gohome);

		img_dot_01 = (ImageView) findViewById(R.id.help_dot1);
		img_dot_02 = (ImageView) findViewById(R.id.help_dot2);
		img_dot_03 = (ImageView) findViewById(R.id.help_dot3);
		img_dot_04 = (ImageView) findViewById(R.id.help_dot4);
		img_dot_05 = (ImageView) findViewById(R.id.help_dot5);
		img_dot_06 = (ImageView) findViewById(R.id.help_dot6);
		img_dot_07 = (ImageView) findViewById(R.id.help_dot7);

		img_goxps300 = (ImageView) findViewById(R.id.img_goxps300);
		img_goxpr200 = (ImageView) findViewById(R.id.img_goxpr200);
		img_goxps200 = (ImageView) findViewById(R.id.img_goxps200);
		img_goxps130 = (ImageView) findViewById(R.id.img_goxps130);
		img_goxps200bt = (ImageView) findViewById(R.id.img_goxps200bt);
		img_goxp130 = (ImageView) findViewById(R.id.img_goxp130);
		img_goxpm210 = (ImageView) findViewById(R.id.img_goxpm210);

		flipper = (ViewFlipper) findViewById(R.id.view_flipper);

		// 환경설정 정보 가져오기
		pref = getSharedPreferences("introPass", MODE_PRIVATE);
		// The editor is created once here; every putString made later only takes effect on its
		// commit call.
		edit = pref.edit();

		// Must run after pref is assigned, because it reads the sound and vibration switches from
		// it.
		InitSound();

		// Each known banner string maps to one fixed page index; the same index is used for the
		// flipper child, the dotHandler message code and pagenum, so all three start in step.
		String banner = pref.getString("banner", null);
		// Page 0 is the fallback: for a banner string that matches no branch, page 0 stays shown,
		// pagenum stays 0 and no dot message is posted, so the dots keep the images the layout
		// gave them.
		flipper.setDisplayedChild(0);
		if (banner.equals("XPS300")) {
			flipper.setDisplayedChild(0);
			// Posting the page index as the message code lets dotHandler light the dot after
			// onCreate has returned, 20 ms later on the main thread.
			dotHandler.sendEmptyMessageDelayed(0, 20);
			pagenum = 0;
		} else if (banner.equals("XP130")) {
			flipper.setDisplayedChild(5);
			dotHandler.sendEmptyMessageDelayed(5, 20);
			pagenum = 5;
		} else if (banner.equals("XPS130")) {
			flipper.setDisplayedChild(3);
			dotHandler.sendEmptyMessageDelayed(3, 20);
			pagenum = 3;
		} else if (banner.equals("XPS200")) {
			flipper.setDisplayedChild(2);
			dotHandler.sendEmptyMessageDelayed(2, 20);
			pagenum = 2;
		} else if (banner.equals("XPM210")) {
			flipper.setDisplayedChild(6);
			dotHandler.sendEmptyMessageDelayed(6, 20);
			pagenum = 6;
		} else if (banner.equals("XPS200BT")) {
			flipper.setDisplayedChild(4);
			dotHandler.sendEmptyMessageDelayed(4, 20);
			pagenum = 4;
		} else if (banner.equals("XPR200")) {
			flipper.setDisplayedChild(1);
			dotHandler.sendEmptyMessageDelayed(1, 20);
			pagenum = 1;
		}

	}

	/**
	 * Reads the two switches and prepares the player and the vibrator; SoundPool.load runs in the
	 * background, so a play made right after it may be silent.
	 */
	private void InitSound() {
		isVibration = pref.getBoolean("vibration", true);
		isSound = pref.getBoolean("sound", true);

		// One stream at most, on the music stream; a new play takes the place of one still
		// sounding.
		soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		soundresource = soundpool.load(this, R.raw.ddok, 1);
	}

	/**
	 * Plays the loaded sample and then vibrates, each only when its switch read in InitSound was
	 * true.
	 */
	private void actSoundAndVib() {
		if (isSound) {
			Log.w("sound", "sound");
			// Full volume on the left and right channels, priority 0, no loop (0) and normal rate
			// (1.0).
			soundpool.play(soundresource, 1, 1, 0, 0, 1);
		}
		// Vibrates for 500 milliseconds.
		if (isVibration)
			mVib.vibrate(500);
	}

	/**
	 * Only message code 0 is acted on; the page comes from the flipper itself, not from the
	 * message, so the dots show where the flipper actually ended up, even after a fling at either
	 * end that did not move it.
	 */
	Handler helpHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Each case lights dot n+1 and dims the other six; a displayed child above 6
				// matches no case and changes nothing, pagenum included.
				switch (flipper.getDisplayedChild()) {
				case 0:
					img_dot_01.setImageResource(R.drawable.dot_over);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					img_dot_04.setImageResource(R.drawable.dot_ready);
					img_dot_05.setImageResource(R.drawable.dot_ready);
					img_dot_06.setImageResource(R.drawable.dot_ready);
					img_dot_07.setImageResource(R.drawable.dot_ready);
					pagenum = 0;
					break;
				case 1:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_over);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					img_dot_04.setImageResource(R.drawable.dot_ready);
					img_dot_05.setImageResource(R.drawable.dot_ready);
					img_dot_06.setImageResource(R.drawable.dot_ready);
					img_dot_07.setImageResource(R.drawable.dot_ready);
					pagenum = 1;
					break;
				case 2:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_over);
					img_dot_04.setImageResource(R.drawable.dot_ready);
					img_dot_05.setImageResource(R.drawable.dot_ready);
					img_dot_06.setImageResource(R.drawable.dot_ready);
					img_dot_07.setImageResource(R.drawable.dot_ready);
					pagenum = 2;
					break;
				case 3:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					img_dot_04.setImageResource(R.drawable.dot_over);
					img_dot_05.setImageResource(R.drawable.dot_ready);
					img_dot_06.setImageResource(R.drawable.dot_ready);
					img_dot_07.setImageResource(R.drawable.dot_ready);
					pagenum = 3;
					break;
				case 4:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					img_dot_04.setImageResource(R.drawable.dot_ready);
					img_dot_05.setImageResource(R.drawable.dot_over);
					img_dot_06.setImageResource(R.drawable.dot_ready);
					img_dot_07.setImageResource(R.drawable.dot_ready);
					pagenum = 4;
					break;
				case 5:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					img_dot_04.setImageResource(R.drawable.dot_ready);
					img_dot_05.setImageResource(R.drawable.dot_ready);
					img_dot_06.setImageResource(R.drawable.dot_over);
					img_dot_07.setImageResource(R.drawable.dot_ready);
					pagenum = 5;
					break;
				case 6:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					img_dot_04.setImageResource(R.drawable.dot_ready);
					img_dot_05.setImageResource(R.drawable.dot_ready);
					img_dot_06.setImageResource(R.drawable.dot_ready);
					img_dot_07.setImageResource(R.drawable.dot_over);
					pagenum = 6;
					break;
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Unlike helpHandler, this handler takes the page index from msg.what, which lets onCreate
	 * light a dot without reading the flipper; codes outside 0 to 6 are ignored.
	 */
	Handler dotHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				img_dot_01.setImageResource(R.drawable.dot_over);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				img_dot_06.setImageResource(R.drawable.dot_ready);
				img_dot_07.setImageResource(R.drawable.dot_ready);
				break;
			case 1:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_over);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				img_dot_06.setImageResource(R.drawable.dot_ready);
				img_dot_07.setImageResource(R.drawable.dot_ready);
				break;
			case 2:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_over);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				img_dot_06.setImageResource(R.drawable.dot_ready);
				img_dot_07.setImageResource(R.drawable.dot_ready);
				break;
			case 3:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_over);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				img_dot_06.setImageResource(R.drawable.dot_ready);
				img_dot_07.setImageResource(R.drawable.dot_ready);
				break;
			case 4:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_over);
				img_dot_06.setImageResource(R.drawable.dot_ready);
				img_dot_07.setImageResource(R.drawable.dot_ready);
				break;
			case 5:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				img_dot_06.setImageResource(R.drawable.dot_over);
				img_dot_07.setImageResource(R.drawable.dot_ready);
				break;
			case 6:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				img_dot_06.setImageResource(R.drawable.dot_ready);
				img_dot_07.setImageResource(R.drawable.dot_over);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every touch that reaches the activity goes to the gesture detector, and its result is
	 * returned as the touch result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Returns false because no gesture but a fling is handled here.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only the horizontal positions of the two events decide the direction; both velocities are
	 * ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive difference means the finger moved right, which goes back one page; a
		// difference of zero or less goes forward. Example: a start at x=300 and an end at x=120
		// give -180, so the next page is shown.
		if (e2.getX() - e1.getX() > 0) {
			Log.d(TAG, flipper.getDisplayedChild() + "");
			// Page 0 has no previous page, so at the first page the swipe changes nothing.
			if (flipper.getDisplayedChild() != 0) {
				// Right-moving slide animations for the previous page; the forward branch sets
				// left-moving ones, so the pages follow the finger.
				flipper.setInAnimation(slideInRight);
				flipper.setOutAnimation(slideOutRight);
				flipper.showPrevious();
			}
			// The 100 ms delay lets the flipper change its displayed child before helpHandler
			// reads it; the message is posted even when no page change happened.
			helpHandler.sendEmptyMessageDelayed(0, 100);
		} else {
			Log.d(TAG, flipper.getDisplayedChild() + "");
			// With, for example, 7 children the last index is 6, so from page 6 a leftward swipe
			// leaves the page as it is.
			if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
				flipper.setInAnimation(slideInLeft);
				flipper.setOutAnimation(slideOutLeft);
				flipper.showNext();
			}
			helpHandler.sendEmptyMessageDelayed(0, 100);
		}
		// Returning true marks every fling as handled, whichever way it went.
		return true;
	}

	/**
	 * Matches the clicked view against the stored image views one by one and stops at the first
	 * that is the same object; a view that matches none does nothing.
	 */
	public void mOnClick(View v) {
		if (v == img_ok) {
			finish();
		} else if (v == img_home) {
			// This general value is written first; a pagenum from 0 to 6 then replaces it with
			// that page's string.
			edit.putString("homepage", getString(R.string.homepage));
			edit.commit();

			// The order here matches the page order used in onCreate, so the home button opens the
			// entry that belongs to the page on screen.
			if (pagenum == 0) {
				edit.putString("homepage", getString(R.string.xps300));
				edit.commit();
			} else if (pagenum == 1) {
				edit.putString("homepage", getString(R.string.xpr200));
				edit.commit();
			} else if (pagenum == 2) {
				edit.putString("homepage", getString(R.string.xps200));
				edit.commit();
			} else if (pagenum == 3) {
				edit.putString("homepage", getString(R.string.xps130));
				edit.commit();
			} else if (pagenum == 4) {
				edit.putString("homepage", getString(R.string.xps200bt));
				edit.commit();
			} else if (pagenum == 5) {
				edit.putString("homepage", getString(R.string.xp130));
				edit.commit();
			} else if (pagenum == 6) {
				edit.putString("homepage", getString(R.string.xpm210));
				edit.commit();
			}

			// Homepage is started after commit has returned, so the new "homepage" value is
			// already saved when it opens.
			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxp130) {
			edit.putString("homepage", getString(R.string.xp130));
			edit.commit();
			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxpm210) {

			// Two values are written and committed one after the other; the second overwrites the
			// first under the same key, so the string resource is what Homepage finds.
			edit.putString("homepage",
					"http://www.vendor.example/products/product_view.php?sq=72&code1=5&code2=");
			edit.commit();

			edit.putString("homepage", getString(R.string.xpm210));
			edit.commit();

			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxpr200) {
			edit.putString("homepage", getString(R.string.xpr200));
			edit.commit();

			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxps130) {
			edit.putString("homepage", getString(R.string.xps130));
			edit.commit();
			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxps200) {
			edit.putString("homepage", getString(R.string.xps200));
			edit.commit();

			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxps200bt) {
			edit.putString("homepage", getString(R.string.xps200bt));
			edit.commit();
			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		} else if (v == img_goxps300) {
			edit.putString("homepage", getString(R.string.xps300));
			edit.commit();
			Intent intent = new Intent(getApplicationContext(), Homepage.class);
			startActivity(intent);
		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled and has an indeterminate bar; the field
	 * keeps it so that the handler below can close it.
	 */
	void createThreadAndDialog() {
		loadingDialog = ProgressDialog.show(SettingHelp.this, null,
				"Loading. Please wait...", true, false);
	}

	/**
	 * Any message it gets dismisses loadingDialog, whatever the message code, so loadingDialog
	 * must be shown before a message reaches it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the sound pool that InitSound created; it must come after the pool's last use.
		soundpool.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and Home both close the screen. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// Logs the same text for both Back and Home.
			Log.i(TAG, "keycode_home is clicked");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
