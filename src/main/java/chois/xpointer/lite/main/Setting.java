/*
 * Runs the settings screen where the user picks a device model and a country, and saves both to
 * the "introPass" preferences. The model picker is a three-page ViewFlipper that the user flings
 * between once mOnClick has opened it. helpHandler then lights the page dot and stores the page
 * index under "modulecheck". The country picker is a wheel, and its confirm button keeps the
 * choice in fields. set_ok turns "modulecheck" into a model name, writes the country when
 * checkcountry is 1, and moves on to LiteMain, while canceling either picker starts this screen
 * again so it rereads the saved values.
 */
package chois.xpointer.lite.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Acts as its own gesture listener, so flings on the screen page the model picker.
 */
public class Setting extends Activity implements GestureDetector.OnGestureListener {
	boolean isMove = false;
	/**
	 * Index of the model page last recorded by helpHandler: 0, 1 or 2.
	 */
	int checkmodel = 0;
	
	/**
	 * Set to 1 by btn_country_ok or by a wheel change outside a drag, and back to 0 by
	 * btn_country_cancel and set_ok. set_ok writes the country only while it is 1.
	 */
	int checkcountry = 0;
	ImageView txt_cancel,txt_ok,btn_country_ok,btn_country_cancel,set_ok,btn_model,btn_country,img_bi,txt_setup,img_back,txt_notice,img_ok;
	LinearLayout lay_dot,lay_wheel;
	String country = "";
	private String[] countryCodeArray = { "de", "fr", "lb", "nl", "belgium", "swiss", "pt", "en", "ko"};
	private boolean timeChanged = false;
	/**
	 * True from the start to the end of a wheel drag. The change listener ignores changes while it
	 * is set.
	 */
	private boolean timeScrolled = false;
	/**
	 * Gates onFling: it is true only while the model picker opened through btn_model is showing.
	 */
	boolean modeltrue = false;
	RelativeLayout hey;
	private SharedPreferences pref;
	int hourtime, mintime;
	private Locale systemLocale;
	SharedPreferences.Editor edit;
	/**
	 * Loaded from "countrykey" in onCreate. Because it is static, it stays readable after this
	 * screen closes.
	 */
	public static String countrycode;
	int SelectNUMcheck;
	String selectingname;
	TextView txt_country, txt_model;
	int selectcountrynum;
	private static final String TAG=null;

	ViewFlipper flipper;
	ImageView img_dot_01, img_dot_02 ,img_dot_03 ,img_dot_04, img_dot_05;
	Animation slideInLeft, slideInRight, slideOutRight, slideOutLeft;
	private GestureDetector mDetector;
	String[] countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// Keeps the display on while this screen is in front, and setWindowAnimations(0) turns off
		// window animations.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setWindowAnimations(0);

		// Every value this screen reads and writes lives in "introPass". The single shared editor
		// is committed on each write path.
		pref = getSharedPreferences("introPass",Context.MODE_PRIVATE);
		edit = pref.edit();

		slideInLeft = AnimationUtils.loadAnimation(this,R.anim.slide_in_left);
		slideInRight = AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
		slideOutLeft = AnimationUtils.loadAnimation(this,R.anim.slide_out_left);
		slideOutRight = AnimationUtils.loadAnimation(this,R.anim.slide_out_right);

		// Touches reach this detector through onTouchEvent, and it calls onFling on this activity.
		mDetector = new GestureDetector(this);

		lay_dot = (LinearLayout) findViewById(R.id.lay_dot);
		lay_wheel = (LinearLayout) findViewById(R.id.lay_wheel);

		img_dot_01 = (ImageView)findViewById(R.id.help_dot1);
		img_dot_02 = (ImageView)findViewById(R.id.help_dot2);
		img_dot_03 = (ImageView)findViewById(R.id.help_dot3);
		img_dot_04 = (ImageView)findViewById(R.id.help_dot4);
		img_dot_05 = (ImageView)findViewById(R.id.help_dot5);

		modeltrue = false;

		btn_country_ok = (ImageView) findViewById(R.id.img_country_ok);
		btn_country_cancel = (ImageView) findViewById(R.id.img_country_cancel);

		txt_model =(TextView) findViewById(R.id.txt_model);
		txt_country = (TextView) findViewById(R.id.txt_country);

