/*
 * Robolectric tests of the crash path: the app's default uncaught-exception handler must start
 * DebugActivity with the stack trace as the "error" extra and kill the process, and the error
 * dialog must show that extra and finish the screen from its button.
 */
package com.calnodor.replacer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest
{
	@Test
	public void uncaughtExceptionStartsDebugActivity()
	{
		// The installed handler is called directly rather than by throwing, so the test thread
		// lives on to read the started intent.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("error").contains("IllegalStateException: boom"));
		// Under Robolectric the kill is only recorded by ShadowProcess, not carried out.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void dialogShowsErrorAndClosesScreen()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class).putExtra("error", "boom");
		DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("boom", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog delivers its button click as a message on the main looper, so the looper is
		// idled before checking isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
