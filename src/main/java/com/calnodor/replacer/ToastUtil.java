/*
 * Static helper that shows a message as a short toast in whatever context the caller passes.
 */
package com.calnodor.replacer;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static int CODE_ONE = 1;
	public static int CODE_TWO = 2;
	public static int CODE_THREE = 3;

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
