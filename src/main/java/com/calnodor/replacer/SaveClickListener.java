package com.calnodor.replacer;

import android.view.View;

/**
 * Stores the texts and options for the next start.
 */
class SaveClickListener implements View.OnClickListener
{
	final MainActivity activity;
	SaveClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// savePrefs writes what the next start reads back into the fields.
		activity.savePrefs();
	}
}
