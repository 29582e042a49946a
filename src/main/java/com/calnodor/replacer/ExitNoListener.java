package com.calnodor.replacer;

import android.content.DialogInterface;

/**
 * Leaves the app running; the exit dialog closes by itself.
 */
class ExitNoListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	ExitNoListener (MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * This stays empty because the dialog closes by itself. backAsksBeforeExit checks the activity
	 * is not finishing afterwards.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
