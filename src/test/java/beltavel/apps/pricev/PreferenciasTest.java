/*
 * Opens the settings from the main menu, types a password into the dialog guarding them and reads
 * the preference tree from the fragment. The tests check that only the exact technician password
 * enables techmain, that each sub-screen's back entry closes its own dialog while prefsback
 * returns to the main screen with CLEAR_TOP, and that the misc entries open the file list and turn
 * off start on boot.
 */
package beltavel.apps.pricev;

import static beltavel.apps.pricev.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: the settings, opened from the main menu behind the technician password. */
@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

	/**
	 * The settings activity from the last settings call, kept so tests can read the intents it
	 * started.
	 */
	Activity screen;

	PreferenceScreen settings(String password) throws Exception {
		screen = fromMenu(R.id.config);
		// The password dialog's view is a LinearLayout whose first child is the text field.
		LinearLayout box = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((EditText) box.getChildAt(0)).setText(password);
		press(DialogInterface.BUTTON_POSITIVE);
		return ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
	}

	/** Taps an entry of a screen's list, as a touch on its row does. */
	static Preference tap(PreferenceScreen in, String key) {
		Preference p = in.findPreference(key);
		// Finds the entry's position in the root adapter by identity and clicks it there, so a
		// nested screen opens its dialog as a touch would.
		for (int k = 0; k < in.getRootAdapter().getCount(); k++)
			if (in.getRootAdapter().getItem(k) == p) in.onItemClick(null, null, k, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return p;
	}

	@Test
	public void technicianScreenOpensOnlyWithTheRightPassword() throws Exception {
		// Only an exact match opens techmain; lower case and empty leave it disabled with no
		// dialog, while network stays enabled either way.
		String[] passwords = {"TECH_PASSWORD", "tech_password", ""};
		for (String password : passwords) {
			PreferenceScreen root = settings(password);
			boolean right = password.equals("TECH_PASSWORD");
			PreferenceScreen tech = (PreferenceScreen) tap(root, "techmain");
			assertEquals(right, tech.isEnabled());
			assertEquals(right, tech.getDialog() != null);
			assertTrue(root.findPreference("network").isEnabled());
		}
	}

	@Test
	public void eachBackEntryClosesItsOwnScreenAndPrefsbackReturnsToMain() throws Exception {
		PreferenceScreen root = settings("TECH_PASSWORD");
		String[][] screens = {{"network", "networkback"}, {"miscelan", "miscback"}, {"look", "lookback"},
				{"messages", "messagesback"}, {"colors", "colorsback"}, {"fontsiz", "fontsizback"},
				{"techmain", "techmainback"}, {"promosan", "promosanback"}};
		for (String[] pair : screens) {
			PreferenceScreen sub = (PreferenceScreen) tap(root, pair[0]);
			Dialog open = sub.getDialog();
			assertTrue(pair[0], open.isShowing());
			tap(sub, pair[1]);
			assertFalse(pair[1], open.isShowing());
		}
		tap(root, "prefsback");
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(PRICEVActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void fileListEntryOpensHandleFilesAndAutoexecIsWhatBootReads() throws Exception {
		// The misc screen opens even with an empty password.
		PreferenceScreen misc = (PreferenceScreen) tap(settings(""), "miscelan");
		tap(misc, "vfiles");
		assertEquals(HandleFiles.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Tapping autoexec stores false, and a boot then starts no activity.
		tap(misc, "autoexec");
		assertFalse(prefs().getBoolean("autoexec", true));
		assertNull(boot());
	}
}
