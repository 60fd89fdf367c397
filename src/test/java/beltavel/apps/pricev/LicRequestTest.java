/*
 * Drives the licence request screen against a GreenMail SMTP server on a free loopback port, which
 * each test starts and names in the settings with a login. A valid form is confirmed in a dialog
 * and mailed by a background task; the tests wait for its closing toast, then read what the server
 * received. They cover a good send with body and Datos.txt attachment, each invalid field, a
 * refused login retried, a bad port setting, and a server that never answers.
 */
package beltavel.apps.pricev;

import static beltavel.apps.pricev.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the licence request, mailed to a GreenMail SMTP server on loopback that the settings name. */
@RunWith(RobolectricTestRunner.class)
public class LicRequestTest {

	/**
	 * dynamicPort lets the server take a free port, so the settings read it back instead of fixing
	 * one.
	 */
	GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());

	@Before
	public void pointSettingsAtLoopback() {
		smtp.start();
		// The account the settings log in with; a wrong actemailpsw makes the send fail, as the
		// refused-send test checks.
		smtp.setUser("kiosk@store.test", "kiosk@store.test", "right");
		// TLS is off because the test server speaks plain SMTP; the port is stored as a string.
		prefs().edit().putString("acthost", "127.0.0.1").putString("actport", "" + smtp.getSmtp().getPort())
				.putBoolean("acttls", false).putString("actfrom", "kiosk@store.test").putString("actemailpsw", "right")
				.putString("actdestemail", "licenses@vendor.test").commit();
	}

	@After
	public void stopServer() {
		smtp.stop();
	}

	/**
	 * Opens the screen from the main menu and types name, mail, telephone and PIN in that order.
	 */
	LicRequest fill(String name, String mail, String tel, String pin) throws Exception {
		LicRequest a = (LicRequest) fromMenu(R.id.reqlic);
		String[] values = {name, mail, tel, pin};
		int[] fields = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
		for (int k = 0; k < 4; k++) ((EditText) a.findViewById(fields[k])).setText(values[k]);
		return a;
	}

	/** Waits until the mail task's end has shown its toast. */
	static void await(int toasts) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so the task's
		// end can post its toast; on timeout it returns quietly and the asserts fail.
		for (int t = 0; t < 200 && ShadowToast.shownToastCount() < toasts; t++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void send(LicRequest a) throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		click(a, R.string.senduc);
		press(DialogInterface.BUTTON_POSITIVE);
		// Each send shows two toasts: the sending message, then success or failure.
		await(before + 2);
	}

	/** A failed send says so once, after the sending message, and keeps the screen open. */
	void sendFailsOnceAndScreenStays(LicRequest a) throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		send(a);
		assertEquals(a.getString(R.string.notabletosendmail), ShadowToast.getTextOfLatestToast());
		// Exactly two new toasts proves the failure is reported once.
		assertEquals(before + 2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
	}

	@Test
	public void goodRequestIsMailedWithBodyAndAttachment() throws Exception {
		LicRequest a = fill("Juan Pérez", "juan@store.test", "5551234", "12-123456-123456789-3");
		send(a);
		assertEquals(a.getString(R.string.mailsent), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("licenses@vendor.test", got[0].getAllRecipients()[0].toString());
		assertEquals("SOLICITUD ACME LIC VERIFICADOR: PIN=12-123456-123456789-3", got[0].getSubject());
		MimeMultipart parts = (MimeMultipart) got[0].getContent();
		assertTrue(((String) parts.getBodyPart(0).getContent()).contains("\r\nnombre_contacto=Juan Pérez\r\n"));
		BodyPart file = parts.getBodyPart(1);
		assertEquals("Datos.txt", file.getFileName());
		// Attachment lines are CRLF separated: four fixed header lines, then the contact name,
		// with the telephone somewhere after.
		List<String> lines = Arrays.asList(new String(file.getInputStream().readAllBytes()).split("\r\n"));
		assertEquals(Arrays.asList("solicitud=LIC VERIFICADOR", "tipo_solicitud=8", "version_datos=2", "tipo_paquete=5",
				"nombre_contacto=Juan Pérez"), lines.subList(0, 5));
		assertTrue(lines.contains("tel_contacto=5551234"));
	}

	@Test
	public void eachBadFieldHasItsOwnMessageAndNothingIsSent() throws Exception {
		// Each row breaks one field and pairs with the message at its index: empty name, blank
		// mail, mail whose domain has no dot, empty telephone, and a PIN with shorter groups than
		// the good 2-6-9-1 digits. An empty PIN is accepted, as the retry test shows.
		String[][] cases = {
				{"", "juan@store.test", "555", ""}, {"Juan", " ", "555", ""}, {"Juan", "juan@store", "555", ""},
				{"Juan", "juan@store.test", "", ""}, {"Juan", "juan@store.test", "555", "12-345-6"}};
		int[] messages = {R.string.missingname, R.string.missingmail, R.string.wrongemail, R.string.missingtel, R.string.wrongpin};
		for (int k = 0; k < cases.length; k++) {
			LicRequest a = fill(cases[k][0], cases[k][1], cases[k][2], cases[k][3]);
			click(a, R.string.senduc);
			assertEquals(a.getString(messages[k]), ShadowToast.getTextOfLatestToast());
			// No confirm dialog appears, so validation runs before confirming.
			assertNull(ShadowAlertDialog.getLatestDialog());
		}
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void refusedSendKeepsScreenAndCorrectedPasswordIsUsedNext() throws Exception {
		prefs().edit().putString("actemailpsw", "wrong").commit();
		LicRequest a = fill("Juan", "juan@store.test", "555", "");
		sendFailsOnceAndScreenStays(a);
		assertEquals(0, smtp.getReceivedMessages().length);

		// The same open screen sends again; this passes only if the password is read at send time,
		// not when the screen opened.
		prefs().edit().putString("actemailpsw", "right").commit();
		send(a);
		assertEquals(a.getString(R.string.mailsent), ShadowToast.getTextOfLatestToast());
		assertEquals(1, smtp.getReceivedMessages().length);
	}

	@Test
	public void failingMailTaskIsReportedOnceAndScreenStays() throws Exception {
		// Stores actport as an int rather than the string the setup wrote; the send must fail once
		// and leave the screen open.
		prefs().edit().putInt("actport", 25).commit();
		LicRequest a = fill("Juan", "juan@store.test", "555", "");
		sendFailsOnceAndScreenStays(a);
	}

	@Test
	public void slowServerDoesNotHoldTheScreen() throws Exception {
		// A backlog-1 loopback socket that accepts one connection, stays silent for a second, then
		// closes, so no SMTP greeting ever comes.
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket silent = slow.accept()) {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}).start();
		prefs().edit().putString("actport", "" + slow.getLocalPort()).commit();
		LicRequest a = fill("Juan", "juan@store.test", "555", "");
		int before = ShadowToast.shownToastCount();
		click(a, R.string.senduc);
		press(DialogInterface.BUTTON_POSITIVE);
		// Right after confirming only the sending toast is shown, so the send runs off the main
		// thread and the click returns at once.
		assertEquals(a.getString(R.string.sendingmail), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, ShadowToast.shownToastCount());
		await(before + 2);
		assertEquals(a.getString(R.string.notabletosendmail), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		slow.close();
	}
}
