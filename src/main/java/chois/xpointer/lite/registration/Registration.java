/*
 * Collects an email address, serial number and country, validates them, and posts them to a server
 * through a DataRegister thread, recording the registration in the introPass preferences on
 * success. onCreate wires the views, preselects the country from the device language and refills
 * fields from an earlier registration, which become old_email and old_sn. Tapping the OK image
 * runs btn_ok, which validates the input and saves the country, then InsertInfo. InsertInfo
 * finishes at once when nothing changed, or shows a progress dialog and starts DataRegister. The
 * reply comes back on the main thread through loginHandler, while a delayed timeOverHandler
 * message cancels the dialog after five seconds.
 */
package chois.xpointer.lite.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import chois.xpointer.lite.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class Registration extends Activity implements View.OnFocusChangeListener {
	private final String TAG = "Registration";
	private static String HOST = "https://www.google.com/accounts/ClientLogin";
	private static String EMAIL = "user@mail.example";
	private static String PASS = "YOUR_PASSWORD";
	private static String SOURCE = "androidpush-test. galaxy-s, galaxy-tab, galaxy-note";
	/**
	 * Passed to every DataRegister as its token. tokenHandler replaces it with
	 * GetToken.authtokenkey.
	 */
	public static String authtokenkey = "000000";

	ArrayAdapter<CharSequence> spnAdapter;

	/**
	 * Language codes whose index is used directly as the spinner position by defaultingCountry;
	 * index 7 is the fallback.
	 */
	private String[] countryCodeArray = { "de", "fr", "lb", "nl", "belgium",
			"swiss", "pt", "en", "ko" };

	EditText etxEmail;
	EditText etxSN;

	Spinner spnCountry;

	ImageView imgHelp;
	ImageView imgCaution;
	ImageView imgOK;
	Button btn_link;

	SharedPreferences pref;
	SharedPreferences.Editor edit;

	GetToken getToken;

	DefaultHttpClient httpclient;
	DataRegister dataRegister;

	ProgressDialog progress;
	public static HttpContext localContext;

	Boolean hasToken, isNumber;
	String result;
	/**
	 * old_email and old_sn hold the values restored from a previous registration. email and sn
	 * hold what btn_ok accepted, which is what gets sent and later saved.
	 */
	String old_email = "", old_sn = "", email = "", sn = "", country = "";

	// Auto-cancels the progress dialog if the network connection is delayed.
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			if (progress.isShowing())
				progress.cancel();
		}

	};

	/**
	 * Receives the delayed message 0 from dismissProgressForTimeOver. It acts only while the
	 * dialog is still showing, so a reply that already closed the dialog suppresses the toast.
	 */
	private Handler timeOverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progress.isShowing()) {
				progress.cancel();
				Toast.makeText(Registration.this,
						"There is a problem with the network connection.",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private final Handler tokenHandler = new Handler() {

		public void handleMessage(Message msg) {
			// A non-empty token on message 0 is saved together with hasToken and immediately
			// followed by a registration POST with the current email and sn. An empty token only
			// closes the dialog.
			authtokenkey = GetToken.authtokenkey;

			if (progress.isShowing())
				progress.cancel();

			if (msg.what == 0) {
				if (!authtokenkey.equals("")) {
					edit.putBoolean("hasToken", true);
					edit.putString("authtokenkey", authtokenkey);
					edit.commit();

					httpclient = new DefaultHttpClient();
					localContext = new BasicHttpContext();
					dataRegister = new DataRegister(email, sn, authtokenkey,
							httpclient, loginResHandler, loginHandler);
					dataRegister.start();
				}
			} else if (msg.what == 1) {
				Toast.makeText(Registration.this,
						"There is a problem with the network connection.",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private final ResponseHandler<String> loginResHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			StringBuilder html = new StringBuilder();
			// An error status or a read error is thrown on, so DataRegister reports 1.
			if (response.getStatusLine().getStatusCode() >= 300)
				throw new HttpResponseException(response.getStatusLine().getStatusCode(),
						response.getStatusLine().getReasonPhrase());

			try {
				// The reply is decoded as euc-kr and its lines are joined without separators.
				BufferedReader br = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), "euc-kr"));
				while (true) {
					String line = br.readLine();
					if (line == null)
						break;
					html.append(line);
				}
				br.close();
			} catch (Exception e) {
				Log.w("register", "Exception e");
				e.printStackTrace();
				throw e;
			}
			return html.toString();
		}
	};

	private final Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			// On message 1 run assigns nothing, so this static value may still be an earlier
			// request's reply.
			result = DataRegister.result;

			if (progress.isShowing())
				progress.cancel();
			// Only a successful POST stores email, sn and isRegister and closes the screen. On
			// failure the dialog is cancelled and the form stays open.
			if (msg.what == 0) {
				edit.putString("email", email);
				edit.putString("sn", sn);
				edit.putBoolean("isRegister", true);
				edit.commit();
				Log.w("register", "setdevice \u5360\uc3d9\uc619\u5360\uc3d9\uc619!");
				finish();
			} else if (msg.what == 1) {
				Log.w("register",
						"\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\ufffd");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The same preferences file holds hasToken, the country entries and the registration keys
		// read in displayInfoAfterRegister.
		pref = getSharedPreferences("introPass", MODE_PRIVATE);
		edit = pref.edit();

		etxEmail = (EditText) findViewById(R.id.etx_email);
		etxSN = (EditText) findViewById(R.id.etx_sn);
		spnCountry = (Spinner) findViewById(R.id.spn_country);
		imgOK = (ImageView) findViewById(R.id.connect_help_ok);

		etxEmail.setOnFocusChangeListener(this);
		etxSN.setOnFocusChangeListener(this);

		spnAdapter = ArrayAdapter.createFromResource(this, R.array.country_list,
				android.R.layout.simple_spinner_item);
		spnCountry.setAdapter(spnAdapter);

		imgOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_ok();
			}
		});

		// The locale's language code, e.g. ko, picks the initial spinner entry.
		// displayInfoAfterRegister runs afterwards, so a saved countryPosition overrides that
		// choice.
		country = getResources().getConfiguration().locale.getLanguage();
		defaultingCountry();
		displayInfoAfterRegister();
	}

	/**
	 * Only sets hints when a field gains focus; the text itself is left unchanged.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (etxEmail.getId() == v.getId()) {
				etxEmail.setHint(R.string.email_msg);
			}
			if (etxSN.getId() == v.getId()) {
				etxSN.setHint(R.string.sn_msg);
			}
		}
	}

	private void defaultingCountry() {
		int pos = -1;

		// There is no break, so the last match would win. Example: language ko gives pos 8, while
		// an unlisted language such as es leaves -1 and falls back to 7.
		for (int i = 0; i < countryCodeArray.length; i++) {
			if (countryCodeArray[i].equals(country)) {
				pos = i;
			}
		}

		if (pos == -1)
			pos = 7;

		Log.w("country", pos + "");

		spnCountry.setSelection(pos);
	}

	private void displayInfoAfterRegister() {
		// Fields are restored only after an earlier registration, and missing keys leave them
		// untouched. These values become old_email and old_sn, which InsertInfo compares against.
		if (pref.getBoolean("isRegister", false)) {
			if (pref.getString("email", null) != null) {
				old_email = pref.getString("email", "");
				etxEmail.setText(old_email);
				etxEmail.setTextColor(Color.BLACK);
			}
			if (pref.getString("sn", null) != null) {
				old_sn = pref.getString("sn", "");
				etxSN.setText(old_sn);
			}
			// Falls back to position 0 if no country position was saved.
			spnCountry.setSelection(pref.getInt("countryPosition", 0));
		}
	}

	/**
	 * The country is stored here. The email, SN and isRegister are stored only once the server has
	 * taken them.
	 */
	private void btn_ok() {
		// Both checks always run, so each invalid field is cleared and given its error hint in one
		// tap.
		boolean isEmailValid = checkEmail(etxEmail);
		boolean isSNValid = checkSN(etxSN);

		if (isEmailValid && isSNValid) {
			edit.putString("countryName", spnCountry.getSelectedItem()
					.toString());
			edit.putInt("countryPosition", spnCountry.getSelectedItemPosition());
			edit.commit();

			// Kept in fields because DataRegister receives them here and loginHandler saves them
			// when the reply arrives.
			this.email = etxEmail.getText().toString();
			this.sn = etxSN.getText().toString();

			InsertInfo();
		}
	}

	/**
	 * An empty entry returns true and is not rejected. A non-empty value that fails isEnableSN is
	 * cleared and given the sn_error hint.
	 */
	boolean checkSN(EditText etxSN) {
		boolean ret = true;
		String sn = etxSN.getText().toString();
		if (!sn.equals("")) {
			if (sn.length() == 0) {
				etxSN.setHint(R.string.sn_msg);
				etxSN.setText("");
				ret = false;
			} else if (!isEnableSN(sn)) {
				etxSN.setHint(R.string.sn_error);
				etxSN.setText("");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Accepts exactly 14 characters that begin with one of the listed prefixes, compared
	 * case-sensitively. Example: xps11 followed by nine more characters passes, but the same
	 * prefix with 13 characters in total fails.
	 */
	boolean isEnableSN(String sn) {
		if (sn.length() == 14
				&& (sn.indexOf("xps11") == 0 || sn.indexOf("xps12") == 0
						|| sn.indexOf("xps23") == 0
						|| sn.indexOf("xpv13") == 0
						|| sn.indexOf("xps20") == 0
						|| sn.indexOf("xpv20") == 0 || sn.indexOf("xpr20") == 0))
			return true;
		return false;
	}

	boolean checkEmail(EditText etxEmail) {
		boolean ret = true;
		String add = etxEmail.getText().toString();
		if (!add.equals("")) {
			if (add.split("@").length != 2 || add.split("@")[1].split("\\.").length < 2) {
				if (add.length() == 0) {
					etxEmail.setHint(R.string.email_msg);
					etxEmail.setText("");
					ret = false;
				} else {
					etxEmail.setHint(R.string.email_error);
					etxEmail.setText("");
					ret = false;
				}
			}
		}
		return ret;
	}

	private void InsertInfo() {
		hasToken = pref.getBoolean("hasToken", false);

		boolean isEmailUpdate;
		boolean isSNUpdate;

		// Compares the current text with the values restored at startup. If neither changed, the
		// activity just finishes without contacting the server. On a first registration the old
		// values are empty, so any non-empty entry counts as a change.
		isEmailUpdate = !old_email.equals(etxEmail.getText().toString());
		isSNUpdate = !old_sn.equals(etxSN.getText().toString());

		Log.d(TAG, "oldemail : " + old_email + " email " + etxEmail.getText());
		if (isEmailUpdate || isSNUpdate) {
			Log.d(TAG, "enter");

			// The dialog is closed by whichever comes first, the reply in loginHandler or the
			// five-second timeout. The timeout does not stop the thread, so a late success still
			// saves and finishes.
			progress = ProgressDialog.show(this, "", "Connecting network...");
			dismissProgressForTimeOver();

			httpclient = new DefaultHttpClient();
			localContext = new BasicHttpContext();
			dataRegister = new DataRegister(email, sn, authtokenkey,
					httpclient, loginResHandler, loginHandler);
			dataRegister.start();
		} else {
			finish();
		}
	}

	private void dismissProgressForTimeOver() {
		// Removing a pending message 0 first keeps only one timeout, measured from the latest
		// request, when the user taps repeatedly.
		timeOverHandler.removeMessages(0);
		timeOverHandler.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
