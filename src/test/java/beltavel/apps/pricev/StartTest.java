package beltavel.apps.pricev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the launcher or the boot starts the main screen, which checks the licence and opens the others. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the activity the manifest names for MAIN/LAUNCHER, as the launcher does. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Intent i = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(main, i).setup().get();
	}

	@Test
	public void launcherShowsMainScreenSaysUnlicensedAndMenuOpensScreens() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof PRICEVActivity);
		assertEquals(a.getString(R.string.posnotactivated), ShadowToast.getTextOfLatestToast());
		assertNotNull(a.findViewById(android.R.id.content));
		int[] items = {R.id.config, R.id.reqlic, R.id.activate};
		Class<?>[] screens = {Preferencias.class, LicRequest.class, Activate.class};
		for (int k = 0; k < items.length; k++) {
			assertTrue(shadowOf(a).clickMenuItem(items[k]));
			assertEquals(screens[k].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bootStartsMainScreenInNewTaskUnlessAutoexecIsOff() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		App.context.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PRICEVActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		App.context.getSharedPreferences("beltavel.apps.pricev_preferences", Context.MODE_PRIVATE).edit().putBoolean("autoexec", false).commit();
		App.context.sendBroadcast(boot);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
