/*
 * Shows a web page inside this activity: the URL comes from the "introPass" preferences under
 * "homepage", and falls back to R.string.homepage when that key is absent. InfoWebViewClient keeps
 * every followed link inside the same WebView. It also shows one shared spinner dialog, mProgress,
 * while each page loads. The dialog is created on the first page start and then reused. Tapping
 * the OK image opens LiteMain and closes this screen.
 */
package chois.xpointer.lite.banner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import chois.xpointer.lite.R;
import chois.xpointer.lite.main.LiteMain;

public class Homepage extends Activity {
	
	private SharedPreferences pref;
	private SharedPreferences.Editor edit;
	
	 ProgressDialog mProgress;
	 final Activity activity = this;
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState){
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.homepage);
	  
	  //윈도우 애니매이션 없앰
	  getWindow().setWindowAnimations(0);
	  
	  WebView mWeb = (WebView) findViewById(R.id.webview);
	  
	  // Routing callbacks through InfoWebViewClient lets link clicks load here and lets the
	  // spinner follow page starts and finishes.
	  mWeb.setWebViewClient(new InfoWebViewClient());

	  //홈페이지 로딩될 떄 js script 기능 설정
	  mWeb.getSettings().setJavaScriptEnabled(true);
	  mWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	 

      // Kept as a field so mOnClick can match the clicked view against it by identity.
      img_ok = (ImageView)findViewById(R.id.connect_help_ok);

  	  pref = getSharedPreferences("introPass", MODE_PRIVATE);
  	  edit = pref.edit();
  	  // Info writes "homepage" just before starting this activity, so that value wins over the
  	  // resource default.
  	  String url = pref.getString("homepage", getString(R.string.homepage));
	  mWeb.loadUrl(url);
	 }
	  
	 public class InfoWebViewClient extends WebViewClient{
	  /**
	   * Loading the URL into the same view and returning true keeps navigation inside this
	   * WebView.
	   */
	  public boolean shouldOverrideUrlLoading(WebView view, String url){
	   view.loadUrl(url);
	   return true;
	}
	 public void onPageStarted(WebView view, String url, Bitmap favicon){
		   //페이지 로딩시 보여짐
		   if (mProgress == null) {
			   // Created only on the first page start, then shown again for each later page;
			   // because it is not cancelable, only onPageFinished or onReceivedError closes it.
			   mProgress = new ProgressDialog(activity);
			   //프로그레스 다이얼로그의 배경색을 투명으로
			   mProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			   
			   // The transparent background is applied to the activity window as well as to the dialog.
			   getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			   
			   mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			   mProgress.setMessage("Loading...");
			   mProgress.setCancelable(false);
			}
		   mProgress.show();
	 }
	 
		 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				Toast.makeText(activity, "Loading Error"+ description, Toast.LENGTH_SHORT).show();
				// The isShowing check lets both this method and onPageFinished dismiss the same
				// dialog without dismissing it twice.
				if(mProgress.isShowing()){
				   mProgress.dismiss();
		  }
		}
		 
		 public void onPageFinished(WebView view, String url){
				if(mProgress.isShowing()){
				   mProgress.dismiss();
		  }
		}
}


ImageView img_ok;
	
	public void mOnClick(View v)
	{
		
		// Compared by reference, so only the exact view found in onCreate triggers the move to
		// LiteMain.
		if(v == img_ok)
		{
			Intent mainIntent = new Intent(getApplicationContext(), LiteMain.class);
			startActivity(mainIntent);
			finish();
		}
	}

	

   
}
