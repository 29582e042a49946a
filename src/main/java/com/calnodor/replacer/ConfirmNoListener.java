/*
 * Answers the negative button of the folder-replacement confirmation with only a short toast, so
 * no replacement task starts and every file stays as it was.
 */
package com.calnodor.replacer;

import android.content.DialogInterface;

/**
 * Cancels the folder replacement.
 */
class ConfirmNoListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	ConfirmNoListener (MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ToastUtil.showToast(activity.getApplicationContext(), "Отмена");
	}
}
