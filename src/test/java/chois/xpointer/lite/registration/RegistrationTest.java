/*
 * Checks with Robolectric the Registration form against a local RegistrationServer. OK checks the
 * email and the serial number and saves the chosen country. It then sends the form on the
 * dataRegister thread while a progress dialog shows. Only a successful reply keeps email, sn and
 * isRegister and closes the form; a refused or failed request saves nothing, so the user can send
 * again. A reply missing for five seconds closes the dialog with a network toast, and a form
 * already registered closes on OK without sending.
 */
package chois.xpointer.lite.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import chois.xpointer.lite.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import vendor.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	/**
	 * The non-ASCII local part must pass the email check.
	 */
	private static final String EMAIL = "홍길동@mail.example";
	/**
	 * This serial passes the check; the same digits after "xpz" fail it.
	 */
	private static final String SN = "xps11123456789";

	private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("introPass", 0);

	private static Registration fillAndPressOk(String email, String sn) {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		form.etxEmail.setText(email);
		form.etxSN.setText(sn);
		form.findViewById(R.id.connect_help_ok).performClick();
		return form;
	}

	private static void awaitReply(Registration form) throws InterruptedException {
		// Waits up to ten seconds for the sending thread, then runs the reply handling that thread
		// left on the main looper.
		form.dataRegister.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(qualifiers = "fr")
	public void registersWithTheVendorServerAndClosesTheForm() throws Exception {
		RegistrationServer server = new RegistrationServer(System.getProperty("vendor.keystore"),
				System.getProperty("vendor.storepass"));
		server.start();
		try {
			Registration form = Robolectric.buildActivity(Registration.class).setup().get();
			assertEquals(1, form.spnCountry.getSelectedItemPosition());
			form.etxEmail.setText(EMAIL);
			form.etxSN.setText(SN);
			form.spnCountry.setSelection(8);
			form.findViewById(R.id.connect_help_ok).performClick();

			// Country name and position are saved on OK, before any reply arrives.
			assertEquals("대한민국", pref.getString("countryName", null));
			assertEquals(8, pref.getInt("countryPosition", -1));
			assertTrue(form.progress.isShowing());
			assertEquals("Connecting network...", shadowOf(form.progress).getMessage().toString());
			awaitReply(form);

			assertEquals(Map.of("xsn", SN, "xemail", EMAIL, "xdevice", "Android", "xtoken", "000000"),
					server.registrations().get(0));
			// DataRegister.result is static and holds the server's reply text.
			assertEquals("registered " + SN + " for " + EMAIL + " on Android", DataRegister.result);
			assertFalse(form.progress.isShowing());
			assertEquals(EMAIL, pref.getString("email", null));
			assertEquals(SN, pref.getString("sn", null));
			assertTrue(pref.getBoolean("isRegister", false));
			assertTrue(form.isFinishing());

			// A second form is refilled from the preferences; OK then finishes without a sending
			// thread, and the server still holds one registration.
			Registration again = Robolectric.buildActivity(Registration.class).setup().get();
			assertEquals(EMAIL, again.etxEmail.getText().toString());
			assertEquals(SN, again.etxSN.getText().toString());
			assertEquals(8, again.spnCountry.getSelectedItemPosition());
			again.findViewById(R.id.connect_help_ok).performClick();
			assertTrue(again.isFinishing());
			assertNull(again.dataRegister);
			assertEquals(1, server.registrations().size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void refusedRegistrationIsNotKeptAndIsSentAgain() throws Exception {
		String email = "gil.dong@mail.example.co.kr";
		RegistrationServer server = new RegistrationServer(System.getProperty("vendor.keystore"),
				System.getProperty("vendor.storepass"));
		// A 503 reply refuses the registration: the form stays open and nothing is saved.
		server.answerWith(503);
		server.start();
		try {
			Registration form = fillAndPressOk(email, SN);
			awaitReply(form);
			assertFalse(form.isFinishing());
			assertFalse(pref.getBoolean("isRegister", false));
			assertNull(pref.getString("email", null));

			// With 200 the same values go through, so the refusal left nothing that blocks a
			// retry.
			server.answerWith(200);
			form = fillAndPressOk(email, SN);
			awaitReply(form);
			assertTrue(form.isFinishing());
			assertEquals(email, server.registrations().get(0).get("xemail"));
			assertEquals(email, pref.getString("email", null));
		} finally {
			server.stop();
		}
	}

	@Test
	public void badEmailOrSerialIsClearedAndNothingIsSent() {
		Registration form = fillAndPressOk("user@mail", SN);
		// A rejected email empties the field and shows email_error as its hint.
		assertEquals("", form.etxEmail.getText().toString());
		assertEquals(form.getString(R.string.email_error), form.etxEmail.getHint().toString());

		form = fillAndPressOk(EMAIL, "xpz11123456789");
		assertEquals("", form.etxSN.getText().toString());
		assertEquals(form.getString(R.string.sn_error), form.etxSN.getHint().toString());
		// Neither bad input started a sending thread.
		assertNull(form.dataRegister);
		assertFalse(form.isFinishing());
		assertNull(pref.getString("email", null));
	}

	@Test
	public void serverSilentForFiveSecondsShowsTheNetworkToast() throws Exception {
		Registration form;
		// A local listener on port 443 takes connections but never answers them.
		try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
			form = fillAndPressOk(EMAIL, SN);
			assertTrue(form.progress.isShowing());
			// 4900 ms of looper time leave the dialog up; the next 100 ms reach the five-second
			// limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
			assertTrue(form.progress.isShowing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertFalse(form.progress.isShowing());
			assertEquals("There is a problem with the network connection.", ShadowToast.getTextOfLatestToast());
		}
		// The listener is gone: the request fails, and the form stays open.
		awaitReply(form);
		// The failure is logged under the tag "register" as "result error".
		assertTrue(ShadowLog.getLogsForTag("register").stream().anyMatch(log -> log.msg.equals("result error")));
		assertFalse(form.isFinishing());
	}
}
