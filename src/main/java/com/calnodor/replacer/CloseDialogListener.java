/*
 * Dialog button handler that finishes the debug activity on any button, as which is ignored.
 */
package com.calnodor.replacer;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
	final DebugActivity activity;
	CloseDialogListener (DebugActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
