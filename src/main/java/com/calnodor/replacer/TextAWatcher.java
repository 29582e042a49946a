package com.calnodor.replacer;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Live preview: on each change the sample text is shown with text A replaced by text B.
 */
class TextAWatcher implements TextWatcher
{
	final MainActivity activity;
	TextAWatcher (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The sample is read from inputEdit rather than from s, so one watcher serves text A, text
		// B and the sample alike.
		activity.outputEdit.setText(activity.replaceIn(activity.inputEdit.getText().toString()));
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
