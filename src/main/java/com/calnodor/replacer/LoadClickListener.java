package com.calnodor.replacer;

import android.view.View;

/**
 * Opens the text picker; the picked file's first two lines become texts A and B.
 */
class LoadClickListener implements View.OnClickListener
{
	final MainActivity activity;
	LoadClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// REQUEST_LOAD lets onActivityResult tell this result from the file picker's.
		activity.startActivityForResult(activity.pickTextIntent, activity.REQUEST_LOAD);
	}
}
