/*
 * Help screen built on a ViewFlipper. Four "more" images jump to pages 1 to 4 and record the page
 * in pagejump. OK, Back or Home closes the screen on page 0; on any other page they restart Info,
 * which brings it back to page 0. The home image saves the contact URL under "homepage" and opens
 * Homepage. onCreate also loads the sound and vibration settings, and onDestroy releases the sound
 * pool.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import chois.xpointer.lite.R;
import chois.xpointer.lite.banner.Homepage;

public class Info extends Activity {

	private static final String TAG = "ConnectHelp";

	
	ImageView img_dot_01;
	ImageView img_dot_02;
	ImageView img_dot_03;
	ImageView img_dot_04;
	ImageView img_dot_05;
	ImageView img_more1;
	ImageView img_more2;
	ImageView img_more3;
	ImageView img_more4;
	ImageView img_ok;
	ImageView img_home;
	ViewFlipper flipper;
	
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;

	boolean isMove = false;
	/**
	 * Index of the flipper child chosen through the buttons; 0 means the first page.
	 */
	int pagejump = 0;
	
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	    
		//윈도우 애니매이션 없앰
		getWindow().setWindowAnimations(0);
		//화면 안 꺼지게 하기
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// A new Info starts on page 0, which matches the flipper's first child shown by default.
		pagejump = 0;
		
		img_dot_01 = (ImageView)findViewById(R.id.connect_help_dot1);
		img_dot_02 = (ImageView)findViewById(R.id.connect_help_dot2);
		img_dot_03 = (ImageView)findViewById(R.id.connect_help_dot3);
		img_dot_04 = (ImageView)findViewById(R.id.connect_help_dot4);
		img_dot_05 = (ImageView)findViewById(R.id.connect_help_dot5);
		
        img_more1 = (ImageView)findViewById(R.id.btn_help1);
        img_more2 = (ImageView)findViewById(R.id.btn_help2);
        img_more3 = (ImageView)findViewById(R.id.btn_help3);
        img_more4 = (ImageView)findViewById(R.id.btn_help4);
        
        img_home = (ImageView)findViewById(R.id.btn_gohome);
        img_ok = (ImageView)findViewById(R.id.connect_help_ok);
        
        flipper = (ViewFlipper)findViewById(R.id.connect_Flipper);

   	    // Same preferences file as Intro and Homepage; Homepage reads the "homepage" key written
   	    // in mOnClick.
   	    pref = getSharedPreferences("introPass", MODE_PRIVATE);
	    edit = pref.edit();
	    
		// Must come after pref is assigned, because InitSound reads it.
		InitSound();
	}

	private boolean isVibration;
	private boolean isSound;
	private Vibrator mVib;
	private SoundPool soundpool;
	private int soundresource;
	

	/**
	 * Per-instance version of Intro's setup; both flags default to true when the keys are missing.
	 */
	private void InitSound(){
		//Sound
		isVibration = pref.getBoolean("vibration", true);
   		isSound = pref.getBoolean("sound", true);
 		soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);// pool 생성
   		mVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
   		soundresource = soundpool.load(this, R.raw.ddok, 1);// resource id, priority
	}
	
	private void actSoundAndVib()
	{
		if(isSound){
			Log.w("sound", "sound");
			soundpool.play(soundresource, 1, 1, 0, 0, 1);
		}

	    if(isVibration)
	    {
	    	mVib.vibrate(500);
	    }
	}
	
	private ProgressDialog loadingDialog;
	/**
	 * Any message dismisses loadingDialog, so createThreadAndDialog must have run before a message
	 * is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismiss();
		}
	};
	
	/**
	 * Indeterminate and not cancelable, so only handler's handleMessage closes it.
	 */
	void createThreadAndDialog(){
		loadingDialog = ProgressDialog.show(Info.this, null, "Loading. Please wait...", true, false);
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// soundpool is set in onCreate, so it exists here; releasing it frees the loaded clip.
		soundpool.release();
	}
	
	

	public void mOnClick(View v)
	{
		if(v==img_ok)
		{
			// On the first page, OK simply closes the screen.
			if(pagejump == 0)
			{
				
				Log.i(TAG, "keycode_home is clicked");
				
				//맨처음 페이지에서 파이널 클릭 시
				
					finish();

			}
			else
			{
			//다른 페이지로 넘어가서 파이널을 눌렀을 때는
				finish();
				// From a deeper page, this instance finishes and a fresh Info opens on page 0. For
				// example, after img_more3 sets pagejump to 3, OK shows page 0 again. Resetting
				// pagejump only changes the instance that is finishing.
				Intent mainIntent = new Intent(getApplicationContext(), Info.class);
				startActivity(mainIntent);
				pagejump = 0;
				
			}
		}
		else if(v==img_home)
		{
			   // commit() writes synchronously, so the value is stored before Homepage starts and
			   // reads it.
			   edit.putString("homepage", getString(R.string.contactus));
			   edit.commit();
			   
			   Intent intent = new Intent(getApplicationContext(), Homepage.class);
	           startActivity(intent);
		}
		else if(v==img_more1)
		{
			// Children 1 to 4 must exist in the layout's flipper, or setDisplayedChild has no
			// valid page to show.
			flipper.setDisplayedChild(1);
			pagejump = 1;
		}
		else if(v==img_more2)
		{
			flipper.setDisplayedChild(2);
			pagejump = 2;
		}
		else if(v==img_more3)
		{
			flipper.setDisplayedChild(3);
			pagejump = 3;
		}
		else if(v==img_more4)
		{
			flipper.setDisplayedChild(4);
			pagejump = 4;
		}
		
	}
@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)	{
	
		// Uses the same page-0 rule as OK. Returning true consumes the key, so the default Back
		// handling does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			if(pagejump == 0)
			{
				
				Log.i(TAG, "keycode_home is clicked");
				
				//맨처음 페이지에서 백 클릭 시
				
					finish();

			}
			else
			{
			//다른 페이지로 넘어가서 백을 눌렀을 때는
				finish();
				Intent mainIntent = new Intent(getApplicationContext(), Info.class);
				startActivity(mainIntent);
				pagejump = 0;
				
			}
			return true;
		}
		// Any other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
