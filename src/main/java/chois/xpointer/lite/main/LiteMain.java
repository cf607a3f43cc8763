/*
 * Runs a presentation-pointer screen. Holding the laser image plays a looping tone on the music
 * stream at full volume, while a ViewFlipper rotates banner images that each open a help screen. A
 * headset broadcast receiver keeps isJackPluggedIn and the laser image in step with the jack. It
 * is registered in onResume and unregistered in onPause. The touch listener reads that flag and
 * isButtonOn to decide whether a press starts the tone. Preferences named "introPass" supply the
 * sound, vibration and mode flags and receive the chosen "banner" string.
 */
package chois.xpointer.lite.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;

public class LiteMain extends Activity implements View.OnClickListener {
	public static String countrycode = null;

	private final boolean PPT = true;
	private final boolean KEYNOTE = false;

	/**
	 * Static, so it is shared by every instance of this class. Only the headset receiver writes
	 * it, and the laser touch listener reads it. ACTION_HEADSET_PLUG is a sticky broadcast, so
	 * registering in onResume delivers the current jack state at once.
	 */
	static boolean isJackPluggedIn = false;
	private static int indexValue = 0;

	ImageView lasermodule;

	ViewFlipper flipper;
	Button start;
	Button stop;
	ImageView banner1;
	ImageView banner2;
	ImageView banner3;
	ImageView banner4;
	ImageView banner5;
	ImageView banner6;
	ImageView banner7;
	ImageView indicator;
	ImageView img_info, img_select;
	Button img_banner;
	ImageView img_caution;

	SharedPreferences pref;
	SharedPreferences.Editor edit;

	/**
	 * Counts completed laser presses and is only written to the log.
	 */
	int checkbtn = 0;
	ImageView imgSetting, imgNet, img_presentation_laser, img_indicator;

	AudioManager am;
	Vibrator mVib;
	private ProgressDialog loadingDialog;
	LinearLayout linear_side;
	/**
	 * Music-stream volume saved at each laser press and restored when the press ends.
	 */
	int originVol;
	int maxVol;
	SoundPool soundpool;
	GestureDetector gestureDetector;

	/**
	 * isLaserOn is true from a laser touch down until its up or cancel. isButtonOn is set by
	 * mOnClick before it opens another screen and cleared in onResume; while it is set, laser
	 * touches are ignored.
	 */
	boolean isLaserOn = false;
	boolean isButtonOn = false;
	MediaPlayer mPlayer;
	String mSdPath;
	// for mode select
	private boolean mode;

	private boolean isChangeFlag;

	// sound, vibration
	private boolean isVibration;
	private boolean isSound;
	int streamTypeMusic;
	int streamTypeBell;
	int soundresource;
	int bellOriginVol;
	boolean count_state = false;

	private static final AdapterView.OnItemSelectedListener OnItemSelectedListener = null;

	private final String TAG = "PresentationActivity";

	private final long DELAY_BW_MESSAGES = 80;

	// work laser tone
	Handler timerHandler = new Handler() {
		// For what 0, while the laser is on, it rewinds the tone to 1 ms and queues the same
		// message 4000 ms later. It keeps repeating every four seconds; the first message handled
		// after release finds isLaserOn false and ends the chain.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (isLaserOn == true) {
					mPlayer.seekTo(1);
					timerHandler.sendEmptyMessageDelayed(0, 4000);
				}

