/*
 * Starts PRICEVActivity on receiving a broadcast unless the "autoexec" preference is false; a
 * missing key counts as true.
 */
package beltavel.apps.pricev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootUpReceiver extends BroadcastReceiver {
	
	 SharedPreferences pref;
	
    @Override
    
    public void onReceive(Context context, Intent intent) {
    	
    	pref= context.getSharedPreferences("beltavel.apps.pricev_preferences", Context.MODE_PRIVATE);
    	
    	if(pref.getBoolean("autoexec",true)){
    		
   
            Intent i = new Intent(context, PRICEVActivity.class);
            // The receiver's context is not an activity, so a new task is required to start one.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);
            
    		
    	} 

    }
}
