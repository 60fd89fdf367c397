/*
 * Keeps an editable list of file paths stored in preferences as a count "vrecords" plus entries
 * "file0" to "fileN-1". onCreate loads them into vfiles and lists them. A tap plays the entry in
 * VideoPlayer (request 2), a long press deletes it from memory, and the Add button opens an
 * external file picker (request 1) whose pick is appended. Breturn and the back key both rewrite
 * the stored entries from vfiles and finish, so other exits lose any edits.
 */
package beltavel.apps.pricev;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HandleFiles extends Activity {

	/**
	 * Each map has "rowid" (index at creation, not renumbered after deletions) and "dat_1" (the
	 * path shown in the row).
	 */
	List<HashMap<String, String>> vfiles = new ArrayList<HashMap<String, String>>();
	
	Intent intent;
	ListView listView1;
	/**
	 * Starting location handed to the picker; after each pick it becomes the folder of the picked
	 * file.
	 */
	String prefixr;
	TextView textView1;
	SharedPreferences pref;
	/**
	 * Count loaded in onCreate; saving uses it to remove every old key before writing the new
	 * ones.
	 */
	Integer vrcounter;
	int iter;
	Integer recordpos;
	
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  
	  setContentView(R.layout.handlefiles);
	  
	  textView1=findViewById(R.id.textView1);
	  listView1=findViewById(R.id.listView1);
	  
	  pref= getSharedPreferences("beltavel.apps.pricev_preferences", MODE_PRIVATE);
	  
	  // Initial picker location: the external storage path with a file scheme in front and a
	  // trailing slash.
	  prefixr="file:///"+ Environment.getExternalStorageDirectory().getPath()+"/";
	  
	  vrcounter=pref.getInt("vrecords", 0);
	  
	  vfiles.clear();
	  
	  
	  for(iter=0;iter<vrcounter;iter++){

			  HashMap<String, String> reg3 = new HashMap<String, String>();
				reg3.put("rowid",iter+"");
				// A count larger than the stored entries yields rows showing "Nofile".
				reg3.put("dat_1",pref.getString("file"+iter, "Nofile"));

				vfiles.add(reg3);
			  
		  
	  }
	  
	  ListAdapter adapter = new SimpleAdapter(HandleFiles.this, vfiles,
				R.layout.vfileslist, new String[] { "dat_1"}, new int[] { R.id.textView1 });
		listView1.setAdapter(adapter);
		
		listView1.setOnItemClickListener(new
				AdapterView.OnItemClickListener() {
	
				HashMap<String, String> reg1 = new HashMap<String, String>();
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The tapped row's path goes to VideoPlayer in the "fileRes" extra, and its
					// result returns in onActivityResult under request code 2.
					recordpos=position;

					reg1 =vfiles.get(position);
					String sfile = reg1.get("dat_1");
					
                    Intent videoPlaybackActivity = new Intent(getApplicationContext(), VideoPlayer.class);
					
					
					videoPlaybackActivity.putExtra("fileRes", sfile);
					
			        startActivityForResult(videoPlaybackActivity,2);
					
					
				}
				});
		
		final AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(this);
		
		// Built on the same vfiles list, so setting it again after a removal redraws the shortened
		// list.
		ListAdapter adapter1 = new SimpleAdapter(HandleFiles.this, vfiles,
				R.layout.vfileslist, new String[] { "dat_1"}, new int[] { R.id.textView1 });
		
		listView1.setOnItemLongClickListener(new
				AdapterView.OnItemLongClickListener() {
	
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) 
				{
					 
					final int recpos1=position;
					
					alertdialog1.setMessage(R.string.deletefile)
					.setCancelable(false)
					.setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
					
					// The removal is in memory only until Breturn or the back key saves.
					vfiles.remove(recpos1);
					
				    listView1.setAdapter(adapter1);
				    
					}
					})
					.setNegativeButton(R.string.nom, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					}
					});
					
						AlertDialog alert1 = alertdialog1.create();
						alert1.show();  
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				 }
		});  
	  
}

