/*
 * Builds a short flag string describing signs of hooking frameworks and certain tools on the
 * device. buildFingerprint joins the 0 or 1 results of package-list checks, reflection and
 * stack-trace probes for Xposed, a scan of this process's memory map and a marker-file check on
 * external storage. It then appends the text from SettingsReader.read(). Each probe catches its
 * own exceptions and reports false, so a failing check does not stop the rest.
 * checkXposedDisableHooks also writes to Xposed's disableHooks field when it can reach it, so
 * calling it changes state as well as detecting.
 */
package com.u51.android.devicefingerprint.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hook检测。
 *
 */
public class HookDetector {

	/**
	 * The order matters to whoever parses the result: hook flag, package flag, storage flag,
	 * special-package flag, then the settings text. Example: hooks found and nothing else gives
	 * "1000" followed by the settings value. installedPackages must not be null.
	 */
	public static String buildFingerprint(List<String> installedPackages) {
		String result = "";
		result += checkHookPackages(installedPackages);
		result += checkPackageList(installedPackages);
		result += checkStorageMarkers();
		result += checkSpecialPackage(installedPackages);
		result += SettingsReader.read();
		return result;
	}
	
	private static int checkHookPackages(List<String> installedPackages) {
		// || short-circuits, so the reflection, stack and maps probes run only when earlier tests
		// find nothing. In particular, disableHooks is written only if both package checks and
		// checkXposedClasses come out false.
		return (installedPackages.contains("de.robv.android.xposed.installer")
                || installedPackages.contains("com.saurik.substrate")
                || checkXposedClasses()
                || checkXposedDisableHooks()
                || checkStackTraceForHooks()
                || checkMapsForHooks()) ? 1 : 0;
    }

	private static int checkPackageList(List<String> installedPackages) {
		return (installedPackages.contains("com.soft.controllers")
                || installedPackages.contains("")
                || installedPackages.contains("")
                || installedPackages.contains("")) ? 1 : 0;
	}

	private static int checkSpecialPackage(List<String> installedPackages) {
		return installedPackages.contains("") ? 1 : 0;
	}

    private static int checkStorageMarkers() {
		// These paths are only checked for existence. Any one of them present gives 1.
		String modePath = Environment.getExternalStorageDirectory().toString() + "/.system/008Mode";
		String okPath = Environment.getExternalStorageDirectory().toString() + "/.system/008OK";
		String igrimacePath = Environment.getExternalStorageDirectory().toString() + "/iGrimace";
		File file = new File(modePath);
		File file2 = new File(okPath);
		File file3 = new File(igrimacePath);
		return (file.exists() || file2.exists() || file3.exists()) ? 1 : 0;
	}
    
    /**
     * Detects Xposed by attempting to load and instantiate the Xposed classes.
     *
     * @return true if the Xposed classes were found.
     */
    public static boolean checkXposedClasses() {
    	LogUtils.logDebug("hooktime1", String.valueOf(System.currentTimeMillis()));
		try {
			boolean result = false;
			try {
				// Uses the system class loader, so it finds the class only where that loader can
				// see it.
				ClassLoader classLoader = ClassLoader.getSystemClassLoader();
				Class<?> hookTest = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
				// InstantiationException and IllegalAccessException still prove the class was
				// loaded, so both count as found.
				hookTest.newInstance();
				result = true;
			} catch (InstantiationException ignored) {
				result = true;
			} catch (IllegalAccessException ignored) {
				result = true;
			} catch (ClassNotFoundException ignored) {
			}

			// This second probe can override the first. If XposedBridge is missing, result becomes
			// false even when XposedHelpers was found. If XposedBridge loads, result stays true or
			// turns true.
			try {
				ClassLoader classLoader = ClassLoader.getSystemClassLoader();
				Class<?> hookTest = classLoader.loadClass("de.robv.android.xposed.XposedBridge");
				hookTest.newInstance();
			} catch (InstantiationException ignored) {
				result = true;
			} catch (IllegalAccessException ignored) {
				result = true;
			} catch (ClassNotFoundException ignored) {
				result = false;
			}
			LogUtils.logDebug("hooktime1", String.valueOf(System.currentTimeMillis()));
			return result;
		} catch (Exception ignored) {
		}
		return false;
    }
	
