/*
 * Drives the video file list and the player it starts. Each test seeds the settings with a count
 * under vrecords and paths under file0, file1 and on, starts the screen, and checks that removals
 * and picks are written back under contiguous keys when it is left. The player runs cover each way
 * it ends, a finished video, a touch, a typed code, Back, or no file, checking its result and the
 * toast the list shows.
 */
package beltavel.apps.pricev;

import static beltavel.apps.pricev.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the video file list that a settings entry opens, and the player it starts. */
@RunWith(RobolectricTestRunner.class)
public class HandleFilesTest {

	/**
	 * Action the add button asks for; the second test registers an activity that answers it.
	 */
	static final String PICK = "org.openintents.action.PICK_FILE";

	/**
	 * Writes the paths as file0 to fileN-1 with their count under vrecords, then starts the list
	 * on them; with no paths the count is 0.
	 */
	HandleFiles open(String... files) throws Exception {
		SharedPreferences.Editor saved = prefs().edit().putInt("vrecords", files.length);
		for (int k = 0; k < files.length; k++) saved.putString("file" + k, files[k]);
		saved.commit();
		return (HandleFiles) start(new Intent(App.context, HandleFiles.class));
	}

	static ListView list(Activity a) {
		// Idles the main looper so the list has laid out its rows before any helper reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) a.findViewById(R.id.listView1);
	}

	static String row(Activity a, int k) {
		return ((TextView) list(a).getChildAt(k).findViewById(R.id.textView1)).getText().toString();
	}

	/**
	 * A long click on row 0 raises a confirm dialog; its positive button deletes the entry.
	 */
	static void removeFirst(Activity a) {
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), list(a).getChildAt(0), 0, 0);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void listShowsFilesAndRemovalsAreSavedContiguouslyOnReturnAndBack() throws Exception {
		HandleFiles a = open("/v/a.mp4", "/v/b.mp4", "/v/c.mp4");
		assertEquals(3, list(a).getCount());
		assertEquals("/v/b.mp4", row(a, 1));
		removeFirst(a);
		assertEquals("/v/b.mp4", row(a, 0));
		click(a, R.string.rreturn);
		assertTrue(a.isFinishing());
		// Saving renumbers from zero: b and c land in file0 and file1, the count drops to 2, and
		// the old file2 key is removed so no stale entry remains.
		assertEquals(2, prefs().getInt("vrecords", 0));
		assertEquals("/v/b.mp4", prefs().getString("file0", null));
		assertEquals("/v/c.mp4", prefs().getString("file1", null));
		assertFalse(prefs().contains("file2"));

		HandleFiles b = open("/v/b.mp4", "/v/c.mp4");
		removeFirst(b);
		// Back saves the same way the return button does.
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
		assertEquals(1, prefs().getInt("vrecords", 0));
		assertEquals("/v/c.mp4", prefs().getString("file0", null));
		assertFalse(prefs().contains("file1"));
	}

	@Test
	public void addOffersTheFileManagerOrAddsTheFileItPicks() throws Exception {
		HandleFiles a = open();
		// Nothing answers the pick action yet, so Add shows the install dialog, whose positive
		// button starts an ACTION_VIEW intent.
		click(a, R.string.button1txt);
		assertEquals(a.getString(R.string.oifmni), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

		ComponentName manager = new ComponentName("org.openintents.filemanager", "org.openintents.filemanager.FileManagerActivity");
		IntentFilter filter = new IntentFilter(PICK);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(manager);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(manager, filter);
		click(a, R.string.button1txt);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PICK, pick.intent.getAction());
		// A result carrying back the request's own data adds no row.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pick.intent.getData()));
		assertEquals(0, list(a).getCount());
		// The picked URI is percent-escaped; the row holds its decoded path.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Movies/promoci%C3%B3n%20uno.mp4")));
		assertEquals("/sdcard/Movies/promoción uno.mp4", row(a, 0));
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals(a.getString(R.string.cancelop), ShadowToast.getTextOfLatestToast());
		click(a, R.string.rreturn);
		assertEquals("/sdcard/Movies/promoción uno.mp4", prefs().getString("file0", null));
	}

	@Test
	public void tapPlaysTheFileAndEachWayThePlayerEndsIsToasted() throws Exception {
		HandleFiles a = open("/v/a.mp4");
		// One run per ending: k=0 the video completes and returns an empty code with videopok; k=1
		// a touch returns a newline; k=2 a typed code plus Enter returns that code; both give
		// videopint.
		String[] codes = {"", "\n", "7501234567890"};
		int[] toasts = {R.string.videopok, R.string.videopint, R.string.videopint};
		for (int k = 0; k < codes.length; k++) {
			list(a).performItemClick(list(a).getChildAt(0), 0, 0);
			IntentForResult play = shadowOf(a).getNextStartedActivityForResult();
			assertEquals("/v/a.mp4", play.intent.getStringExtra("fileRes"));
			VideoPlayer p = (VideoPlayer) start(play.intent);
			VideoView video = (VideoView) p.findViewById(R.id.myvideoview1);
			EditText typed = (EditText) p.findViewById(R.id.editText1);
			if (k == 0) shadowOf(video).getOnCompletionListener().onCompletion(null);
			if (k == 1) video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			if (k == 2) {
				typed.setText(codes[k]);
				typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			}
			assertTrue(p.isFinishing());
			assertFalse(VideoPlayer.vpactive);
			assertEquals(codes[k], shadowOf(p).getResultIntent().getStringExtra("codigo"));
			// Feeds the player's result back to the list, as Android does on return, so the list
			// toasts it.
			shadowOf(a).receiveResult(play.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
			assertEquals(a.getString(toasts[k]), ShadowToast.getTextOfLatestToast());
		}

		VideoPlayer back = (VideoPlayer) start(new Intent(App.context, VideoPlayer.class).putExtra("fileRes", "/v/a.mp4"));
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		assertFalse(VideoPlayer.vpactive);

		// Without a fileRes extra the player finishes at once with RESULT_CANCELED, which the list
		// reports as videopnotok.
		VideoPlayer none = (VideoPlayer) start(new Intent(App.context, VideoPlayer.class));
		assertTrue(none.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
		shadowOf(a).receiveResult(new Intent(App.context, VideoPlayer.class), shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
		assertEquals(a.getString(R.string.videopnotok), ShadowToast.getTextOfLatestToast());
	}
}