public void onActivityResult(int requestCode, int resultCode, Intent intent) {
  if (requestCode == 1) {
    if (resultCode == RESULT_OK) {
      // A pick that returns exactly the current start location adds nothing.
      if(!intent.getDataString().equals(prefixr)){
          // rowid is the size before adding, so with 3 rows the new one gets "3".
          int ind=vfiles.size();
    	  HashMap<String, String> map = new HashMap<String, String>();
          map.put("rowid",ind+"");
    	  
          String str=intent.getDataString();
          if (str != null && str.length() > 0) {
              int endIndex = str.lastIndexOf("/");
              if (endIndex != -1)  {
                  prefixr = str.substring(0, endIndex);
              }
          }
          
    	  String filetmp=Uri.decode(intent.getDataString().replace("file://", ""));
          map.put("dat_1", filetmp);
          vfiles.add(map);
          
          
          ListAdapter adapter = new SimpleAdapter(HandleFiles.this, vfiles,
      			R.layout.vfileslist, 
      			new String[] { "dat_1"}, 
      			new int[] { R.id.textView1});
          
      	 listView1.setAdapter(adapter);
      	  
      	}
    }else{
    	
    	// Any result other than RESULT_OK gives the cancel toast.
    	Toast.makeText(this, getString(R.string.cancelop), Toast.LENGTH_LONG).show();
    	
    }   
  }
  
  if(requestCode == 2){
	  
	if(resultCode == RESULT_OK){

		// A non-empty "codigo" extra gives the videopint toast, and an empty one gives videopok.
		String nameresp=intent.getStringExtra("codigo");
		if(!nameresp.equals("")){
			Toast.makeText(this,getString(R.string.videopint), Toast.LENGTH_LONG).show();	
		}else{
			Toast.makeText(this,getString(R.string.videopok), Toast.LENGTH_LONG).show();
		}

		
	}else{
		
		Toast.makeText(this, getString(R.string.videopnotok), Toast.LENGTH_LONG).show();
		
	}	  
	  
  }
}

public void OnClickButtonAdd(View v) {

  
  intent = new Intent("org.openintents.action.PICK_FILE");
  // Without an activity for the pick action, a dialog offers to open a store search for a file
  // manager instead.
  if (isCallable(intent)) {
	  
      intent.setData(Uri.parse(prefixr));
      intent.putExtra("org.openintents.extra.TITLE", getString(R.string.app_name));
      startActivityForResult(intent, 1);
      
  } else {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setIcon(R.drawable.policeface)
    		.setTitle(R.string.oifmni)
    		.setMessage(R.string.wishdwnld)
    		.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

    	        @Override
    	        public void onClick(DialogInterface dialog, int which) {
      
          Intent i2 = new Intent(Intent.ACTION_VIEW);
          i2.setData(Uri.parse("market://search?q=pname:org.openintents.filemanager"));
          startActivity(i2);
      }
    		})
    		 .setNegativeButton(R.string.cancel, null)
    		 .show();
  }
}

/**
 * Removes file0 to file(vrcounter-1), then writes the current count and rewrites the entries in
 * list order, which closes gaps left by deletions. For example, if 3 were loaded and the middle
 * one was deleted, vrecords becomes 2, file1 holds the former third path, and file2 is gone.
 */
public void Breturn(View v) {
	
	 HashMap<String, String> reg4 = new HashMap<String, String>();
	 SharedPreferences.Editor prefed;
	 
	 prefed=pref.edit();
	 
	 for(iter=0;iter<vrcounter;iter++){
		 
		 prefed.remove("file"+iter);
		 prefed.commit();
		 
	 }
	 
	 prefed.putInt("vrecords", vfiles.size());
	 prefed.commit();
	
	 if(vfiles.size()>0){
	 
	 for(iter=0;iter<vfiles.size();iter++){
		 
		 reg4=vfiles.get(iter);
		 prefed.putString("file"+iter, reg4.get("dat_1")+"");
		 prefed.commit();
		 
	 }
	
	 }else{
	 
		 // The count is still saved as 0 before this toast, so the stored list ends up empty.
		 Toast.makeText(HandleFiles.this, "NO EXISTEN REGISTROS", Toast.LENGTH_LONG).show();
	 
	 }


	 finish();

}

/**
 * MATCH_DEFAULT_ONLY limits the query to activities accepting the default category, which is what
 * startActivity resolves against.
 */
public boolean isCallable(Intent intent) {
	PackageManager packageManager = getPackageManager();
	List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	return list.size() > 0;
}

public boolean onKeyDown(int keyCode, KeyEvent event)  {
	boolean handled = false;
    // Back saves exactly as Breturn does, then finishes and consumes the key. Other keys get the
    // default handling.
    if(keyCode == KeyEvent.KEYCODE_BACK){
  
	 	HashMap<String, String> reg4 = new HashMap<String, String>();
		 SharedPreferences.Editor prefed;
		 
		 prefed=pref.edit();
		 
		 for(iter=0;iter<vrcounter;iter++){
			 
			 prefed.remove("file"+iter);
			 prefed.commit();
			 
		 }
		 
		 prefed.putInt("vrecords", vfiles.size());
		 prefed.commit();
		
		 if(vfiles.size()>0){
		 
		 for(iter=0;iter<vfiles.size();iter++){
			 
			 reg4=vfiles.get(iter);
			 prefed.putString("file"+iter, reg4.get("dat_1")+"");
			 prefed.commit();
			 
		 }
		
		 }else{
		 
			 Toast.makeText(HandleFiles.this, "NO EXISTEN REGISTROS", Toast.LENGTH_LONG).show();
		 
		 }


		 finish();
		 
	 handled=true;
    }else{
    	
    	handled=super.onKeyDown(keyCode, event);
    	
    }
    
    return handled;

}

}
