package com.calnodor.replacer;

import android.widget.CompoundButton;

/**
 * The case option only applies to regular expressions, so it is enabled with the regex box.
 */
class RegexCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MainActivity activity;
	RegexCheckListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// Unchecking regex disables the case box again but keeps its checked state.
		activity.caseCheck.setEnabled(isChecked);
	}
}