	/**
	 * Information about the loaded libraries is contained in the /maps file.
	 * We read the file and search for:
	 * 	- com.saurik.substrate
	 * 	- XposedBridge.jar
	 */
    public static boolean checkMapsForHooks() {
		LogUtils.logDebug("hooktime4", String.valueOf(System.currentTimeMillis()));
		boolean result = false;
    	try {
			Set<String> pids = new HashSet<>();
			int pid = android.os.Process.myPid();
			// Reads this process's own memory map. For example, pid 1234 gives /proc/1234/maps.
			String name = "/proc/" + pid + "/maps";
			BufferedReader reader = new BufferedReader(new FileReader(name));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.endsWith("") || (line.endsWith(".jar"))) {
					int n = line.lastIndexOf(" ");
					// Keeps the text after the last space, which is the mapped path. Collecting it
					// into a set means each path is checked only once.
					pids.add(line.substring(n + 1));
				}
			}
			// Keeps scanning after a match, so every hit gets its own warning.
			for (String temp : pids) {
				if (temp.contains("com.saurik.substrate")) {
					LogUtils.logWarn("HookDetection", "Substrate shared object found: " + temp);
					result = true;
				}
				if (temp.contains("XposedBridge.jar")) {
					LogUtils.logWarn("HookDetection", "Xposed JAR found: " + temp);
					result = true;
				}
			}
			reader.close();
		} catch(Exception e){
			LogUtils.logWarn("HookDetection", e.toString());
		}

		LogUtils.logDebug("hooktime4", String.valueOf(System.currentTimeMillis()));
		return result;

    }

	/**
	 * 检查当前调用栈中是否有Substrate或Xposed的痕迹。
     */
    public static boolean checkStackTraceForHooks() {
		LogUtils.logDebug("hooktime3", String.valueOf(System.currentTimeMillis()));
		try{
			// Throws and catches immediately only to capture the current call stack.
			throw new Exception("exception");
		} catch(Exception e){
			int zygoteInitCount = 0;
			boolean result = false;
			for(StackTraceElement stackTraceElement : e.getStackTrace())
			{
				if(stackTraceElement.getClassName().equals("com.android.internal.os.ZygoteInit"))
				{
					zygoteInitCount++;
					// ZygoteInit appearing twice on one stack counts as a Substrate sign. Only the
					// second occurrence sets the flag, and any further ones just count up.
					if(zygoteInitCount == 2)
					{
						LogUtils.logWarn("HookDetection", "Substrate is active on the device.");
						result = true;
					}
				}
				// A Substrate MS$2.invoked frame or an XposedBridge.handleHookedMethod frame means
				// a method on this stack was hooked. XposedBridge.main means Xposed started the
				// process.
				if(stackTraceElement.getClassName().equals("com.saurik.substrate.MS$2")
						&& stackTraceElement.getMethodName().equals("invoked"))
				{
					LogUtils.logWarn("HookDetection", "A method on the stack trace has been hooked using Substrate.");
					result = true;
				}
				if(stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
						&& stackTraceElement.getMethodName().equals("main"))
				{
					LogUtils.logWarn("HookDetection", "Xposed is active on the device.");
					result = true;
				}
				if(stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
						&& stackTraceElement.getMethodName().equals("handleHookedMethod"))
				{
					LogUtils.logWarn("HookDetection", "A method on the stack trace has been hooked using Xposed.");
					result = true;
				}
			}
			LogUtils.logDebug("hooktime3", String.valueOf(System.currentTimeMillis()));
			return result;
		}
    }

	/**
	 * 通过反射把Xposed的disableHooks设为true；找不到类或字段时返回false。
     */
	public static boolean checkXposedDisableHooks() {
		LogUtils.logDebug("hooktime2", String.valueOf(System.currentTimeMillis()));
		boolean result = false;
		try {
			// Loads through the system class loader, as checkXposedClasses does.
			ClassLoader classLoader = ClassLoader.getSystemClassLoader();
			Class<?> hookTest = classLoader.loadClass("de.robv.android.xposed.XposedBridge");
			Field disableHooks = hookTest.getDeclaredField("disableHooks");
			disableHooks.setAccessible(true);
			// Sets the static field on a null target to true. Reaching the next line means the
			// field existed and now holds true.
			disableHooks.set(null, Boolean.TRUE);
			result = true;
		} catch (NoSuchFieldException e) {
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
			// An access failure still proves the field exists, so it counts as detected. A missing
			// class or field leaves the result false.
			result = true;
		} catch (Exception e) {
		}
		LogUtils.logDebug("hooktime2", String.valueOf(System.currentTimeMillis()));
		return result;
	}
}
