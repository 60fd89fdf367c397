/*
 * Checks the activation code saved in app preferences against strings built from this device's
 * model, serial and board, using Pain's validator.
 */
package beltavel.apps.pricev;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pain.utils.Pain;

public class Security {
	SharedPreferences pref;
	Utils lutils=new Utils();

	
	public boolean valida_clave_ok(String tran,String udiden,String dato){
		Pain pain=new Pain();
		return pain.claveValida(tran, udiden, dato);
	}
	
	public String generateDeviceId() {
		// Model and serial are joined with no separator.
		String auxuuid=Build.MODEL  + Build.SERIAL;
		return auxuuid;}

	
	public String gentrans() {
		return "CHEC_"+Build.BOARD;}
	
	public String encripta_dato_email(String macAddress) {
		Pain pain=new Pain();
		return pain.encripta_dato(macAddress);
	}
	
	public boolean okgo() {
		pref = App.context.getSharedPreferences("beltavel.apps.pricev_preferences",Context.MODE_PRIVATE);
		// This are the ones that comes with phone
		String encryptakey=gentrans(); 
		
		String deviceuid = generateDeviceId();
		// A missing code becomes an empty string and is still validated.
		String ldata=pref.getString("actcode", "");
		// The device id fills the tran argument and the CHEC_ board string fills udiden.
		return valida_clave_ok(deviceuid, encryptakey,ldata);
	}
}
