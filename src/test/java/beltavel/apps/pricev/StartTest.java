package beltavel.apps.pricev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the launcher or the boot starts the main screen, which checks the licence and opens the others. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the activity that the intent names, as Android does. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent i) throws Exception {
		// The class comes from the intent's component, so only explicit intents work here. setup()
		// runs create, start and resume.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as the launcher does. */
	static Activity launch() throws Exception {
		// Resolved through the manifest, so a change of launcher activity changes what every test
		// starts.
		return start(App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName()));
	}

	/** Starts the screen that an item of the main screen's menu opens. */
	static Activity fromMenu(int item) throws Exception {
		Activity a = launch();
		shadowOf(a).clickMenuItem(item);
		return start(shadowOf(a).getNextStartedActivity());
	}

	/** Clicks the view that shows the given text. */
	static void click(Activity a, int text) {
		ArrayList<View> found = new ArrayList<View>();
		// The first view whose text matches is clicked; a second view with the same text would be
		// ignored.
		a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Idles the main looper so posted work and dialogs are in place before asserting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog shown last. */
	static void press(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's settings, where the screens keep what they save. */
	static SharedPreferences prefs() {
		// The default shared-preferences file, package name plus "_preferences".
		return App.context.getSharedPreferences("beltavel.apps.pricev_preferences", Context.MODE_PRIVATE);
	}

	@Test
	public void launcherShowsMainScreenSaysUnlicensedAndMenuOpensScreens() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof PRICEVActivity);
		assertEquals(a.getString(R.string.posnotactivated), ShadowToast.getTextOfLatestToast());
		ViewGroup main = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(a.getString(R.string.app_name), ((TextView) main.getChildAt(0)).getText().toString());
		int[] items = {R.id.config, R.id.reqlic, R.id.activate};
		Class<?>[] screens = {Preferencias.class, LicRequest.class, Activate.class};
		for (int k = 0; k < items.length; k++) {
			assertTrue(shadowOf(a).clickMenuItem(items[k]));
			assertEquals(screens[k].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Sends BOOT_COMPLETED as the system does and gives the activity it started, if any. */
	static Intent boot() {
		// Receivers registered for BOOT_COMPLETED run once the looper idles.
		App.context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Null when no receiver started an activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bootStartsMainScreenInNewTaskUnlessAutoexecIsOff() {
		Intent started = boot();
		assertEquals(PRICEVActivity.class.getName(), started.getComponent().getClassName());
		// Started from outside an activity, the intent needs NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		prefs().edit().putBoolean("autoexec", false).commit();
		assertNull(boot());
	}
}
