package com.calnodor.replacer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * Error screen that SketchApplication starts on an uncaught exception: a dialog with the stack
 * trace passed as the "error" extra, closed by its one button.
 */
public class DebugActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Ошибка");
		// The extra holds the stack trace. If the extra is missing, getStringExtra gives null and
		// the dialog shows no message.
		builder.setMessage(getIntent().getStringExtra("error"));
		// DebugActivityTest checks that this button leaves the screen finishing.
		builder.setPositiveButton("Закрыть", new CloseDialogListener(this));
		builder.create().show();
	}
}
