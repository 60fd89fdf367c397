/*
 * Opens the activation screen from the main menu and drives its buttons. A typed code passes
 * through a confirm dialog and is refused without being saved, an empty code is refused before any
 * dialog, and Cancel or Back finish the screen and clear the static actactive flag that is set
 * while it is open.
 */
package beltavel.apps.pricev;

import static beltavel.apps.pricev.StartTest.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the activation screen, opened from the main menu; the licence stand-in refuses every code. */
@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

	@Test
	public void typedCodeIsConfirmedThenRefusedAndNotSaved() throws Exception {
		Activate a = (Activate) fromMenu(R.id.activate);
		((EditText) a.findViewById(R.id.editText1)).setText("K3Y-1234");
		click(a, R.string.accept);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.wrongkey), ShadowToast.getTextOfLatestToast());
		// A refused code must leave no actcode entry in the settings.
		assertFalse(prefs().contains("actcode"));
		// After a refusal the screen stays open, so the flag below is still set.
		assertFalse(a.isFinishing());
		assertTrue(Activate.actactive);
	}

	@Test
	public void emptyCodeIsWrongKeyWithoutDialog() throws Exception {
		Activate a = (Activate) fromMenu(R.id.activate);
		click(a, R.string.accept);
		assertEquals(a.getString(R.string.wrongkey), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void cancelAndBackCloseTheScreenAndClearTheFlag() throws Exception {
		Activate a = (Activate) fromMenu(R.id.activate);
		click(a, R.string.cancel);
		assertTrue(a.isFinishing());
		assertFalse(Activate.actactive);

		// The flag is static and outlives the finished screen, so opening a second one must set it
		// again.
		Activate b = (Activate) fromMenu(R.id.activate);
		assertTrue(Activate.actactive);
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertFalse(Activate.actactive);
	}
}
