package com.calnodor.replacer;

import android.content.DialogInterface;

/**
 * Runs the replacement over every file of the chosen folder tree once the user agrees.
 */
class ConfirmYesListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	ConfirmYesListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Clearing first keeps paths from an earlier pick or folder run out of this run.
		activity.filePaths.clear();
		// collectFiles fills filePaths before the task starts, so ReplaceTask sees the whole tree.
		activity.collectFiles(activity.currentPath);
		new ReplaceTask(activity).execute(new String[]{""});
	}
}
