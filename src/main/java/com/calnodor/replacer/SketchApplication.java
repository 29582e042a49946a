package com.calnodor.replacer;

import android.content.Intent;
import android.os.Process;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

/**
 * Application class extending MultiDexApplication so multidex is set up before anything else
 * loads. It also handles uncaught exceptions: DebugActivity shows the stack trace and the process
 * ends.
 */
public class SketchApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e)
	{
		Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("error", Log.getStackTraceString(e));
		startActivity(intent);
		Process.killProcess(Process.myPid());
	}
}
