package beltavel.apps.pricev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Main screen, started by the launcher and on boot. It checks the licence and opens the settings,
 * licence request and activation screens from its menu.
 */
public class PRICEVActivity extends Activity {

	/**
	 * One check object per screen instance; okgo() runs on every creation.
	 */
	Security ls = new Security();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Only warns. An unlicensed start still shows the screen and its menu, so settings,
		// licence request and activation stay reachable.
		if(!ls.okgo()) Toast.makeText(App.context, R.string.posnotactivated, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids not listed here fall through to the superclass, which reports them unhandled.
		switch(item.getItemId()) {
		case R.id.config: startActivity(new Intent(this, Preferencias.class)); return true;
		case R.id.reqlic: startActivity(new Intent(this, LicRequest.class)); return true;
		case R.id.activate: startActivity(new Intent(this, Activate.class)); return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
