package com.calnodor.replacer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric: mvn -B test -Dtest=StartApp. The plain test run does
 * not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start()
	{
		// This is the same grant as MainActivityTest.start, so the main page shows without waiting
		// for a permission answer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + activity.getTitle());
		// "none" means both pages are hidden, as happens while the permission answer is still
		// pending.
		System.out.println("Page: " + (activity.mainPage.getVisibility() == View.VISIBLE ? "main" : activity.opPage.getVisibility() == View.VISIBLE ? "options" : "none"));
	}
}
