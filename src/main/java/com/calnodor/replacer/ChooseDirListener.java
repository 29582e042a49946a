/*
 * Forwards a button click to the activity, which opens the system folder chooser.
 */
package com.calnodor.replacer;

import android.view.View;

class ChooseDirListener implements View.OnClickListener
{
	final MainActivity activity;
	ChooseDirListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.openDirectoryPicker();
	}
}
