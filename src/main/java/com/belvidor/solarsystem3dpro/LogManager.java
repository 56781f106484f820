/*
 * Debug logging that sends its messages to Android's Log.d only while the global flag showLog is
 * true. The overloads turn int, double and boolean values into strings first.
 */
package com.belvidor.solarsystem3dpro;

import android.util.Log;

public class LogManager {
	
	public static boolean showLog = false;
	
	
	public static void log(String func, String comment) {
		if (showLog)
			Log.d(func, comment);
	}
	
	public static void log(String func, int comment) {
		if (showLog)
			Log.d(func, Integer.toString(comment));
	}
	
	public static void log(String func, double comment) {
		if (showLog)
			Log.d(func, Double.toString(comment));
	}
	
	public static void log(String func, boolean comment) {
		if (showLog)
			Log.d(func, Boolean.toString(comment));
	}

}
