/*
 * Builds a real GridView in a Robolectric activity, backs it with a PromoGridAdapter over two
 * promos, and checks each laid-out cell: the first three lines of its text must be that promo's
 * code, description and price, and its layout background must be plain white.
 */
package beltavel.apps.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import beltavel.apps.beans.PromoObj;
import beltavel.apps.pricev.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: each cell of a promo grid shows its own promo. */
@RunWith(RobolectricTestRunner.class)
public class PromoGridAdapterTest {

	/**
	 * Sets only code, description and price; every other position gets an empty string or null.
	 */
	static PromoObj promo(String code, String description, double price) {
		return new PromoObj(code, description, "", "", "", price, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null);
	}

	@Test
	public void eachCellShowsItsOwnPromoOnWhite() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(a);
		grid.setAdapter(new PromoGridAdapter(a, R.layout.auxpromo,
				Arrays.asList(promo("7501", "Jitomate kg", 19.9), promo("7502", "Cebolla kg", 12.5)), null));
		a.setContentView(grid);
		// Runs the pending layout pass so the grid has created its cells before getChildAt reads
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		String[][] shown = {{"7501", "Jitomate kg", "19.9"}, {"7502", "Cebolla kg", "12.5"}};
		for (int k = 0; k < 2; k++) {
			View cell = grid.getChildAt(k);
			String[] lines = ((TextView) cell.findViewById(R.id.textView1)).getText().toString().split("\n");
			// Only the first three lines are compared, so extra lines below the price are allowed;
			// copyOf pads with null when fewer are shown, which fails the match.
			assertArrayEquals(shown[k], Arrays.copyOf(lines, 3));
			assertEquals(Color.WHITE, ((ColorDrawable) cell.findViewById(R.id.linearLayout1).getBackground()).getColor());
		}
	}
}
