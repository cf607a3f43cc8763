/*
 * Runs one form-encoded HTTP POST on a background thread to submit a serial number, email, device
 * name and token, then reports the outcome to the caller's Handler. The constructor only stores
 * its inputs. run builds the request through makeHttpPost and makeEntity, executes it with the
 * supplied client and ResponseHandler, and stores the returned string in the static result before
 * sending message 0. Any exception during the request or response handling sends message 1
 * instead, so the receiver should read result only after a 0.
 */
package chois.xpointer.lite.registration;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DataRegister extends Thread {
	String email;
	String sn;
	String authtokenkey;
	String phoneName = "Android";
	/**
	 * Static, so all instances share it and each successful request overwrites it. It is assigned
	 * before message 0 is sent, so the Handler sees the new value when that message arrives.
	 */
	public static String result;
	DefaultHttpClient httpclient;
	ResponseHandler<String> loginResHandler;
	Handler loginHandler;

	DataRegister(String email, String sn, String authtokenkey,
			DefaultHttpClient httpclient,
			ResponseHandler<String> loginResHandler, Handler loginHandler) {
		this.email = email;
		this.sn = sn;
		this.authtokenkey = authtokenkey;
		this.httpclient = httpclient;
		this.loginHandler = loginHandler;
		this.loginResHandler = loginResHandler;
	}

	@Override
	public void run() {
		HttpPost request = makeHttpPost(email, sn, authtokenkey, phoneName,
				"https://www.vendor.example/admin/xpointer/xpointer_customer_insert.php");
		try {
			// The ResponseHandler turns the response into the stored string. Anything it throws,
			// such as on an error status, lands in the catch below and becomes message 1.
			result = httpclient.execute(request, loginResHandler);
			Message msg = Message.obtain(loginHandler, 0);
			loginHandler.sendMessage(msg);
		} catch (Exception e) {
			Log.w("register", "result error");
			Message msg = Message.obtain(loginHandler, 1);
			loginHandler.sendMessage(msg);
		}
	}

	private HttpPost makeHttpPost(String email, String sn, String authtokenkey,
			String phoneName, String url) {
		HttpPost request = new HttpPost(url);
		Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
		nameValue.add(new BasicNameValuePair("xsn", sn));
		nameValue.add(new BasicNameValuePair("xemail", email));
		nameValue.add(new BasicNameValuePair("xdevice", phoneName));
		nameValue.add(new BasicNameValuePair("xtoken", authtokenkey));
		request.setEntity(makeEntity(nameValue));
		return request;
	}

	private HttpEntity makeEntity(Vector<NameValuePair> nameValue) {
		HttpEntity result = null;
		try {
			// Pairs are form-encoded in the euc-kr charset. If that charset is unsupported, null
			// is returned and set as the request entity.
			result = new UrlEncodedFormEntity(nameValue, "euc-kr");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.w("register", "makeEntity");
		}
		return result;
	}
}
