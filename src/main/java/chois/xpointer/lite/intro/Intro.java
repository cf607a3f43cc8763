/*
 * Asks for the MODIFY_AUDIO_SETTINGS permission through TedPermission while the intro layout is
 * showing. Only a grant calls Init. Init reads the "introPass" preferences, starts a delayed
 * hand-off to LiteMain and sets up sound and vibration. The sound setup is kept in static fields,
 * so other code can call actSoundAndVib without holding an Intro instance, but only after
 * initSound has run.
 */
package chois.xpointer.lite.intro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import chois.xpointer.lite.R;
import chois.xpointer.lite.main.LiteMain;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class Intro extends Activity{
	SharedPreferences pref;
	Boolean isRegister;
	SharedPreferences.Editor edit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.intro);
		
		// 화면 끄려지지 않게
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// permission check
		PermissionListener permissionlistener = new PermissionListener()
		{
			@Override
			public void onPermissionGranted()
			{
				Init();
				System.out.println("asdasd");
			}
			
			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions)
			{
				System.out.println("qwe");
			}
		};
		
		// On denial only the print runs, so the intro screen stays up and never moves on.
		new TedPermission(this).setPermissionListener(permissionlistener)
		.setDeniedMessage("")
		.setPermissions(android.Manifest.permission.MODIFY_AUDIO_SETTINGS).check(); 
		
	}
	
	private void Init()
	{
		pref = getSharedPreferences("introPass", MODE_PRIVATE);
		isRegister = pref.getBoolean("isRegister", false);		
		
		// The outer thread only starts the inner one, which sleeps 3000 ms and then calls
		// checkIntroPassFlag. LiteMain therefore opens about 3 s after the grant. If the sleep is
		// interrupted, it prints the trace and moves on at once.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				new Thread(new Runnable()
				{
					@Override
					public void run() 
					{
					    try
						{
							Thread.sleep(3000);							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						checkIntroPassFlag();
					}
				}).start();		
			}
		}).start();
		
		// Runs right away on the calling thread, alongside the 3 s countdown; it relies on pref
		// being assigned above.
		initSound();		
	}
	
	private void checkIntroPassFlag()
	{
		if(!isRegister)
		{
			Intent intent = new Intent(this, LiteMain.class);
			   startActivity(intent);
			   finish();
		}
		else
		{
			Intent intent = new Intent(this, LiteMain.class);
			   startActivity(intent);
			   finish();
		}
	}
	
	/**
	 * Static so that actSoundAndVib can work without an instance; these values outlive the Intro
	 * that set them.
	 */
	private static SoundPool soundpool;
	private static int soundresource;
	private static boolean isVibration;
	private static boolean isSound;
	private static Vibrator mVib;
	
	private void initSound(){
		//Sound
		isVibration = pref.getBoolean("vibration", true);
   		isSound = pref.getBoolean("sound", true);
 		// A maxStreams of 1 means only one clip plays at a time.
 		soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);// pool 생성
   		mVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
   		// SoundPool loads asynchronously, so a play issued before the load completes may be
   		// silent.
   		soundresource = soundpool.load(this, R.raw.ddok, 1);// resource id, priority
	}
	
	/**
	 * Precondition: initSound must have run first, because soundpool and mVib are null until then.
	 * It plays at full left and right volume, with no loop and normal rate, and vibrates for 500
	 * ms.
	 */
	public static void actSoundAndVib()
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
    
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	 }
}
