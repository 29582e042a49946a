/*
 * Positive button of the exit dialog: finishing the held activity ends the screen, which
 * backAsksBeforeExit checks through isFinishing.
 */
package com.calnodor.replacer;

import android.content.DialogInterface;

/**
 * Closes the app from the exit dialog.
 */
class ExitYesListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	ExitYesListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
