/*
 * Robolectric tests of the main screen that drive real views by id: the page shown at start with
 * and without storage permissions, the live preview for plain text and regex groups, clearing,
 * loading A and B from a picked file, saving across starts, the options page and back, the regex
 * box gating the case box, and the help and exit dialogs. start, type and text are reused by
 * ReplaceTaskTest.
 */
package com.calnodor.replacer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Permissions are granted before setup so the main page shows at once;
	 * withoutPermissionsMainPageShowsAfterAnswer covers the opposite case.
	 */
	static MainActivity start()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * setText fires the field's text watchers synchronously, which is how the preview tests see
	 * the output change without idling the looper.
	 */
	static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id)
	{
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsMainPageWithTitle()
	{
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.mainPage.getVisibility());
		assertEquals(View.GONE, activity.opPage.getVisibility());
		assertEquals("Замена текста ver.1.0", activity.getTitle().toString());
	}

	@Test
	public void withoutPermissionsMainPageShowsAfterAnswer()
	{
		// Without granted permissions the main page stays hidden until a permission answer
		// arrives, and even a denial shows it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.mainPage.getVisibility());
		activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(View.VISIBLE, activity.mainPage.getVisibility());
	}

	@Test
	public void previewReplacesPlainTextAndRegexGroups()
	{
		MainActivity activity = start();
		type(activity, R.id.edittexta, "cat");
		type(activity, R.id.edittextb, "dog");
		type(activity, R.id.edittextin, "a cat");
		assertEquals("a dog", text(activity, R.id.edittextout));
		// The regex box switches the preview to regular expressions: "c(a)t" on "a cat" captures
		// "a", and "$1" puts it back, giving "a a".
		activity.findViewById(R.id.checkboxregular).performClick();
		type(activity, R.id.edittexta, "c(a)t");
		type(activity, R.id.edittextb, "$1");
		assertEquals("a a", text(activity, R.id.edittextout));
	}

	@Test
	public void clearEmptiesFields()
	{
		MainActivity activity = start();
		type(activity, R.id.edittexta, "cat");
		type(activity, R.id.edittextin, "a cat");
		activity.findViewById(R.id.buttonclr).performClick();
		assertEquals("", text(activity, R.id.edittexta));
		assertEquals("", text(activity, R.id.edittextin));
	}

	@Test
	public void loadFillsTextsFromFirstTwoLines() throws Exception
	{
		MainActivity activity = start();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ab.txt");
		FileUtil.writeFile(file.getPath(), "cat\ndog\n");
		activity.findViewById(R.id.buttonLoad).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		// The picker intent comes back with a file URI as if the user had picked ab.txt, whose
		// first two lines fill A and B.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals("cat", text(activity, R.id.edittexta));
		assertEquals("dog", text(activity, R.id.edittextb));
		// A one-line file cannot fill both texts, so this load must write an error line to the log
		// instead.
		FileUtil.writeFile(file.getPath(), "one line");
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertTrue(text(activity, R.id.edittextlog).startsWith("Ошибка: "));
	}

	@Test
	public void savedTextsAndOptionsComeBackAtNextStart()
	{
		MainActivity activity = start();
		type(activity, R.id.edittexta, "cat");
		type(activity, R.id.edittextftypes, "*.txt");
		activity.findViewById(R.id.checkboxregular).performClick();
		activity.findViewById(R.id.buttonSave).performClick();
		// A second activity in the same test shares the application's preferences, so it sees what
		// the first one saved.
		MainActivity next = start();
		assertEquals("cat", text(next, R.id.edittexta));
		assertEquals("*.txt", text(next, R.id.edittextftypes));
		assertTrue(((CheckBox) next.findViewById(R.id.checkboxregular)).isChecked());
	}

	@Test
	public void optionsPageOpensAndItsSaveReturnsToMainPage()
	{
		MainActivity activity = start();
		activity.findViewById(R.id.buttonOp).performClick();
		assertEquals(View.VISIBLE, activity.opPage.getVisibility());
		assertEquals(View.GONE, activity.mainPage.getVisibility());
		type(activity, R.id.edittextftypes, "*.md");
		activity.findViewById(R.id.buttonsaveop).performClick();
		assertEquals(View.GONE, activity.opPage.getVisibility());
		assertEquals(View.VISIBLE, activity.mainPage.getVisibility());
		// The options page's save button writes the file-types field to preferences under
		// "textftypes".
		assertEquals("*.md", activity.prefs.getString("textftypes", ""));
	}

	@Test
	public void regexBoxEnablesCaseBox()
	{
		MainActivity activity = start();
		// The case box starts disabled while regex is off and follows each click of the regex box.
		assertFalse(activity.caseCheck.isEnabled());
		activity.findViewById(R.id.checkboxregular).performClick();
		assertTrue(activity.caseCheck.isEnabled());
		activity.findViewById(R.id.checkboxregular).performClick();
		assertFalse(activity.caseCheck.isEnabled());
	}

	@Test
	public void helpShowsDialog()
	{
		MainActivity activity = start();
		activity.findViewById(R.id.buttonhelp).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Текст A"));
	}

	@Test
	public void backAsksBeforeExit()
	{
		MainActivity activity = start();
		activity.onBackPressed();
		// No must leave the app running and yes must finish it; the looper is idled each time
		// because the dialog posts its button clicks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
