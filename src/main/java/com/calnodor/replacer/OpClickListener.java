package com.calnodor.replacer;

import android.view.View;

/**
 * Shows the options page in place of the main page.
 */
class OpClickListener implements View.OnClickListener
{
	final MainActivity activity;
	OpClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Hiding comes before showing, so only the options page ends up visible and the main page
		// is GONE.
		activity.hideMain();
		activity.opPage.setEnabled(true);
		activity.opPage.setVisibility(View.VISIBLE);
	}
}