				break;
			}
			default:
				break;
			}
		}
	};

	BroadcastReceiver headSetConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// For ACTION_HEADSET_PLUG, "state" 1 means plugged and 0 unplugged. A value of 2, or no
			// "state" at all (the Bluetooth headset action), changes neither the flag nor the image,
			// and any other value counts as unplugged.
			int state = intent.getIntExtra("state", 2);
			if (state == 2) {
			} else if (state == 1) {
				isJackPluggedIn = true;

				lasermodule.setImageResource(R.drawable.laser_ready);
			} else {
				isJackPluggedIn = false;

				lasermodule.setImageResource(R.drawable.text_main);

			}
		}
	};

	Handler connectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0, sent 200 ms after a settings press in mOnClick, swaps the pressed image
			// back to the ready image.
			switch (msg.what) {

			case 0: {
				imgSetting.setImageResource(R.drawable.set_ready);
				break;
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentation);

		// Keeps the display awake while this screen is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setWindowAnimations(0);

		// init must come first. It fills pref, which initSettingsValue reads, and it looks up the
		// laser view before attaching its touch listener.
		init();
		initSettingsValue();
		banner1 = (ImageView) this.findViewById(R.id.btn_1);
		banner2 = (ImageView) this.findViewById(R.id.btn_2);
		banner3 = (ImageView) this.findViewById(R.id.btn_3);
		banner4 = (ImageView) this.findViewById(R.id.btn_4);
		banner5 = (ImageView) this.findViewById(R.id.btn_5);
		banner6 = (ImageView) this.findViewById(R.id.btn_6);
		banner7 = (ImageView) this.findViewById(R.id.btn_7);
		// lasermodule and img_presentation_laser both refer to R.id.btn_laser. The receiver
		// changes the image through the first, and the touch listener through the second.
		lasermodule = (ImageView) this.findViewById(R.id.btn_laser);
		indicator = (ImageView) this.findViewById(R.id.btn_indi);
		img_info = (ImageView) this.findViewById(R.id.btn_info);
		start = (Button) this.findViewById(R.id.button1);
		start.setText("?\ufffd\ub3d9\ubcf4\uae30");
		stop = (Button) this.findViewById(R.id.button2);
		stop.setText("?\ufffd\ufffd?");
		flipper = (ViewFlipper) this.findViewById(R.id.viewFlipper1);

		start.setOnClickListener(this);
		stop.setOnClickListener(this);
		banner1.setOnClickListener(this);
		banner2.setOnClickListener(this);
		banner3.setOnClickListener(this);
		banner4.setOnClickListener(this);
		banner5.setOnClickListener(this);
		banner6.setOnClickListener(this);
		banner7.setOnClickListener(this);
		img_info.setOnClickListener(this);

		// Shows the next banner every 2000 ms. The start and stop buttons resume or halt this
		// rotation.
		flipper.setFlipInterval(2000);
		flipper.startFlipping();

		img_banner = (Button) this.findViewById(R.id.btn_banner);
		img_select = (ImageView) this.findViewById(R.id.btn_select_country);
		// Starts with the unplugged image until a headset broadcast says the jack is in.
		lasermodule.setImageResource(R.drawable.text_main);

		// This is the same view that init stores as imgSetting, and this listener opens Setting.
		img_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						Setting.class);
				startActivity(myIntent);
			}
		});

	}

	private void init() {
		// Private preferences shared with initSettingsValue and the banner clicks. One editor is
		// reused for every commit.
		pref = getSharedPreferences("introPass", MODE_PRIVATE);
		edit = pref.edit();
		imgSetting = (ImageView) this.findViewById(R.id.btn_select_country);
		imgNet = (ImageView) this.findViewById(R.id.btn_info);
		linear_side = (LinearLayout) this.findViewById(R.id.linear_side);
		img_presentation_laser = (ImageView) this.findViewById(R.id.btn_laser);
		img_indicator = (ImageView) this.findViewById(R.id.btn_indi);

		LaserButtonListener();

		streamTypeMusic = AudioManager.STREAM_MUSIC;
		streamTypeBell = AudioManager.STREAM_RING;
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		originVol = am.getStreamVolume(streamTypeMusic);
		maxVol = am.getStreamMaxVolume(streamTypeMusic);
		bellOriginVol = am.getStreamVolume(streamTypeBell);

		// create returns an already prepared player, so seekTo and start can be called directly on
		// a press.
		mPlayer = MediaPlayer.create(this, R.raw.squarewave);
		mSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		mPlayer.setAudioStreamType(streamTypeMusic);
		// Looping keeps the tone going for as long as the touch is held.
		mPlayer.setLooping(true);

		// Holds at most one stream at a time, used for the short click sound.
		soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		mVib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		soundresource = soundpool.load(this, R.raw.ddok, 1);
	}

	@Override
	public void onClick(View v) {
		// Compares the clicked view by identity with the fields set in onCreate. Each of the seven
		// banners opens SettingHelp and synchronously commits its own "banner" string.
		if (v == start) {
			flipper.startFlipping();
		} else if (v == stop) {
			flipper.stopFlipping();

		} else if (v == banner1) {

			Intent banner1Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner1Intent);
			edit.putString("banner", "XPS300");
			edit.commit();

		} else if (v == banner2) {
			Intent banner2Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner2Intent);
			edit.putString("banner", "XP130");
			edit.commit();

		} else if (v == banner3) {
			Intent banner3Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner3Intent);
			edit.putString("banner", "XPM210");
			edit.commit();

		} else if (v == banner4) {

			Intent banner1Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner1Intent);
			edit.putString("banner", "XPS200BT");
			edit.commit();

		} else if (v == banner5) {
			Intent banner2Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner2Intent);
			edit.putString("banner", "XPR200");
			edit.commit();

		} else if (v == banner6) {
			Intent banner3Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner3Intent);
			edit.putString("banner", "XPS200");
			edit.commit();

		} else if (v == banner7) {
			Intent banner3Intent = new Intent(getApplicationContext(),
					SettingHelp.class);
			startActivity(banner3Intent);
			edit.putString("banner", "XPS130");
			edit.commit();

		} else if (v == img_info) {
			Intent infoIntent = new Intent(getApplicationContext(), Info.class);
			startActivity(infoIntent);
		}

	}

	private void initSettingsValue() {
		// Each flag defaults to true when its key is absent. This runs in onCreate and again in
		// every onStart, so values changed while another screen was shown apply on return.
		isVibration = pref.getBoolean("vibration", true);
		isSound = pref.getBoolean("sound", true);
		mode = pref.getBoolean("mode", true);
	}

	private void actSoundAndVib(int mode) {
		// The click sound plays only for mode 0, while the vibration below runs for any mode
		// value.
		if (mode == 0) {
			// sound
			if (isSound) {
				Log.w("sound", "sound");
				// Full left and right volume, priority 0, no loop and normal playback rate.
				soundpool.play(soundresource, 1, 1, 0, 0, 1);
			}
		}
		if (isVibration) {

			mVib.vibrate(0);
		}
	}

	private void LaserButtonListener() {
		img_presentation_laser.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The laser responds only with no button press pending. Down while off starts the
				// tone if the jack is plugged in, and up or cancel while on stops it, even if the jack
				// was pulled meanwhile, so repeated events of the same kind do nothing.
				if (isJackPluggedIn && !isButtonOn && !isLaserOn) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						isLaserOn = true;
						img_presentation_laser
								.setImageResource(R.drawable.laser_over);
						indicator.setVisibility(View.VISIBLE);
						indicator.setImageResource(R.drawable.indicator_over);
						Log.d(TAG, " onTouch(): isLaserOn = ACTION_DOWN "
								+ ":  " + checkbtn);

						// A 500 ms buzz confirms that the tone has started.
						mVib.vibrate(500);
						// Raises the music stream to its maximum while the tone plays. The up
						// branch restores originVol, read just before this change.
						originVol = am.getStreamVolume(streamTypeMusic);
						am.setStreamVolume(streamTypeMusic, maxVol,
								AudioManager.FLAG_PLAY_SOUND);

						// Restarts the tone near its start, because the release branch only pauses
						// it.
						mPlayer.seekTo(1);
						mPlayer.start();

					}
				} else if (!isButtonOn && isLaserOn) {

					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						Log.d(TAG, " onTouch(): isLaserOn = ACTION_UP "
								+ checkbtn);
						checkbtn++;
						// ACTION_UP or ACTION_CANCEL
						img_presentation_laser.setImageResource(isJackPluggedIn
								? R.drawable.laser_ready : R.drawable.text_main);
						indicator.setImageResource(R.drawable.indicator_ready);
						indicator.setVisibility(View.INVISIBLE);
						isLaserOn = false;
						mPlayer.pause();
						am.setStreamVolume(streamTypeMusic, originVol,
								AudioManager.FLAG_PLAY_SOUND);
					}

				}

				// Consuming every event, including a down that starts nothing, keeps the view
				// receiving the rest of the gesture. Without it the up or cancel that stops the
				// tone would not arrive.
				return true;
			}
		});
	}

	public void mOnClick(View v) {
		Log.d(TAG, "invoked mOnClick(): isLaserOn = " + isLaserOn);
		// Ignored while the laser is on. Otherwise it sets isButtonOn, which blocks laser touches
		// until onResume clears it.
		if (isLaserOn == false) {
			isButtonOn = true;
			switch (v.getId()) {
			// settings
			case R.id.btn_select_country: {

				// Shows a pressed image, which connectHandler turns back 200 ms later.
				imgSetting.setImageResource(R.drawable.set_over);

				connectHandler.sendEmptyMessageDelayed(0, 200);

				Intent intentSetting = new Intent(this, Setting.class);
				startActivity(intentSetting);
				break;
			}
			}
		}
	}

	/**
	 * After release neither the player nor the pool can be used, so this belongs only in
	 * onDestroy.
	 */
	private void onDestroyHelper() {
		mPlayer.release();
		soundpool.release();
	}

	private void onPauseHelper() {

		// Unregisters the headset receiver from a new thread instead of the calling one.
		new Thread(new Runnable() {
			public void run() {
				if (headSetConnectReceiver != null) {

					unregisterReceiver(headSetConnectReceiver);
				}

			}
		}).start();
	}

	protected void onDestroy() {

		super.onDestroy();
		onDestroyHelper();
	}

	protected void onPause() {
		super.onPause();
		// Ends a held laser touch as the framework's cancel does, so the tone stops and the volume
		// goes back; the next press starts it again.
		img_presentation_laser.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// This pairs with the registration in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the two calls must stay balanced.
		unregisterReceiver(headSetConnectReceiver);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Requires createThreadAndDialog to have run first, otherwise loadingDialog is null.
			loadingDialog.dismiss();
		}
	};

	/***************************************************************
	 * Method Name : createThreadAndDialog() Description : show the loading
	 * progress dialog
	 ***************************************************************/
	void createThreadAndDialog() {
		// Indeterminate and not cancelable, so the dialog closes only through the handler's
		// dismiss.
		loadingDialog = ProgressDialog.show(this, null,
				"Loading. Please wait...", true, false);

	}

	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onResume");

		// Reloads the preference flags each time the activity becomes visible.
		initSettingsValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");

		// Listens for both the wired jack action and the Bluetooth headset action. The receiver
		// ignores the latter, because it carries no "state" extra.
		IntentFilter infilter = new IntentFilter();
		infilter.addAction(Intent.ACTION_HEADSET_PLUG);
		infilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");

		LiteMain.this.registerReceiver(headSetConnectReceiver, infilter);

		// Sets isChangeFlag true again after one second, on a separate thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
					isChangeFlag = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

		isChangeFlag = true;
		// Clears the block that mOnClick set before opening Setting, so laser touches work again
		// on return.
		isButtonOn = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back or home finishes the activity and returns true, so the default key handling is
		// skipped.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {
			Log.i(TAG, "keycode_home is clicked");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
