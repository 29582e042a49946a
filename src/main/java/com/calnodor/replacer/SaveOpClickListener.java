package com.calnodor.replacer;

import android.view.View;

/**
 * Stores the options and goes back to the main page.
 */
class SaveOpClickListener implements View.OnClickListener
{
	final MainActivity activity;
	SaveOpClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The options are stored before the switch, so they are already in prefs when the main
		// page shows.
		activity.savePrefs();
		activity.hideMain();
		activity.mainPage.setEnabled(true);
		activity.mainPage.setVisibility(View.VISIBLE);
	}
}
