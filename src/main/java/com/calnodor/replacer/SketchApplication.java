package com.calnodor.replacer;

import androidx.multidex.MultiDexApplication;

/**
 * Application class extending MultiDexApplication so multidex is set up before anything else
 * loads.
 */
public class SketchApplication extends MultiDexApplication 
{
}
