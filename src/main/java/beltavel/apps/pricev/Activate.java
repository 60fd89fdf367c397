/*
 * Screen that takes an activation code, checks it through Security against two values generated
 * when the screen is created, and on success stores it under "actcode" in the app's preferences.
 * Accept shows a confirmation dialog, and the check runs only when that dialog's positive button
 * is pressed. A wrong code leaves the screen open for another attempt. A successful activation,
 * Cancel and the back key all clear actactive and finish the screen.
 */
package beltavel.apps.pricev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class Activate extends Activity{

EditText editText1;
SharedPreferences pref;
SharedPreferences.Editor prefed;
/**
 * Static flag that is true while this screen is showing. It is cleared on a successful activation,
 * on Cancel and on the back key.
 */
public static boolean actactive=false;
String deviceuid="";
String encryptakey="";
Security ls=new Security();
    
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activate);
    actactive=true;
    FullScreencall();
    editText1= findViewById(R.id.editText1);
    // Both values are computed once per creation and reused for every attempt until the screen
    // finishes.
    deviceuid=ls.generateDeviceId(); 
    encryptakey=ls.gentrans();
    
  }
  
  public void OnClickBtnCancel(View v) {
	  
      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
	  actactive=false;
	  finish();

  }

  public void OnClickBtnAccept(View v) {

	  // This is the same preferences file that BootUpReceiver and HandleFiles open.
	  pref = getSharedPreferences("beltavel.apps.pricev_preferences", MODE_PRIVATE);
	  
	  // Empty input is rejected here with the wrongkey toast and no dialog.
	  if(editText1.getText().toString().length()!=0){
		  
		  
		  
		  AlertDialog.Builder b1=new AlertDialog.Builder(this);
			b1.setIcon(R.drawable.policeface)
			.setTitle(R.string.activatever)
			.setMessage(R.string.reallyactivate)
			.setPositiveButton(R.string.activateuc,new DialogInterface.OnClickListener(){
				
				public void onClick(DialogInterface dialog, int which) {
					
					// Reads the field's text at the moment the dialog is confirmed, not when
					// Accept was pressed.
					if(ls.valida_clave_ok(deviceuid.toString(),encryptakey.toString(),editText1.getText().toString())){
						
						prefed=pref.edit();
				    	prefed.putString("actcode", editText1.getText().toString());
				    	// commit writes synchronously, so the code is saved before finish runs.
				    	prefed.commit();
				    	
				    	Toast.makeText(App.context, R.string.activationok,Toast.LENGTH_LONG).show();
				    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
				        actactive=false;
				        finish();
				      
					}else{
						
						
						// Only the dialog closes, so the user can correct the code and press
						// Accept again.
						Toast.makeText(App.context, R.string.wrongkey,Toast.LENGTH_LONG).show();	
					}
					
					
				}})
			.setNegativeButton(R.string.cancel,null)
			.show();	  
		  
	  }else{
		  
		  Toast.makeText(this,R.string.wrongkey,Toast.LENGTH_LONG).show();	
		  
		  
	  }
	  

	  
		
   }


  
 /**
  * Below KitKat only the navigation bar is hidden. From KitKat on, low profile is added, which
  * dims the status and navigation icons. The system clears the hide-navigation flag on the next
  * touch.
  */
 public void FullScreencall() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
		    View v = this.getWindow().getDecorView();
		    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
		    //for higher api versions.
		    View decorView = getWindow().getDecorView();
		    int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		    decorView.setSystemUiVisibility(uiOptions);
		    
		}
	}
 
public boolean onKeyDown(int keyCode, KeyEvent event)  {
	boolean handled = false;
    // Back goes through the same exit as Cancel so that actactive is cleared, and returning true
    // stops the default back handling.
    if(keyCode == KeyEvent.KEYCODE_BACK){
    	actactive=false;
    	finish();
    	handled=true;
    }else{
    	
    	handled=super.onKeyDown(keyCode, event);
    	
    }
    
    return handled;

}	  
  
}
