/*
 * Logging entry points whose bodies are empty, so every call does nothing and DEBUG is never read.
 */
package com.u51.android.devicefingerprint.util;

public class LogUtils {

	/**调试开关**/
	public static boolean DEBUG;

	public static void logVerbose(String tag, String msg) {
	}
 
    public static void logDebug(String tag, String msg) {
	}
 
    public static void logInfo(String tag, String msg) {
	}
 
    public static void logWarn(String tag, String msg) {
	}
   
    public static void logError(String tag, String msg) {
	}
	
	
}
