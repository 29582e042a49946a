package com.calnodor.replacer;

/**
 * The live preview of TextAWatcher, on changes to the sample text.
 */
class InputWatcher extends TextAWatcher
{
	InputWatcher (MainActivity activity)
	{
		// Nothing is overridden, so an edit to the sample recomputes the preview from all current
		// fields.
		super(activity);
	}
}