		btn_model = (ImageView) findViewById(R.id.setting_model);
		btn_country = (ImageView) findViewById(R.id.setting_country);
		set_ok = (ImageView) findViewById(R.id.set_ok);
		txt_ok = (ImageView) findViewById(R.id.img_model_ok);
		txt_cancel = (ImageView) findViewById(R.id.img_model_cancel);
		img_ok = (ImageView) findViewById(R.id.connect_help_ok);
		img_bi = (ImageView) findViewById(R.id.img_help_bi);
		txt_setup = (ImageView) findViewById(R.id.setting_title2);
		flipper = (ViewFlipper) findViewById(R.id.connect_Flipper);
		txt_notice = (ImageView) findViewById(R.id.txt_notice);

		pref = getSharedPreferences("introPass", Context.MODE_PRIVATE);
		countrycode = pref.getString("countrykey", "");
		systemLocale = getResources().getConfiguration().locale;
		country = systemLocale.getLanguage();
		Log.w("country", "" + systemLocale.getLanguage());

		final WheelView countryWheel = (WheelView) findViewById(R.id.hour);

		countries = getResources().getStringArray(R.array.country_list);

		countryWheel.setVisibleItems(5);
		countryWheel.setAdapter(new ArrayWheelAdapter<String>(countries));
		// Starts on the saved country position, or on item 4 if none was saved.
		countryWheel.setCurrentItem(pref.getInt("countryPosition", 4));

		Calendar c = Calendar.getInstance();
		hourtime = c.get(Calendar.HOUR_OF_DAY);
		mintime = c.get(Calendar.MINUTE);

