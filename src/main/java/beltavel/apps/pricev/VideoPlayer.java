/*
 * Plays the video file whose path arrives in the "fileRes" extra and returns a "codigo" string to
 * the caller. The string is the field's text when Enter is released, an empty string when playback
 * ends, or a newline when the video is touched. The result starts as RESULT_CANCELED, so a missing
 * file or the back key returns no code.
 */
package beltavel.apps.pricev;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.VideoView;

import java.io.File;

public class VideoPlayer extends Activity implements 
						OnCompletionListener, 
						OnPreparedListener,
						OnTouchListener{
	
	private VideoView mVV; 
	/**
	 * Only the cancelled result uses this field; each path that returns RESULT_OK builds its own
	 * intent.
	 */
	private Intent videor = new Intent();
	EditText editText1;
	
	/**
	 * Static, so other classes can see whether a player is open; every finish path here, the back
	 * key included, clears it first.
	 */
	public static boolean vpactive;
	
	
	public void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.videoplayer);
		vpactive = true;
		mVV = findViewById(R.id.myvideoview1);
		editText1 = findViewById(R.id.editText1);
		
		OnKeyListener vwenter = new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Only the key-up of Enter ends the activity; every other key event returns false
				// and reaches the field as usual.
				if(event.getAction()==KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
					Intent videor = new Intent();
					videor.putExtra("codigo", editText1.getText().toString());
					setResult(RESULT_OK,videor);
					vpactive = false;
					finish();
					ret = true;
				}
				return ret;
			}
		};
		
		File f = null;
		
		// Set before anything else, so any exit without an explicit RESULT_OK reports
		// cancellation.
		setResult(RESULT_CANCELED,videor);
		
		//Leer los extras
		Bundle e = getIntent().getExtras();
		if(e != null){
			String filen = e.getString("fileRes");
			if(filen != null){
				f = new File(filen);
			}
		}
		
		mVV.setOnCompletionListener(this);
		mVV.setOnPreparedListener(this);
		mVV.setOnTouchListener(this);
		
		// Without a "fileRes" path, nothing is played and the activity closes at once.
		if(f == null){
			vpactive = false;
			finish();
		}else{//play
			mVV.setVideoURI(Uri.fromFile(f));
			mVV.start();
			editText1.setOnKeyListener(vwenter);
			editText1.requestFocus();
		}
		
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Intent videor = new Intent();
		videor.putExtra("codigo", "");
		setResult(RESULT_OK,videor);
		vpactive = false;
		finish();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent videor = new Intent();
		videor.putExtra("codigo", "\n");
		setResult(RESULT_OK,videor);
		vpactive = false;
		finish();
		// The touch is left unconsumed; finish has already been requested.
		return false;
	}

	@Override
	public void onBackPressed() {
		vpactive = false;
		super.onBackPressed();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Without looping, the end of the video reaches onCompletion instead of replaying.
		mp.setLooping(false);
	}
}
