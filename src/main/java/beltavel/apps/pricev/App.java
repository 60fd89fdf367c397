package beltavel.apps.pricev;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its static context is the one the screens use for their toasts.
 */
public class App extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Static so screens and tests can reach it; null until this runs.
		context = getApplicationContext();
	}
}
