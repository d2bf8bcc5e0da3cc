package com.dratabex.tool.view.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The list picker that categories, reports and skills are chosen with. */
@RunWith(RobolectricTestRunner.class)
public class ChooseArrayLayerActivityTest {

	private Activity open(int position) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList("a", "b", "c")));
		intent.putExtra("position", position);
		return Robolectric.buildActivity(ChooseArrayLayerActivity.class, intent).setup().get();
	}

	private static TextView button(Activity activity) {
		ViewGroup panel = (ViewGroup) activity.findViewById(Integer.MAX_VALUE - 1);
		return (TextView) panel.getChildAt(0);
	}

	@Test
	public void confirmReturnsThePickedIndexAndBackdropReturnsMinusOne() {
		Activity activity = open(2);
		button(activity).performClick();
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("select", -9));

		activity = open(1);
		View backdrop = activity.findViewById(Integer.MAX_VALUE);
		backdrop.performClick();
		assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("select", -9));
	}
}
