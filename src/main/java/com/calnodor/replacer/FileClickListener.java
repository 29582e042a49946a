package com.calnodor.replacer;

import android.view.View;

/**
 * Opens the file picker; the picked files are then processed by ReplaceTask.
 */
class FileClickListener implements View.OnClickListener
{
	final MainActivity activity;
	FileClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// REQUEST_FILES lets onActivityResult tell this result from the one of the text picker.
		activity.startActivityForResult(activity.pickFilesIntent, activity.REQUEST_FILES);
	}
}
