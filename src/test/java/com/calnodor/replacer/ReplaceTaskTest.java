/*
 * Robolectric tests of replacement driven by picker results: picked files, a folder tree in test
 * mode, and a folder tree after the confirmation's yes or no. Each test starts from three files
 * holding "cat and cat", two in Docs and one in Docs/sub, with A "cat", B "dog" and the filter
 * "*.txt", so b.md must stay unchanged. Picked URIs use the external storage provider's authority,
 * which FileUtil turns back into storage paths.
 */
package com.calnodor.replacer;

import static com.calnodor.replacer.MainActivityTest.start;
import static com.calnodor.replacer.MainActivityTest.text;
import static com.calnodor.replacer.MainActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplaceTaskTest
{
	static final String AUTHORITY = "com.android.externalstorage.documents";
	MainActivity activity;
	File a;
	File b;
	File deep;

	@Before
	public void setUp() throws Exception
	{
		// The task's background work runs on the calling thread, leaving only its main-thread
		// results, which arrive when the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File sub = new File(Environment.getExternalStorageDirectory(), "Docs/sub");
		sub.mkdirs();
		a = new File(sub.getParentFile(), "a.txt");
		b = new File(sub.getParentFile(), "b.md");
		deep = new File(sub, "c.txt");
		for (File f : new File[]{a, b, deep})
		{
			FileUtil.writeFile(f.getPath(), "cat and cat");
		}
		activity = start();
		type(activity, R.id.edittextftypes, "*.txt");
		type(activity, R.id.edittexta, "cat");
		type(activity, R.id.edittextb, "dog");
	}

	void pickFolder()
	{
		activity.findViewById(R.id.buttonfolder).performClick();
		// The tree id "primary:Docs" resolves through FileUtil.getPathFromUri to the storage root
		// plus "/Docs", the folder set up above.
		Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Docs");
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(tree));
	}

	@Test
	public void pickedFilesOfMatchingTypeAreRewritten() throws Exception
	{
		activity.findViewById(R.id.buttonfile).performClick();
		// One item is a provider document URI for a.txt and the other a plain file URI for b.md,
		// covering both branches of getPathFromUri.
		ClipData picked = ClipData.newRawUri("", DocumentsContract.buildDocumentUri(AUTHORITY, "primary:Docs/a.txt"));
		picked.addItem(new ClipData.Item(Uri.fromFile(b)));
		Intent result = new Intent();
		result.setClipData(picked);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dog and dog", FileUtil.readFile(a.getPath()));
		assertEquals("cat and cat", FileUtil.readFile(b.getPath()));
		String log = text(activity, R.id.edittextlog);
		// Two matches of "cat" give two changes for a.txt, b.md is logged as skipped, and the
		// progress counts both picked files.
		assertTrue(log, log.contains("Изменений: 2\n" + a.getAbsolutePath()));
		assertTrue(log, log.contains("Пропущен:\n" + b.getAbsolutePath()));
		assertEquals(2, activity.progressDialog.getProgress());
	}

	@Test
	public void testModeOnlyCountsWithoutAsking() throws Exception
	{
		// In test mode the folder is counted without a confirmation dialog and nothing is written;
		// the count for deep shows that subfolders are walked.
		activity.testCheck.setChecked(true);
		pickFolder();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cat and cat", FileUtil.readFile(a.getPath()));
		assertEquals("cat and cat", FileUtil.readFile(deep.getPath()));
		String log = text(activity, R.id.edittextlog);
		assertTrue(log, log.contains("Изменений: 2\n" + deep.getAbsolutePath()));
	}

	@Test
	public void folderIsRewrittenAtEveryDepthOnYes() throws Exception
	{
		pickFolder();
		// Yes runs ConfirmYesListener, which collects the tree's files and starts the task.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dog and dog", FileUtil.readFile(a.getPath()));
		assertEquals("dog and dog", FileUtil.readFile(deep.getPath()));
		assertEquals("cat and cat", FileUtil.readFile(b.getPath()));
	}

	@Test
	public void folderIsLeftAloneOnCancel() throws Exception
	{
		pickFolder();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cat and cat", FileUtil.readFile(a.getPath()));
		assertEquals("Отмена", ShadowToast.getTextOfLatestToast());
	}
}
