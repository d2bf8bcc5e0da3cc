/*
 * Checks the results that ChooseArrayLayerActivity returns. The picker is opened with the list a,
 * b, c and a given position. Confirming returns RESULT_OK with that position under "select", while
 * tapping the view with id Integer.MAX_VALUE returns -1.
 */
package com.dratabex.tool.view.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dratabex.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The list picker that categories, reports and skills are chosen with. */
public class ChooseArrayLayerActivityTest extends AppTestBase {

	private Activity choose(int position) throws Exception {
		// The list and the preselected index are passed as the extras "list" and "position".
		return open(ChooseArrayLayerActivity.class, new Intent().putExtra("position", position)
				.putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList("a", "b", "c"))));
	}

	@Test
	public void confirmReturnsThePickedIndexAndBackdropReturnsMinusOne() throws Exception {
		Activity activity = choose(2);
		((ViewGroup) activity.findViewById(Integer.MAX_VALUE - 1)).getChildAt(0).performClick();
		idle(1000);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The default -9 ensures that a missing extra can pass neither as an index nor as -1.
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("select", -9));

		activity = choose(1);
		// The view with id Integer.MAX_VALUE is the backdrop. Tapping it closes the picker with
		// select -1.
		activity.findViewById(Integer.MAX_VALUE).performClick();
		assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("select", -9));
	}
}
