package com.calnodor.replacer;

/**
 * The live preview of TextAWatcher, on changes to text B.
 */
class TextBWatcher extends TextAWatcher
{
	TextBWatcher (MainActivity activity)
	{
		// Nothing is overridden, so an edit to text B recomputes the preview from all current
		// fields.
		super(activity);
	}
}
