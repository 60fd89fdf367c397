/*
 * Shows the app settings after a technician password prompt that cannot be cancelled; the answer
 * only decides whether the technician section is enabled, and the settings open either way. The
 * accept handler sets the static okpswdtech flag and then commits PreferenciasFragment, whose
 * onCreate reads that flag, so the flag must be set before the commit. The fragment inflates the
 * settings XML, keeps the nested screens and their back items in static fields, and wires each
 * back item to close its screen's dialog, while the top-level back item returns to the main
 * activity.
 */
package beltavel.apps.pricev;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Preferencias extends PreferenceActivity {
	/**
	 * Static so the static nested fragment can reach them without an activity instance; each is
	 * filled in the fragment's onCreate.
	 */
	static PreferenceScreen network,look,miscelan,messages,techmain,colors,fontsiz;
	static private Preference prefsback,networkback,lookback,miscback,messagesback,colorsback,fontsizback,techmainback;
	private static PreferenceScreen promosan;
	private static Preference promosanback;
	/**
	 * Static, so it keeps the last prompt's result across instances until the next answer
	 * overwrites it.
	 */
	private static boolean okpswdtech=false;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = getSharedPreferences("beltavel.apps.pricev_preferences",MODE_PRIVATE);
		//No Status bar
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams. FLAG_FULLSCREEN);
    	FullScreencall();
    	//Ask for the technician's password
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Set an EditText view to get user input   
		final EditText input = new EditText(this);
		// The password variation hides the typed characters, and the caps flag only asks the
		// keyboard for capitals; the comparison below is exact, so case still matters.
		input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		//Arrange EditText 
		LinearLayout lila1= new LinearLayout(this);
		lila1.setOrientation(LinearLayout.VERTICAL);
		lila1.addView(input);
		alert.setView(lila1);
	    // Without a cancel path, the settings fragment can only be reached through the accept
	    // button.
	    alert.setCancelable(false);
	    alert.setIcon(R.drawable.policeface);
	    alert.setTitle("CLAVE DE TECNICO");
		alert.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Access needs non-empty text that exactly equals the fixed string; any other
				// answer, including an empty one, clears the flag.
				if(input.getText().toString().length()!=0&&input.getText().toString().equals("TECH_PASSWORD")) okpswdtech=true;
				else okpswdtech=false;
				// Replaces the activity's whole content with the fragment, so nothing is shown
				// behind the dialog until accept is pressed.
				getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenciasFragment()).commit();
			}
		});
		alert.show();
	}
	
	public void FullScreencall() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // below api 19
            View v = this.getWindow().getDecorView(); v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else { //for higher api versions.
            final View decorView = getWindow().getDecorView(); int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
	
	public static class PreferenciasFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Every key looked up below must exist in this XML, because a missing key returns null
            // and the listener setup that follows would throw.
            addPreferencesFromResource(R.xml.settings);
            
            prefsback=findPreference("prefsback");
            network = (PreferenceScreen)findPreference("network");
            networkback=findPreference("networkback");
            miscelan = (PreferenceScreen)findPreference("miscelan");
            miscback=findPreference("miscback");
            look = (PreferenceScreen)findPreference("look");
            lookback=findPreference("lookback");
            messages = (PreferenceScreen)findPreference("messages");
            messagesback=findPreference("messagesback");
            colors = (PreferenceScreen)findPreference("colors");
            colorsback=findPreference("colorsback");
            fontsiz = (PreferenceScreen)findPreference("fontsiz");
            fontsizback=findPreference("fontsizback");
            techmain = (PreferenceScreen)findPreference("techmain");
            techmainback=findPreference("techmainback");
            promosan = (PreferenceScreen)findPreference("promosan");
            promosanback=findPreference("promosanback");
            // The technician screen stays visible but cannot be opened without the correct
            // password.
            if(!okpswdtech) techmain.setEnabled(false);//Technician settings only with the correct password
            //Aciones
            prefsback.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
                	//Launch the main activity
					Intent main = new Intent(App.context,PRICEVActivity.class);
		        	// CLEAR_TOP removes any activities above an existing main activity instead of
		        	// stacking a new one on top of the settings.
		        	main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	startActivity(main);
		        	return true;
				}
				});
            // A nested PreferenceScreen opens as a dialog, so dismissing it returns to the parent
            // list; returning false leaves the click to the default handling.
            networkback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					network.getDialog().dismiss();
					return(false);
				}});
            miscback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					miscelan.getDialog().dismiss();
					return(false);
				}});
            lookback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					look.getDialog().dismiss();
					return(false);
				}});
            messagesback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					messages.getDialog().dismiss();
					return(false);
				}});
            colorsback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					colors.getDialog().dismiss();
					return(false);
				}});
            fontsizback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					fontsiz.getDialog().dismiss();
					return(false);
				}});
            techmainback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					techmain.getDialog().dismiss();
					return(false);
				}});
            promosanback.setOnPreferenceClickListener(new OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					promosan.getDialog().dismiss();
					return(false);
				}});
        }
	}
	
}