		// Adds a listener with an empty body. The listener below is the one that sets
		// checkcountry.
		addChangingListener(countryWheel, "min");
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes reported while timeScrolled is true, that is during a drag, leave
				// checkcountry unchanged.
				if (!timeScrolled) {
					timeChanged = true;
					checkcountry = 1;
					timeChanged = false;
				}

			}
		};
		countryWheel.addChangingListener(wheelListener);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				timeScrolled = false;

				timeChanged = true;

				timeChanged = false;
			}
		};
		countryWheel.addScrollingListener(scrollListener);

		btn_country_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkcountry = 1;
				// Keeps the chosen name and index in fields for set_ok, which saves them as
				// "countryName" and "countryPosition". "nationname" and "nationnum" are committed
				// at once.
				selectingname = countries[countryWheel.getCurrentItem()];
				selectcountrynum = countryWheel.getCurrentItem();
				edit.putString("nationname", selectingname);
				edit.putInt("nationnum", selectcountrynum);
				edit.commit();
				countryWheel.setCurrentItem(countryWheel.getCurrentItem());

				txt_country.setText(countries[countryWheel.getCurrentItem()]);
				// Hides the wheel and its buttons and brings back the main settings controls.
				lay_wheel.setVisibility(View.GONE);
				flipper.setVisibility(View.GONE);
				lay_dot.setVisibility(View.INVISIBLE);
				txt_cancel.setVisibility(View.INVISIBLE);
				btn_country_ok.setVisibility(View.INVISIBLE);
				btn_country_cancel.setVisibility(View.INVISIBLE);
				txt_ok.setVisibility(View.INVISIBLE);
				set_ok.setVisibility(View.VISIBLE);
				txt_setup.setVisibility(View.VISIBLE);

				btn_country.setVisibility(View.VISIBLE);
				btn_model.setVisibility(View.VISIBLE);
				txt_notice.setVisibility(View.VISIBLE);
			}
		});

		btn_country_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkcountry = 0;
				// Puts the wheel back on the saved position, dropping the unconfirmed choice.
				countryWheel.setCurrentItem(pref.getInt("countryPosition", 4));
				lay_wheel.setVisibility(View.GONE);
				flipper.setVisibility(View.GONE);
				lay_dot.setVisibility(View.INVISIBLE);

				txt_ok.setVisibility(View.INVISIBLE);
				txt_cancel.setVisibility(View.INVISIBLE);

				btn_country_ok.setVisibility(View.INVISIBLE);
				btn_country_cancel.setVisibility(View.INVISIBLE);
				set_ok.setVisibility(View.VISIBLE);
				txt_setup.setVisibility(View.VISIBLE);

				btn_country.setVisibility(View.VISIBLE);
				btn_model.setVisibility(View.VISIBLE);
				txt_notice.setVisibility(View.VISIBLE);
				// Starts a new Setting screen with no transition, and its onCreate reads the saved
				// preferences again.
				Intent myIntent = new Intent(getApplicationContext(),
						Setting.class);
				startActivity(myIntent);
				overridePendingTransition(0, 0);
			}
		});
		img_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the pressed image, then opens LiteMain and closes this screen.
				img_ok.setImageResource(R.drawable.help_back_over);
				Intent mainIntent = new Intent(getApplicationContext(),
						LiteMain.class);
				startActivity(mainIntent);
				finish();
			}
		});

		// Shows the saved country name. For two specific names the wheel moves to item 8 or 7,
		// overriding the saved position set earlier.
		String selectCountry = pref.getString("countryName",
				getString(R.string.defaultNation));
		txt_country.setText(selectCountry);

		if (selectCountry.equals("대한민국")) {
			countryWheel.setCurrentItem(8);
		} else if (selectCountry.equals("USA")) {
			countryWheel.setCurrentItem(7);
		}


		// The saved model defaults to XPS200. Page and dot start at 1, and then the chain picks
		// the page for the name: XPS300 is page 0, XPS200 is page 1 and XPS130 is page 2, while
		// any other name stays on page 1. For XPS130 two dot messages are queued, 1 and then 2,
		// both 20 ms ahead; they run in order, so dot 3 ends up lit.
		String modelN = pref.getString("modelname", "XPS200");
		flipper.setDisplayedChild(1);
		dotHandler.sendEmptyMessageDelayed(1, 20);
		if(modelN.equals("XPS130")){
			flipper.setDisplayedChild(2);
			dotHandler.sendEmptyMessageDelayed(2, 20);
		}else if(modelN.equals("XPS200")){
			flipper.setDisplayedChild(1);
			dotHandler.sendEmptyMessageDelayed(1, 20);
		}else if(modelN.equals("XPS300")){
			flipper.setDisplayedChild(0);
			dotHandler.sendEmptyMessageDelayed(0, 20);
		}
		// Keeps the model name that was current when this screen opened, and stages it in
		// "modulecheck" so that set_ok without a pick saves the model shown.
		edit.putString("premodelname", modelN);
		edit.putInt("modulecheck", flipper.getDisplayedChild());
		edit.commit();

		txt_model.setText(modelN);
		// Must run in onCreate, because onDestroy releases the SoundPool created here.
		InitSound();
	}
	/*              Sound Setting                */

	private boolean isVibration, isSound;
	private SoundPool soundpool;
	private Vibrator mVib;
	private int soundresource;

	private void InitSound() {
		// Both flags default to on when no value is saved.
		isVibration = pref.getBoolean("vibration", true);
		isSound = pref.getBoolean("sound", true);
		soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); // 두번째 파라메터는
																	// 음악소스
		mVib = (Vibrator) getSystemService(VIBRATOR_SERVICE); // 생성

		soundresource = soundpool.load(this, R.raw.ddok, 1); // 세번째 파라메터는 우선순위
																// (현재는 지원되지 않음)
	}

	/**
	 * Plays the loaded sound when sound is on and vibrates for 500 ms when vibration is on. It
	 * needs InitSound to have run first.
	 */
	private void actSoundAndVib() {
		if (isSound) {
			Log.w("sound", "sound");
			soundpool.play(soundresource, 1, 1, 0, 0, 1);
		} // 첫번째 파라메터는 soundpool.load에서 출력으로 만든 파일 /두번째, 세번째 파라메터는 볼륨
		if (isVibration) {
			mVib.vibrate(500); // 몇초동안 진동할 것인지(1초=1000)
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is handed to the detector, whose result is
		// returned.
		return mDetector.onTouchEvent(event);
	}



	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Does nothing unless the model picker is open.
		if (modeltrue) {
			// A rightward fling, where the end x is greater than the start x, shows the previous
			// page unless already on page 0. Any other fling shows the next page unless on the
			// last one. For example, on page 1 a fling from x=300 to x=100 shows page 2.
			if (e2.getX() - e1.getX() > 0) {
				Log.d(TAG, flipper.getDisplayedChild() + "");
				if (flipper.getDisplayedChild() != 0) {
					flipper.setInAnimation(slideInRight);
					flipper.setOutAnimation(slideOutRight);
					flipper.showPrevious();

				}
				// Posted even when the page didn't move, so 100 ms later helpHandler records the
				// current page in "modulecheck" anyway.
				helpHandler.sendEmptyMessageDelayed(0, 100);
			} else {
				Log.d(TAG, flipper.getDisplayedChild() + "");
				if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
					flipper.setInAnimation(slideInLeft);
					flipper.setOutAnimation(slideOutLeft);
					flipper.showNext();

				}
				helpHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
		// Returns true in every case, whether or not the picker is open.
		return true;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void notUse(View v) {

	}

	Handler helpHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled. It syncs dots 1 to 3 and checkmodel with the page now
			// shown and commits it as "modulecheck", which txt_ok and set_ok read.
			switch (msg.what) {
			case 0:
				isMove = false;

				switch (flipper.getDisplayedChild()) {
				case 0:
					img_dot_01.setImageResource(R.drawable.dot_over);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					checkmodel = 0;
					break;
				case 1:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_over);
					img_dot_03.setImageResource(R.drawable.dot_ready);
					checkmodel = 1;
					break;
				case 2:
					img_dot_01.setImageResource(R.drawable.dot_ready);
					img_dot_02.setImageResource(R.drawable.dot_ready);
					img_dot_03.setImageResource(R.drawable.dot_over);
					checkmodel = 2;
					break;
				}
				edit.putInt("modulecheck", checkmodel);
				edit.commit();
				break;
			}
		}
	};

	Handler dotHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Lights one of the first three dots by message number (0 to 2) and clears the other
			// four. Any other number changes nothing.
			switch (msg.what) {
			case 0:
				img_dot_01.setImageResource(R.drawable.dot_over);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				break;
			case 1:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_over);
				img_dot_03.setImageResource(R.drawable.dot_ready);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				break;
			case 2:
				img_dot_01.setImageResource(R.drawable.dot_ready);
				img_dot_02.setImageResource(R.drawable.dot_ready);
				img_dot_03.setImageResource(R.drawable.dot_over);
				img_dot_04.setImageResource(R.drawable.dot_ready);
				img_dot_05.setImageResource(R.drawable.dot_ready);
				break;
			}
		}
	};

	private ProgressDialog loadingDialog;

	/**
	 * Shows a modal loading dialog that can't be canceled. The handler below dismisses it.
	 */
	void createThreadAndDialog() {
		loadingDialog = ProgressDialog.show(this, null,
				"Loading. Please wait...", true, false);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message closes the dialog. It must only be sent after createThreadAndDialog has
			// set loadingDialog, which is null before that.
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
		// Releases the SoundPool made by InitSound in onCreate.
		soundpool.release();

	}



	/**
	 * Handles the screen's buttons by comparing the clicked view with the fields. Opening a picker
	 * hides the main controls, txt_ok and txt_cancel close the model picker, and set_ok saves and
	 * leaves.
	 */
	public void mOnClick(View v) {
		if (v == img_ok) {
			finish();
		} else if (v == btn_model) {
			txt_setup.setVisibility(View.INVISIBLE);
			btn_country.setVisibility(View.INVISIBLE);
			btn_country_cancel.setVisibility(View.INVISIBLE);
			btn_model.setVisibility(View.INVISIBLE);
			txt_ok.setVisibility(View.VISIBLE);
			txt_cancel.setVisibility(View.VISIBLE);
			flipper.setVisibility(View.VISIBLE);
			lay_dot.setVisibility(View.VISIBLE);
			set_ok.setVisibility(View.GONE);
			btn_country_ok.setVisibility(View.GONE);
			txt_notice.setVisibility(View.GONE);

			lay_wheel.setVisibility(View.GONE);
			// Turns on onFling paging for the picker.
			modeltrue = true;
		} else if (v == btn_country) {
			txt_setup.setVisibility(View.INVISIBLE);
			btn_country.setVisibility(View.INVISIBLE);
			btn_model.setVisibility(View.INVISIBLE);
			flipper.setVisibility(View.GONE);
			lay_dot.setVisibility(View.INVISIBLE);
			txt_ok.setVisibility(View.GONE);
			txt_cancel.setVisibility(View.GONE);
			btn_country_ok.setVisibility(View.VISIBLE);
			btn_country_cancel.setVisibility(View.VISIBLE);
			set_ok.setVisibility(View.INVISIBLE);
			lay_wheel.setVisibility(View.VISIBLE);
			modeltrue = false;
			txt_notice.setVisibility(View.GONE);
		} else if (v == txt_ok) {
			txt_setup.setVisibility(View.VISIBLE);
			btn_country.setVisibility(View.VISIBLE);
			btn_model.setVisibility(View.VISIBLE);
			lay_wheel.setVisibility(View.GONE);
			flipper.setVisibility(View.GONE);
			lay_dot.setVisibility(View.INVISIBLE);
			txt_ok.setVisibility(View.INVISIBLE);
			btn_country_ok.setVisibility(View.INVISIBLE);
			set_ok.setVisibility(View.VISIBLE);

			modeltrue = false;
			txt_notice.setVisibility(View.VISIBLE);
			txt_cancel.setVisibility(View.INVISIBLE);
			btn_country_ok.setVisibility(View.INVISIBLE);
			btn_country_cancel.setVisibility(View.INVISIBLE);
			txt_ok.setVisibility(View.INVISIBLE);
			// Only updates the label from the page last stored: 0 is XPS300, 1 is XPS200 and 2 is
			// XPS130. "modelname" itself is written by set_ok.
			int checkresult = pref.getInt("modulecheck", 0);
			if(checkresult == 0){
				txt_model.setText("XPS300");
			}else if(checkresult == 1){
				txt_model.setText("XPS200");
			}else if(checkresult == 2){
				txt_model.setText("XPS130");
			} 
		} else if (v == txt_cancel) {
			txt_setup.setVisibility(View.VISIBLE);
			btn_country.setVisibility(View.VISIBLE);
			btn_model.setVisibility(View.VISIBLE);
			lay_wheel.setVisibility(View.GONE);
			flipper.setVisibility(View.GONE);
			lay_dot.setVisibility(View.INVISIBLE);
			txt_cancel.setVisibility(View.INVISIBLE);
			btn_country_ok.setVisibility(View.INVISIBLE);
			btn_country_cancel.setVisibility(View.INVISIBLE);
			txt_ok.setVisibility(View.INVISIBLE);
			set_ok.setVisibility(View.VISIBLE);

			modeltrue = false;
			txt_notice.setVisibility(View.VISIBLE);
			// Reopens the screen so the picker shows the saved model again, and "modulecheck"
			// goes back to it.
			Intent myIntent = new Intent(getApplicationContext(),
					Setting.class);
			startActivity(myIntent);
			overridePendingTransition(0, 0);
		} else if (v == set_ok) {
			// Uses the same page-to-name mapping as txt_ok, now saved as "modelname". A value
			// outside 0 to 2 leaves the saved model as it was.
			int checkresult = pref.getInt("modulecheck", 0);
			if(checkresult == 0){
				edit.putString("modelname", "XPS300");
				edit.commit();
			}else if(checkresult == 1){
				edit.putString("modelname", "XPS200");
				edit.commit();
			}else if(checkresult == 2){
				edit.putString("modelname", "XPS130");
				edit.commit();
			}
			// The country is saved only if it was confirmed with btn_country_ok since this screen
			// opened. "isRegister" is set only on that path.
			if (checkcountry == 1) {
				edit.putString("countryName", selectingname);
				edit.putInt("countryPosition", selectcountrynum);
				edit.putBoolean("isRegister", true);
				edit.commit();
			}
			// Resets both flags before leaving for LiteMain.
			checkcountry = 0;
			modeltrue = false;

			Intent mainIntent = new Intent(getApplicationContext(),
					LiteMain.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/**
	 * Attaches a listener with an empty body, so wheel changes passed to it alter no state.
	 */
	private void addChangingListener(final WheelView wheel, final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and home both close the screen. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {

			Log.i(TAG, "keycode_home is clicked");
			this.finish();  // 홈 버튼 클릭에 대한 처리 수행
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
