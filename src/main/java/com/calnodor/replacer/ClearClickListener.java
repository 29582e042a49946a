package com.calnodor.replacer;

import android.view.View;

/**
 * Empties the texts, the sample, its result and the log.
 */
class ClearClickListener implements View.OnClickListener
{
	/**
	 * Every listener here holds its activity, so it lives as long as that activity does.
	 */
	final MainActivity activity;
	ClearClickListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.clearFields();
	}
}
